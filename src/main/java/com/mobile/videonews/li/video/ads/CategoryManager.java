/*
 * Keeps the app's category list in memory as a lazily created singleton, seeded from a cached
 * protocol or else from bundled string arrays. The user's order is stored under KEY_SORT in
 * SharedHelper2 as CategoryInfo JSON entries joined by '|'. Readers such as getVisibleCategories
 * and getSortedVisibleCategories match each saved entry's id against the in-memory list and then
 * append categories the saved order does not mention. The fixed 999x categories are either
 * filtered out or forced to the front, depending on the caller. The local category gets its name
 * and channel code from the application's local-channel state, and saveProtocol replaces the list
 * and then seeds or rebuilds the saved order.
 */
package com.mobile.videonews.li.video.ads;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 管理栏目类
 */
public class CategoryManager {
    /**
     * Joins saved entries under KEY_SORT; because String.split takes a regex, every reader escapes
     * it as "\\|".
     */
    private final String separator = "|";
    /**
     * Used only in getSortOrderString, to turn comma-separated sort strings into '|'-separated
     * ones.
     */
    private final String listSeparator = ",";
    /**
     * 要缓存的键
     */
    public static final String KEY_SORT = "SHARED_KEY_CATEGORY_SORT";
    public static final String KEY_SORT_NEW = "CATEGORY_SORT_NEW";

    /**
     * 自定义栏目
     */
    public static final String CATEGORY_ID_TOP = "9999";
    public static final String CATEGORY_ID_HOT = "9998";
    public static final String CATEGORY_ID_LOCAL = "9997";
    /**
     * 视频栏目
     */
    public static final String CATEGORY_ID_VIDEO = "9996";
    /**
     * 直播栏目
     */
    public static final String CATEGORY_ID_LIVE = "9995";

    /**
     * CATEGORY_ID_TOP 对应的存储cid
     */
    public static final String CATEGORY_ID_ROOT = "0";

    /**
     * CATEGORY_ID_HOT 对应的存储cid
     */
    public static final String CATEGORY_ID_LIVE_ALT = "100001";
    /**
     * CATEGORY_ID_LOCAL 对应的存储cid
     */
    public static final String CATEGORY_ID_SUB = "100002";
    /**
     * CATEGORY_ID_VIDEO 对应的存储cid
     */
    public static final String CATEGORY_ID_SUB_ALT = "100003";
    /**
     * CATEGORY_ID_LIVE 对应的存储cid
     */
    public static final String CATEGORY_ID_SUB_EXTRA = "100004";

    /**
     * The current category list, replaced by saveProtocol. loadSortedCategories and
     * loadSortedCategoriesCopy return this very list, so anything a caller adds to the result also
     * lands here.
     */
    private List<CategoryInfo> categories;
    private static CategoryManager instance;
    private Type itemType;


    /**
     * Without a CATEGORY_INFO page cache, the three bundled arrays are read in parallel by index.
     * The second and third arrays need at least as many entries as the first, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private CategoryManager() {
        BaseProtocol protocol = PageCache.load("CATEGORY_INFO", CategoryListProtocol.class);
        if (protocol == null) {
            String[] names = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.category_id);
            String[] ids = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.category_name);
            String[] color = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.category_color);
            categories = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                categories.add(new CategoryInfo(names[i], ids[i], color[i]));
            }
        } else {
            categories = ((CategoryListProtocol) protocol).getCategoryList();
        }
        // Fills in the local category's name and channel code before any caller reads the list.
        resolveCategoryNames(categories);
    }

    /**
     * Synchronized so that two first calls from different threads still construct only one
     * instance.
     */
    public static synchronized CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    /**
     * The order matters: cache the protocol, swap in its list, resolve the local name, then let
     * applySavedOrder either seed KEY_SORT or rebuild it against the new list.
     */
    public void saveProtocol(CategoryListProtocol protocol) {
        PageCache.save("CATEGORY_INFO", protocol);
        categories = protocol.getCategoryList();
        resolveCategoryNames(categories);
        applySavedOrder();
    }

