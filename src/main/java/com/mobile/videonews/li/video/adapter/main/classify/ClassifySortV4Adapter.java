/*
 * Backs a drag-to-reorder list of category rows, where each row's bean type picks one of four
 * holder classes and its layout. The drag callback reaches the adapter through onItemMoved,
 * onItemSwiped, onItemSelected and onItemClear. Moves change the backing list only between two
 * type-2 rows, and only when the target row is not marked "0". Selecting a category row gives it a
 * lifted look, and clearing puts back the normal sortable look. CategoryHolder keeps the bound
 * bean's sort flag so that its colours follow that flag.
 */
package com.mobile.videonews.li.video.adapter.main.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ClassifySortBeanV4;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.dragrecycler.DragItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * 分类排序列表的Adapter，支持拖动排序
 */
public class ClassifySortV4Adapter extends BaseRecyclerAdapter implements DragItemTouchCallback.ItemTouchListener {

    private ItemClickListener clickListener;

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is the view type, so it has to be one of the values 0 to 4 that
        // onCreateItemHolder handles.
        ClassifySortBeanV4 bean = (ClassifySortBeanV4) getItem(position);
        return bean.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        BaseTypeRecyclerHolder holder = null;
        View view;
        switch (viewType) {
            // Type 0 is a big title, 1 a small title, 2 and 3 category rows, and 4 a blank spacer.
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_sort_title_big, parent, false);
                holder = new TitleBigHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_sort_title_small, parent, false);
                holder = new TitleSmallHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_sort_category, parent, false);
                holder = new CategoryHolder(view);
                break;
            // Types 2 and 3 share the category layout and holder, and CategoryHolder.bindData
            // tells them apart by type.
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_sort_category, parent, false);
                holder = new CategoryHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, parent, false);
                holder = new BlankHolder(view);
                break;
            default:
        }
        return holder;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseTypeRecyclerHolder) {
            ((BaseTypeRecyclerHolder) holder).bindData(getItem(position));
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both ends must be type 2, so a category row cannot be dragged onto or past a title,
        // blank or type-3 row.
        int fromType = ((ClassifySortBeanV4) getItem(fromPosition)).getType();
        int toType = ((ClassifySortBeanV4) getItem(toPosition)).getType();
        //可以拖动
        if (2 == fromType && 2 == toType && !"0".equals(((ClassifySortBeanV4) getItem(toPosition)).getCategoryInfo().getIsSort())) {

            // Swapping neighbours one step at a time moves the item and shifts everything between
            // by one, which is what notifyItemMoved expects. For example, moving from 2 to 5 swaps
            // (2,3), (3,4) and (4,5), so the item ends at 5 and the old items at 3 to 5 move up to
            // 2 to 4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(getItems(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(getItems(), i, i - 1);
                }
            }
            // The adapter is told only after the list already matches the new order, so the next
            // bind reads the right beans.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // The item is removed from the backing list first, so that notifyItemRemoved and later
        // bindings see the shorter list.
        getItems().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Only category rows react to a drag start: the row grows by 5 percent and switches to the
        // selected background and white text.
        if (viewHolder instanceof CategoryHolder) {
            viewHolder.itemView.setScaleX(1.05f);
            viewHolder.itemView.setScaleY(1.05f);
            ((CategoryHolder) viewHolder).getCategoryView().setBackgroundResource(R.drawable.corners_fab10a_2dp);
            ((CategoryHolder) viewHolder).getCategoryView().setTextColor(CommonUtils.getColorRes(R.color.li_common_white));
        }
    }

    @Override
    public void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets alpha and scale to 1, then applies the same background and text colour as a
        // sorted type-2 row in bindData, whatever the row's type or flag.
        if (viewHolder instanceof CategoryHolder) {
            viewHolder.itemView.setAlpha(1f);
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
            ((CategoryHolder) viewHolder).getCategoryView().setBackgroundResource(R.drawable.corners_ffd100_2dp);
            ((CategoryHolder) viewHolder).getCategoryView().setTextColor(CommonUtils.getColorRes(R.color.li_common_text_color));
        }
    }


    /**
     * Big section title: it only shows the bean's name.
     */
    private class TitleBigHolder extends BaseTypeRecyclerHolder<ClassifySortBeanV4> {

        private TextView titleView;

        public TitleBigHolder(View itemView) {
            super(itemView.getContext(), itemView);
            titleView = (TextView) findView(R.id.tv_title);
        }

        @Override
        public void bindData(ClassifySortBeanV4 bean) {
            titleView.setText(bean.getName());
        }
    }

    /**
     * Small title whose bottom margin depends on which explanatory string it shows.
     */
    private class TitleSmallHolder extends BaseTypeRecyclerHolder<ClassifySortBeanV4> {

        private TextView titleView;

        public TitleSmallHolder(View itemView) {
            super(itemView.getContext(), itemView);
            titleView = (TextView) findView(R.id.tv_title);
        }

        @Override
        public void bindData(ClassifySortBeanV4 bean) {
            titleView.setText(bean.getName());
            // The name is compared with two string resources, giving a 15dp bottom margin for one
            // and 6dp for the other. Any other name leaves the margins as they were, which on a
            // recycled view is whatever the last bind set.
            if (CommonUtils.getStringRes(R.string.classify_sort_explain).equals(bean.getName())) {
                ViewUtils.setMarginsIfNonZero(itemView, 0, 0, 0, ScreenUtils.dpToPx(15));
            } else if (CommonUtils.getStringRes(R.string.classify_main_sort_explain).equals(bean.getName())) {
                ViewUtils.setMarginsIfNonZero(itemView, 0, 0, 0, ScreenUtils.dpToPx(6));
            }
        }
    }


    /**
     * Row for both type 2 and type 3: the text comes from the bean name for type 3 and from the
     * category info for type 2.
     */
    private class CategoryHolder extends BaseTypeRecyclerHolder<ClassifySortBeanV4> {

        private TextView categoryView;
        private ImageView iconView;
        /**
         * Set on every bind from the category info, and read by isSorted.
         */
        private String sortFlag;

        public CategoryHolder(View itemView) {
            super(itemView.getContext(), itemView);
            categoryView = (TextView) findView(R.id.tv_sort_category);
            iconView = (ImageView) findView(R.id.iv_sort_category);
        }

        @Override
        public void bindData(ClassifySortBeanV4 bean) {
            sortFlag = bean.getCategoryInfo().getIsSort();
            // Type 3 rows use pageType: a value of 1 gets the highlighted background and shows the
            // icon, and any other value gets a plain background with the icon hidden. Text colour
            // is not set on this path.
            if (3 == bean.getType()) {
                categoryView.setText(bean.getName());
                if (1 == bean.getPageType()) {
                    categoryView.setBackgroundResource(R.drawable.corners_ffd100_2dp);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    categoryView.setBackgroundResource(R.drawable.corners_f2f2f2_2dp);
                    iconView.setVisibility(View.GONE);
                }
            } else {
                categoryView.setText(bean.getCategoryInfo().getName());
                // Type 2 rows set both background and text colour, so a recycled view shows no
                // colours left from its last bind.
                if (!isSorted()) {// 0-不排序
                    categoryView.setBackgroundResource(R.drawable.corners_d7d7d7_2dp);
                    categoryView.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
                } else {
                    categoryView.setBackgroundResource(R.drawable.corners_ffd100_2dp);
                    categoryView.setTextColor(CommonUtils.getColorRes(R.color.li_common_text_color));
                }
                iconView.setVisibility(View.GONE);
            }
        }

        public boolean isSorted() {
            // Only the exact string "1" counts as sorted. Null, "0" and any other value get the
            // muted look.
            return "1".equals(sortFlag);
        }

        public TextView getCategoryView() {
            return categoryView;
        }
    }


    /**
     * Spacer row with nothing to bind.
     */
    private class BlankHolder extends BaseTypeRecyclerHolder {

        public BlankHolder(View itemView) {
            super(itemView.getContext(), itemView);
        }

        @Override
        public void bindData(Object object) {
        }
    }

}
