/*
 * Pager adapter that turns each page's LoopItem layout tree into real views, filled from the JSON
 * record at the same position. getView creates a root FrameLayout per page, and buildItem walks
 * the tree recursively. For each node type it makes a widget through ViewFactory and appends it to
 * its parent. setData must run before any page is built, because getView and buildItem read the
 * item list, player config and data listener it stores. Image nodes also keep a count in shared
 * preferences for each image and page, so a view report is sent once per image id and position.
 */
package cn.com.zalrivik.norvarex.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.zalrivik.norvarex.base.BasePagerAdapter;
import cn.com.zalrivik.norvarex.data.ComponentConfig;
import cn.com.zalrivik.norvarex.listener.ClickListener;
import cn.com.zalrivik.norvarex.model.PlayerConfig;
import cn.com.zalrivik.norvarex.model.ViewAttributes;
import cn.com.zalrivik.norvarex.util.StatsReporter;
import cn.com.zalrivik.norvarex.util.ViewFactory;
import cn.com.zalrivik.norvarex.util.ViewRecycler;
import cn.com.zalrivik.norvarex.views.LoopItem;
import cn.com.zalrivik.norvarex.widgets.ContainerWidget;
import cn.com.zalrivik.norvarex.widgets.ImageWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoopViewAdapter extends BasePagerAdapter<LoopItem> {

    /**
     * Name of the preferences file that holds the report counts, one per image id and page.
     */
    private static final String PREFS_NAME = "videoosLoopAdapter";
    private List<JSONObject> items;
    private PlayerConfig config;
    private ClickListener clickListener;
    private ComponentConfig dataListener;

    public LoopViewAdapter(Context context, List<LoopItem> pages, ViewPager pager) {
        super(context, pages, pager);
    }

    /**
     * pages and items are indexed by the same position, so both lists need at least position + 1
     * entries.
     */
    @Override
    public View getView(int position) {
        FrameLayout frameLayout = new FrameLayout(context);
        int currentItem = pager.getCurrentItem();
        LoopItem loopItem = pages.get(position);
        JSONObject item = items.get(position);
        // buildItem receives the page position here as its currentItem argument, and passes it to
        // every nested node.
        buildItem(loopItem, item, frameLayout,position);
        return frameLayout;
    }

    /**
     * Stores the given list reference itself, together with the config and data listener used by
     * later page builds.
     */
    public void setData(List<JSONObject> items,PlayerConfig config,ComponentConfig dataListener){
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        this.config = config;
        this.items = items;
        this.dataListener = dataListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builds one node into predecessor and recurses into its children, passing down the same
     * record and position. A node without a children list gets length 0, so the loops are skipped.
     * Type names match exactly and are case-sensitive. A type outside the cases adds nothing, and
     * a null type throws NullPointerException from the string switch. The return value is always
     * predecessor.
     */
    private FrameLayout buildItem(LoopItem loopItem, JSONObject item, FrameLayout predecessor , final int currentItem) {
        int length = 0;
        String type = loopItem.getType();
        ViewAttributes viewAttributes = loopItem.getAttributes();
        List<LoopItem> children = loopItem.getChildren();
        if (children != null) {
            length = children.size();
        }
        switch (type) {
            case "view":
                ContainerWidget container = ViewFactory.createContainer(context, viewAttributes);
                predecessor.addView(container);
                for (int i = 0; i < length; i++) {
                    buildItem(children.get(i), item, container,currentItem);
                }
                break;

            case "label":
                TextView labelText = ViewFactory.createTextView(context, viewAttributes,false);
                ViewFactory.bindTextStyle(context, labelText, loopItem, item);
                ViewFactory.bindTextClick(context,labelText,item,config,loopItem,clickListener);
                predecessor.addView(labelText);
                break;

            // Uses the record's own _id and falls back to image._id. If neither is present, the
            // node is skipped and no view is added.
            case "imageview":
                String imageId = item.optString("_id");
                if(TextUtils.isEmpty(imageId)){
                    JSONObject image = item.optJSONObject("image");
                    if(image != null){
                        imageId =  image.optString("_id");
                    }
                }
                if(TextUtils.isEmpty(imageId)){
                    break;
                }
                ImageWidget imageWidget = ViewFactory.createImage(context, viewAttributes);
                // The key joins the image id and the position as strings; id abc on position 2
                // gives abc2. The first time, the count is 0, so it is set to 1 and a single
                // report with code 10 is sent. After that, builds only bind the image.
                int count = ViewRecycler.getCount(context,PREFS_NAME,imageId + currentItem);
                if(count == 0){
                    ViewRecycler.setCount(context,PREFS_NAME,imageId + currentItem, 1);
                    StatsReporter.report(context, config, String.valueOf(10), imageId);
                }
                ViewFactory.bindImage(context, imageWidget, config, loopItem, item,false);
                predecessor.addView(imageWidget);
                break;

            // Unlike the lowercase imageview case, this one binds the image with no id lookup,
            // count or report.
            case "imageView":
                ImageWidget image = ViewFactory.createImage(context, viewAttributes);
                ViewFactory.bindImage(context, image, config, loopItem, item,false);
                predecessor.addView(image);
                break;

            case "upvotebutton":
                ContainerWidget upvoteButton = ViewFactory.createContainer(context, viewAttributes);
                ViewFactory.bindUpvoteButton(context,upvoteButton,config,loopItem,clickListener);
                predecessor.addView(upvoteButton);
                for (int i = 0; i < length; i++) {
                    buildItem(children.get(i), item, upvoteButton,currentItem);
                }
                break;

            // The content view is built from the whole item list and the position, and is then
            // filled with this node's children.
            case "upvoteContent":
                FrameLayout upvoteContent = ViewFactory.createUpvoteContent(context, dataListener, predecessor, items, config, viewAttributes, currentItem);
                predecessor.addView(upvoteContent);
                for (int i = 0; i < length; i++) {
                    // These children get this page's position, even when a neighbouring page
                    // is built.
                    buildItem(children.get(i), item, upvoteContent,currentItem);
                }
                break;

            case "button":
                TextView button = ViewFactory.createTextView(context, viewAttributes,true);
                ViewFactory.bindTextStyle(context,button, loopItem,item);
                ViewFactory.bindTextClick(context,button,item,config,loopItem,clickListener);
                predecessor.addView(button);
                break;

            case "favoriteLabel":
                // The text view's flag is off only when the video's platform name is BasicWiki.
                boolean hasFavoriteCount = !config.getVideo().getPlatform().getName().equals("BasicWiki");
                TextView favoriteLabel = ViewFactory.createTextView(context, viewAttributes,hasFavoriteCount);
                favoriteLabel.setTag(100);
                ViewFactory.bindFavoriteLabel(dataListener,context,favoriteLabel,items,config,viewAttributes,currentItem);
                predecessor.addView(favoriteLabel);
                break;

            // No new view is made here. The parent itself receives the node's layout, and the
            // children are added straight into it.
            case "scrollContent":
                ViewFactory.fillLayout(context, predecessor, viewAttributes);
                for (int i = 0; i < length; i++) {
                    buildItem(children.get(i), item, predecessor,currentItem);
                }
                break;
        }
        return predecessor;
    }

}