    /**
     * 根据id查name
     */
    public String getNameById(String categoryId) {
        // A linear scan that returns the first match; an unknown id gives an empty string rather
        // than null.
        for (CategoryInfo c : categories) {
            if (c.getCategoryId().equals(categoryId)) {
                return c.getName();
            }
        }
        return "";
    }

    /**
     * 根据id查color
     */
    public String getColorById(String categoryId) {
        for (CategoryInfo c : categories) {
            if (c.getCategoryId().equals(categoryId)) {
                return c.getColor();
            }
        }
        return "";
    }

    /**
     * 获得栏目数据
     */
    public List<CategoryInfo> loadSortedCategories() {
        // Both load methods resolve the local category and append a live entry when none exists,
        // mutating and returning the shared list.
        resolveCategoryNames(categories);
        ensureLiveCategory(categories);
        return categories;
    }

    public List<CategoryInfo> loadSortedCategoriesCopy(){
        resolveCategoryNames(categories);
        ensureLiveCategory(categories);
        return categories;
    }


    /**
     * 覆盖数据
     */
    public void saveCategories(List<CategoryInfo> newCategories) {
        persistSortOrder(newCategories);
    }

    /**
     * Each entry is stored as full CategoryInfo JSON, not a bare id. A null list leaves the stored
     * order untouched, and an empty list stores "", which every reader treats as having no saved
     * order.
     */
    private void persistSortOrder(List<CategoryInfo> newCategories) {
        if (newCategories == null) {
            return;
        }
        StringBuilder sort = new StringBuilder();
        for (int i = 0; i < newCategories.size(); i++) {
            sort.append(toJson(newCategories.get(i)));
            if (i != newCategories.size() - 1) {
                sort.append(separator);
            }
        }
        SharedHelper2.getInstance().putString(KEY_SORT, sort.toString());
    }

    /**
     * Builds a new list without the top, hot, video, live and local (9997 or -2) entries; the
     * input list is left unchanged.
     */
    private List<CategoryInfo> filterVisible(List<CategoryInfo> categories) {
        List<CategoryInfo> filterCategories = new ArrayList<CategoryInfo>();
        for (CategoryInfo categoryInfo : categories) {
            if (!(CATEGORY_ID_TOP.equals(categoryInfo.getCategoryId())
                    || CATEGORY_ID_HOT.equals(categoryInfo.getCategoryId())
                    || CATEGORY_ID_VIDEO.equals(categoryInfo.getCategoryId())
                    || isSpecialCategory(categoryInfo.getCategoryId())
                    || CATEGORY_ID_LIVE.equals(categoryInfo.getCategoryId())
                    )){
                filterCategories.add(categoryInfo);
            }
        }
        return filterCategories;
    }

    /***
     * 读取栏目数据，特定栏目没有间隔，原样展示
     */
    public List<CategoryInfo> getVisibleCategories() {

        // An empty value means no order has been saved yet, so the in-memory order is filtered and
        // returned.
        String sort = SharedHelper2.getInstance().getString(KEY_SORT, "");

        if (TextUtils.isEmpty(sort)) {
            List<CategoryInfo> categoryInfos = loadSortedCategories();
            return filterVisible(categoryInfos);
        }

        List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
        List<CategoryInfo> hasSort = new ArrayList<CategoryInfo>();
        // For example, "{A}|{B}" splits into two JSON entries. A bare id such as "12" fails to
        // parse as JSON and is compared as the raw string.
        String[] ids = sort.split("\\" + separator);
        for (String id : ids) {
            // Each saved entry is read as CategoryInfo JSON, or as a raw id when it is not JSON.
            // Only its id is compared, and the current object is the one added.
            String sortId;
            try {
                CategoryInfo sortInfo = parseCategory(id);
                sortId = sortInfo != null ? sortInfo.getCategoryId() : id;
            } catch (Exception e) {
                sortId = id;
            }
            for (CategoryInfo category : categories) {
                if (category.getCategoryId().equals(sortId)) {
                    resolveChannelInfo(category);
                    categoryInfos.add(category);
                }
            }
        }

        // Categories the saved order does not mention are appended after it in their in-memory
        // order; the contains checks keep duplicates out.
        for (CategoryInfo category : categories) {
            if (!categoryInfos.contains(category) && !hasSort.contains(category)) {
                hasSort.add(category);
            }
        }

        if (hasSort.size() > 0) {
            categoryInfos.addAll(hasSort);
        }
        return filterVisible(categoryInfos);
    }

