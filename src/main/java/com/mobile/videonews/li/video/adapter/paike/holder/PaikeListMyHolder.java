/*
 * Extends the list row with a collapsible hint panel that shows a title, a rule description and a
 * list of hit-list entries. bind fills the panel, measures its expanded height once per adapter
 * position into a cache the caller supplies, and sets testView to that height or to zero according
 * to the item's spread flag. Tapping the hint tag animates testView between zero and the cached
 * height over 300 ms and flips the flag only when the animation ends or is cancelled. The item
 * rides on testView's tag so the click handler acts on the entry bound last.
 */
package com.mobile.videonews.li.video.adapter.paike.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.paike.HitListAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeListMyHolder extends PaikeListHolder {

    /**
     * Container whose height is animated to open or close the panel; its tag holds the bound item.
     */
    public View testView;
    /**
     * Reused across binds and cleared each time, with the one color span reapplied.
     */
    private SpannableStringBuilder ruleText;
    private ForegroundColorSpan ruleSpan;

    private TextView hintTitle;
    private TextView hintRuleDesc;
    private ListView hintList;
    /**
     * Shared with the caller and keyed by adapter position; a missing or zero entry means the
     * height is still to be computed.
     */
    private SparseArray<Integer> heightCache;
    private HitListAdapter hintAdapter;

    private View hintTag;
    private ImageView hintTagIcon;

    public PaikeListMyHolder(View itemView, BaseRecyclerAdapter adapter,
                             SparseArray<Integer> heightCache, int width, int height) {
        super(itemView, adapter, width, height);
        hintTitle = (TextView) itemView.findViewById(R.id.tv_paike_act_cont_hint_title);
        hintRuleDesc = (TextView) itemView.findViewById(R.id.tv_paike_act_cont_hint_rule_desc);
        hintList = (ListView) itemView.findViewById(R.id.list_paike_act_cont_hint);
        hintAdapter = new HitListAdapter(itemView.getContext());

        hintTag = itemView.findViewById(R.id.rl_paike_act_cont_hint_tag);
        hintTagIcon = (ImageView) itemView.findViewById(R.id.iv_paike_act_cont_hint_tag);
        hintList.setAdapter(hintAdapter);
        testView = itemView.findViewById(R.id.test);
        this.heightCache = heightCache;
        ruleText = new SpannableStringBuilder();
        ruleSpan = new ForegroundColorSpan(
                CommonUtils.getColorRes(R.color.li_common_orange_color));

        hintTag.setOnClickListener(this);
    }

    @Override
    public void bind(PaikeVideoInfo item) {
        // The parent fills the common row first; the hint fields below need getHitListInfo to be
        // non-null.
        super.bind(item);
        hintTitle.setText(item.getHitListInfo().getTitle());
        ruleText.clear();
        ruleText.append("打榜规则: " + item.getHitListInfo().getRuleDesc());
        // The span colors characters 0 to 4, which lie inside the fixed label prefix, so the rule
        // description itself keeps the default color.
        ruleText.setSpan(ruleSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintRuleDesc.setText(ruleText);
        // Entries are cleared and re-added in order so a recycled row never keeps the previous
        // item's list before the single refresh call.
        hintAdapter.clearItems();
        for (int i = 0; i < item.getHitListInfo().getHitList().size(); i++) {
            hintAdapter.addItem(item.getHitListInfo().getHitList().get(i));
        }
        hintAdapter.notifyDataChanged();

        // Compute the expanded height once per position and cache it
        if (heightCache.get(getAdapterPosition()) == null || heightCache.get(
                getAdapterPosition()) == 0) {
            int targetWidth = ScreenUtils.getScreenWidth();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
            hintRuleDesc.measure(widthMeasureSpec, heightMeasureSpec);

            // Reading the top of the line after the last gives the full height of all laid-out
            // lines; the compound paddings are added next.
            int textHeight = hintRuleDesc.getLayout().getLineTop(hintRuleDesc.getLineCount());
            int padding = hintRuleDesc.getCompoundPaddingTop() + hintRuleDesc
                    .getCompoundPaddingBottom();
            // Expanded height is 15dp plus 45dp per entry plus the rule text; at density 3 with
            // two entries, 120px of text and no padding, that is 45 + 270 + 120 = 435px.
            heightCache.put(getAdapterPosition(), ScreenUtils.dpToPx(15)
                    + ScreenUtils.dpToPx(45) * item.getHitListInfo().getHitList().size()
                    + textHeight + padding);
        }
        // Stored here so onClick can read the item without reaching into the adapter's data.
        testView.setTag(item);
        // Binding sets the final size directly, with no animation, so scrolling back to a row
        // shows it already open or closed.
        if (item.isSpread()) {
            hintTagIcon.setImageResource(R.drawable.iv_paike_tip_up);
            ViewUtils.setSize(testView, -1, heightCache.get(getAdapterPosition()));
        } else {
            hintTagIcon.setImageResource(R.drawable.iv_paike_tip_down);
            ViewUtils.setSize(testView, -1, 0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_paike_act_cont_hint_tag:
                PaikeVideoInfo info = (PaikeVideoInfo) testView.getTag();
                if (info == null) {
                    return;
                }

                // Cancelling fires the old animator's cancel and end callbacks, which set the flag
                // to that animation's target, so this tap runs opposite to the one it interrupted.
                if (spreadAnimator != null && spreadAnimator.isRunning()) {

                    spreadAnimator.cancel();
                    spreadAnimator = null;
                }
                // The flag is read before it changes, so an open panel animates from its cached
                // height down to 0 and a closed one from 0 up.
                if (info.isSpread()) {
                    hintTagIcon.setImageResource(R.drawable.iv_paike_tip_down);
                    spreadAnimator = ValueAnimator.ofInt(
                            heightCache.get(getAdapterPosition()),
                            0)
                            .setDuration(300);
                    if (spreadAnimator != null) {
                        spreadAnimator.addUpdateListener(heightListener);
                        spreadAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Setting the flag here rather than at tap time keeps it matching
                                // the view until the height change has finished.
                                info.setSpread(false);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                info.setSpread(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        spreadAnimator.start();
                    }
                } else {
                    hintTagIcon.setImageResource(R.drawable.iv_paike_tip_up);
                    spreadAnimator = ValueAnimator.ofInt(0,
                                                         heightCache.get(getAdapterPosition()))
                            .setDuration(300);
                    if (spreadAnimator != null) {
                        spreadAnimator.addUpdateListener(heightListener);
                        spreadAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                info.setSpread(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                info.setSpread(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        spreadAnimator.start();
                    }
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private ValueAnimator spreadAnimator;

    /**
     * Each frame writes the animated value as testView's height, passing -1 as the width argument.
     */
    private ValueAnimator.AnimatorUpdateListener heightListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int target = (Integer) animation.getAnimatedValue();
            ViewUtils.setSize(PaikeListMyHolder.this.testView, -1, target);
        }
    };

    /**
     * Sums the measured height of a view fetched from the adapter for each entry, plus one divider
     * between each pair; returns 0 when the list has no adapter.
     */
    public int measureListHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(),
                                                                View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {

            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(widthMeasureSpec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // There is one divider fewer than items: three items of 40px with a 1px divider give 120 +
        // 2 = 122.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount()
                - 1);
        return totalHeight;
    }
}