    /***
     * 读取栏目数据，添加特定栏目
     */
    public List<CategoryInfo> getSortedVisibleCategories() {
        // With no saved order, this returns the shared list itself, unfiltered and not persisted.
        String sort = SharedHelper2.getInstance().getString(KEY_SORT, "");
        if (TextUtils.isEmpty(sort)) {
            return loadSortedCategoriesCopy();
        }

        List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
        List<CategoryInfo> hasSort = new ArrayList<CategoryInfo>();

        // A probe used only in contains checks; it matches a stored live entry only as far as
        // CategoryInfo.equals treats the two as equal.
        CategoryInfo liveCategory = new CategoryInfo(CATEGORY_ID_LIVE, "", "");

        String[] ids = sort.split("\\" + separator);
        for (String id : ids) {
            CategoryInfo sortInfo;
            try {
                sortInfo = parseCategory(id);
            } catch (Exception e) {
                sortInfo = null;
            }
            String sortId = sortInfo != null ? sortInfo.getCategoryId() : id;
            for (CategoryInfo category : categories) {
                if (category.getCategoryId().equals(sortId)) {
                    resolveChannelInfo(category);
                    categoryInfos.add(category);
                }
            }
            // A saved live entry with no counterpart in the current list is kept by adding the
            // parsed saved object itself.
            if (sortInfo != null && CATEGORY_ID_LIVE.equals(sortId) && (!categories.contains(liveCategory))) {
                if (!categoryInfos.contains(liveCategory)) {
                    categoryInfos.add(sortInfo);
                }
            }
        }

        // Top, hot, video and local entries missing from the saved order go to the front, and then
        // a live entry is appended if none is present.
        insertFixedCategories(categoryInfos);
        ensureLiveCategory(categoryInfos);

        for (CategoryInfo category : categories) {
            if ((!categoryInfos.contains(category) && !hasSort.contains(category))) {
                hasSort.add(category);
            }
        }

        if (hasSort.size() > 0) {
            categoryInfos.addAll(hasSort);
        }

        // The merged result is written back, so later reads already see the fixed and newly
        // arrived categories in place.
        persistSortOrder(categoryInfos);

        return categoryInfos;
    }

    /**
     * Scans for the live id and appends a new 直播 entry when it is absent; the list passed in is
     * modified.
     */
    private void ensureLiveCategory(List<CategoryInfo> categories) {
        if (categories == null) {
            return;
        }

        boolean categoryLiveExist = false;
        for (int i = 0; i < categories.size(); i++) {
            CategoryInfo category = categories.get(i);
            if (CATEGORY_ID_LIVE.equals(category.getCategoryId())) {
                categoryLiveExist = true;
                break;
            }
        }
        if (!categoryLiveExist) {
            categories.add(new CategoryInfo(CATEGORY_ID_LIVE, "直播", "", "1", "0"));
        }
    }

    /**
     * Collects the missing fixed categories in their in-memory order and inserts them as one block
     * at index 0, ahead of the saved order.
     */
    private void insertFixedCategories(List<CategoryInfo> categoryInfos) {
        if (categories == null || categoryInfos == null) {
            return;
        }

        List<CategoryInfo> insertCategories = new ArrayList<CategoryInfo>();
        for (CategoryInfo category : categories) {
            if (CATEGORY_ID_VIDEO.equals(category.getCategoryId())) {
                if (!categoryInfos.contains(category)) {
                    insertCategories.add(category);
                }
            } else if (CATEGORY_ID_TOP.equals(category.getCategoryId())) {
                if (!categoryInfos.contains(category)) {
                    insertCategories.add(category);
                }

            } else if (CATEGORY_ID_HOT.equals(category.getCategoryId())) {
                if (!categoryInfos.contains(category)) {
                    insertCategories.add(category);
                }
            } else if (isSpecialCategory(category.getCategoryId())) {
                if (!categoryInfos.contains(category)) {
                    resolveChannelInfo(category);
                    insertCategories.add(category);
                }
            }
        }

        if (!insertCategories.isEmpty()) {
            categoryInfos.addAll(0, insertCategories);
        }
    }

    /**
     * Stops after the first local category, so at most one entry per list gets resolved.
     */
    public static void resolveCategoryNames(List<CategoryInfo> categories) {
        if (categories == null) {
            return;
        }
        for (CategoryInfo c : categories) {
            if (resolveChannelInfo(c)) {
                break;
            }
        }
    }

    /**
     * Returns true only for a local id (9997 or -2). The name and channel code come from the
     * application's local channel when one is set, otherwise from createUnknownLocalChannel.
     */
    public static boolean resolveChannelInfo(CategoryInfo c) {
        if (c != null && isSpecialCategory(c.getCategoryId())) {
            if (MelsaNorApplication.getInstance().isLocalChannel()) {
                c.setName(MelsaNorApplication.getInstance().getLocalChannel().getName());
                c.setChannelCode(MelsaNorApplication.getInstance().getLocalChannel().getChannelCode());
            } else {
                c.setName(MelsaNorApplication.getInstance().createUnknownLocalChannel().getName());
                c.setChannelCode(MelsaNorApplication.getInstance().createUnknownLocalChannel().getChannelCode());
            }
            return true;
        }
        return false;
    }

    /**
     * Produces a '|'-joined list of storage ids, with each 999x id replaced through toStorageId;
     * with no saved order it uses the in-memory list.
     */
    public String getSortOrderString() {
        StringBuilder builder = new StringBuilder();
        String sort = SharedHelper2.getInstance().getString(KEY_SORT, "");
        if (TextUtils.isEmpty(sort)) {
            for (int i = 0; i < categories.size(); i++) {
                builder.append(toStorageId(categories.get(i).getCategoryId()));
                if (i != categories.size() - 1) {
                    builder.append(separator);
                }
            }
        } else {
            // If any entry fails to parse, or parses to null (getCategoryId then throws), the
            // whole saved string is treated as a plain-id list instead.
            try {
                String[] ids = sort.split("\\" + separator);
                for (int i = 0; i < ids.length; i++) {
                    builder.append(toStorageId(parseCategory(ids[i]).getCategoryId()));
                    if (i != ids.length - 1) {
                        builder.append(separator);
                    }
                }
            } catch (Exception e) {
                builder = new StringBuilder(sort);
                String temp = builder.toString();
                if (temp.contains(listSeparator)) {
                    // Turns comma-separated ids into the '|' form.
                    temp = temp.replace(listSeparator, separator);
                    builder = new StringBuilder(temp);
                }
                // Plain substring replacement, for example "9999|12" becomes "0|12".
                if (temp.contains(CATEGORY_ID_TOP)) {
                    temp = temp.replace(CATEGORY_ID_TOP, toStorageId(CATEGORY_ID_TOP));
                    builder = new StringBuilder(temp);
                }
                if (temp.contains(CATEGORY_ID_HOT)) {
                    temp = temp.replace(CATEGORY_ID_HOT, toStorageId(CATEGORY_ID_HOT));
                    builder = new StringBuilder(temp);
                }
                if (temp.contains(CATEGORY_ID_LOCAL)) {
                    temp = temp.replace(CATEGORY_ID_LOCAL, toStorageId(CATEGORY_ID_LOCAL));
                    builder = new StringBuilder(temp);
                }
                if (temp.contains(CATEGORY_ID_VIDEO)) {
                    temp = temp.replace(CATEGORY_ID_VIDEO, toStorageId(CATEGORY_ID_VIDEO));
                    builder = new StringBuilder(temp);
                }
                if (temp.contains(CATEGORY_ID_LIVE)) {
                    temp = temp.replace(CATEGORY_ID_LIVE, toStorageId(CATEGORY_ID_LIVE));
                    builder = new StringBuilder(temp);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 有特殊含义的栏目，id转换
     */
    public String toStorageId(String categoryId) {
        // Maps 9999→0, 9998→100001, 9997→100002, 9996→100003 and 9995→100004. Any other id,
        // including -2, comes back unchanged.
        String changeCategoryId = categoryId;
        if (CATEGORY_ID_TOP.equals(categoryId)) {
            changeCategoryId = CATEGORY_ID_ROOT;
        } else if (CATEGORY_ID_HOT.equals(categoryId)) {
            changeCategoryId = CATEGORY_ID_LIVE_ALT;
        } else if (CATEGORY_ID_LOCAL.equals(categoryId)) {
            changeCategoryId = CATEGORY_ID_SUB;
        } else if (CATEGORY_ID_VIDEO.equals(categoryId)) {
            changeCategoryId = CATEGORY_ID_SUB_ALT;
        } else if (CATEGORY_ID_LIVE.equals(categoryId)) {
            changeCategoryId = CATEGORY_ID_SUB_EXTRA;
        }
        return changeCategoryId;
    }

    /**
     * Works on a copy and uses the last hot and last local entries found. If the local entry comes
     * first they trade places, so [9997, 9999, 9998] becomes [9998, 9999, 9997].
     */
    private List<CategoryInfo> swapSpecialCategories(){
        List<CategoryInfo> swapCategories = new ArrayList<CategoryInfo>();
        swapCategories.addAll(loadSortedCategories());
        CategoryInfo hotCategory = null;
        CategoryInfo liveCategory = null;
        int hotIndex = -1;
        int liveIndex = -1;
        for (int i = 0; i < swapCategories.size(); i++) {
            CategoryInfo c = swapCategories.get(i);
            if (CATEGORY_ID_HOT.equals(c.getCategoryId())) {
                hotCategory = c;
                hotIndex = i;
            }else if(isSpecialCategory(c.getCategoryId())){
                liveCategory = c;
                liveIndex = i;
            }
        }
        if (hotIndex != -1 && liveIndex != -1 && liveIndex < hotIndex) {
            swapCategories.set(hotIndex, liveCategory);
            swapCategories.set(liveIndex, hotCategory);
        }
        return swapCategories;
    }

    /**
     * With no saved order, the list is sorted so that isSort "0" entries come first. Unless the
     * home type is hot, the home-type keys are then reset and a hot/local-swapped order is saved.
     * With a saved order, the stored string is rebuilt against the new list.
     */
    private void applySavedOrder() {
        String sort = SharedHelper2.getInstance().getString(KEY_SORT, "");
        if (TextUtils.isEmpty(sort)) {
            // Collections.sort is stable, so entries the comparator ties keep the server's order.
            Collections.sort(categories, new CategorySortComparator());
            if(!CommonUtils.isHomeTypeHot()){
                SharedHelper2.getInstance().putString("APP_ACTIVE_HOME_TYPE", "0");
                SharedHelper2.getInstance().putString("APP_USER_HOME_TYPE", "");
                persistSortOrder(swapSpecialCategories());
            }
        } else {
            String[] ids = sort.split("\\" + separator);
            SharedHelper2.getInstance().putString(KEY_SORT, buildSortString(ids));
        }
    }

    /**
     * The new KEY_SORT value has four groups in this order: fixed top/hot/video entries missing
     * from the old order; isSort "0" entries; the rest; and entries now marked isSort "1" whose
     * saved copy had "0".
     */
    private String buildSortString(String[] ids) {
        List<CategoryInfo> newCategoryInfos = new ArrayList<CategoryInfo>();
        List<CategoryInfo> commonCategories = new ArrayList<CategoryInfo>();
        StringBuilder hostCategories = new StringBuilder();
        StringBuilder recomendCategories = new StringBuilder();
        StringBuilder otherCategories = new StringBuilder();
        StringBuilder changeCategories = new StringBuilder();

        for (CategoryInfo c : loadSortedCategories()) {
            String categoryId = c.getCategoryId();
            // Only fixed categories placed before the first fixed one already in the old order are
            // prepended, because that hit breaks the whole outer loop.
            if (CATEGORY_ID_TOP.equals(categoryId)
                    || CATEGORY_ID_HOT.equals(categoryId)
                    || CATEGORY_ID_VIDEO.equals(categoryId)) {

                boolean hit = false;
                for (String id : ids) {
                    String nid;
                    try {
                        nid = parseCategory(id).getCategoryId();
                    } catch (Exception e) {
                        nid = id;
                    }
                    if (categoryId.equals(nid)) {
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    newCategoryInfos.add(c);
                    changeCategories.append(toJson(c)).append(separator);
                } else {
                    // 遇到已在排序中的固定栏目即停止检查
                    break;
                }
            }
        }

        for (String id : ids) {
            for (CategoryInfo c : loadSortedCategories()) {
                String nid;
                try {
                    nid = parseCategory(id).getCategoryId();
                } catch (Exception e) {
                    // A bare "-2" entry is matched to the local category id 9997.
                    nid = "-2".equals(id) ? CATEGORY_ID_LOCAL : id;
                }

                if (c.getCategoryId().equals(nid)) {
                    newCategoryInfos.add(c);
                    // c1 is the saved copy for a JSON entry and c itself for a numeric id, so the
                    // first branch can only fire for JSON entries.
                    CategoryInfo c1 = resolveCategory(id, c);
                    if ("1".equals(c.getIsSort()) && "0".equals(c1.getIsSort())) {
                        hostCategories.append(toJson(c)).append(separator);
                    }else if("0".equals(c.getIsSort())){
                        recomendCategories.append(toJson(c)).append(separator);
                    }else {
                        otherCategories.append(toJson(c)).append(separator);
                    }
                }
            }
        }

        // Categories that are new to the server list are then split by isSort into the recommended
        // group and the other group.
        for (CategoryInfo c : loadSortedCategories()) {
            if (!newCategoryInfos.contains(c)) {
                commonCategories.add(c);
            }
        }

        if (!commonCategories.isEmpty()) {
            for (CategoryInfo c : commonCategories) {
                if("0".equals(c.getIsSort())){
                    recomendCategories.append(toJson(c)).append(separator);
                }else {
                    otherCategories.append(toJson(c)).append(separator);
                }
            }
        }
        recomendCategories.append(otherCategories);
        recomendCategories.append(hostCategories);
        // Removes the trailing '|' that every appended entry carries.
        changeCategories.append(recomendCategories.substring(0, recomendCategories.length() - separator.length()));
        return changeCategories.toString();
    }

    /**
     * A raw Comparator that puts isSort "0" before "1"; every other pair compares as equal.
     */
    class CategorySortComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            return compareSortFlag((CategoryInfo)object1,(CategoryInfo)object2);
        }

        public int compareSortFlag(CategoryInfo categoryInfo1, CategoryInfo categoryInfo2) {
            if ("0".equals(categoryInfo1.getIsSort()) && !"0".equals(categoryInfo2.getIsSort())) {
                return -1;
            } else if ("1".equals(categoryInfo1.getIsSort()) && "0".equals(categoryInfo2.getIsSort())) {
                return 1;
            }
            return 0;
        }

    }

    private Type getItemType(){
        if(itemType==null){
            itemType = new TypeToken<CategoryInfo>(){}.getType();
        }
        return itemType;
    }

    private String toJson(CategoryInfo c) {
        return GsonUtil.toJson(c, new TypeToken<CategoryInfo>(){}.getType());
    }

    /**
     * A numeric id keeps c; anything else is parsed as saved CategoryInfo JSON and that object is
     * returned.
     */
    private CategoryInfo resolveCategory(String id, CategoryInfo c) {
        try {
            Integer.valueOf(id);
        } catch (Exception e) { // 非int type的object
            c = parseCategory(id);
        }
        return c;
    }

    private CategoryInfo parseCategory(String id){
        return (CategoryInfo) GsonUtil.fromJson(id, new TypeToken<CategoryInfo>(){}.getType());
    }

    /**
     * 是否是由类别切换来的当地栏目
     */
    public static boolean isSpecialCategory(String categoryId){
        // Both 9997 and -2 count as the local category.
        return CATEGORY_ID_LOCAL.equals(categoryId) || "-2".equals(categoryId);
    }

}
