/*
 * Adapter for a vertical detail list whose items are all VerRecyclerItemBean. getItemViewType
 * reads each bean's type code, createHolder inflates the matching layout and hands the holder its
 * listeners, and bindHolder picks a binding path by holder class. Listeners passed to constructors
 * are captured when a holder is created, so setItemClickListener and setCommentReplyListener
 * should be called before the list first lays out. One SparseBooleanArray is shared by every
 * CommentReplyHolder. setIds supplies the logging values given to relate-node holders.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.ad.V4HardAdViewHolder2;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.CardFullHorHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.UgcDetailGeoHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.UgcDetailTopButtonHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.UgcDetailTopTitleHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailAreaTitleHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailColumnHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailCommentItemHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailCommentMoreHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailRelateNodesHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTagHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTopButtonHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTopPicHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTopSummaryHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailTopTitleHolder;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;

/**
 * 竖播 Detail 适配器
 */
public class VerDetailAdapter extends BaseRecyclerAdapter {

	/**
	 * Starts non-null, while channelId and contId stay null until setIds is called.
	 */
	private String pageTag = "";

	private String channelId;
	private String contId;

	/**
	 * Expand flags keyed by adapter position, shared by all reply holders so a recycled holder
	 * shows the right state. Entries are not shifted here when items are inserted or removed.
	 */
	private final SparseBooleanArray expandedStates = new SparseBooleanArray();

	/**
	 * These values are read only when a VerDetailRelateNodesHolder is bound, so call this before
	 * those rows bind.
	 */
	public void setIds(String pageTag, String channelId, String contId) {
		this.pageTag = pageTag;
		this.channelId = channelId;
		this.contId = contId;
	}

	@Override
	public int getItemViewType(int position) {
		// The cast requires every item to be a VerRecyclerItemBean, or a ClassCastException is
		// thrown.
		return ((VerRecyclerItemBean) getItems().get(position)).getType();
	}

	@Override
	public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder genericHolder;

		// Any type code without a case here, including codes added later, falls through to
		// DefaultRecyclerHolder.
		switch (viewType) {
			case 10000:
				View floatView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_video_float, parent, false);
				genericHolder = new VerDetailTopPicHolder(floatView);
				break;

			case 10001:
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_top_title, parent, false);
				genericHolder = new VerDetailTopTitleHolder(view, itemClickListener);
				break;

			case 10002:
				View button = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_top_button, parent, false);
				genericHolder = new VerDetailTopButtonHolder(button, itemClickListener);
				break;

			case 10003:
				View summary = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_top_summary, parent, false);
				genericHolder = new VerDetailTopSummaryHolder(summary, itemClickListener);
				break;

			case 10004:
				View column = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_column, parent, false);
				genericHolder = new VerDetailColumnHolder(column, itemClickListener);
				break;

			// Same holder class as 10005 but with a different layout and no click listener.
			case -1:
				genericHolder = new VerDetailAreaTitleHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_area_title, parent, false));
			break;

			case 10005:
				View areaTitle = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_title_area_v4, parent, false);
				genericHolder = new VerDetailAreaTitleHolder(areaTitle, itemClickListener);
			break;

			case 10007:
				View tagView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_tag, parent, false);
				genericHolder = new VerDetailTagHolder(tagView, itemClickListener);
				break;

			case 10006:
				// This holder gets its click listener in bindHolder, not here.
				genericHolder = CardFullHorHolder.create(parent);
				break;

			case 10015:
				View relateView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_relate_nodes_detail, parent, false);
				// This holder gets the itemListener from the base adapter, not itemClickListener.
				genericHolder = new VerDetailRelateNodesHolder(parent.getContext(), relateView);
				((VerDetailRelateNodesHolder) genericHolder).setListener(itemListener);
				break;

			// Both type codes share one comment layout and holder.
			case 10008:
			case 10011:
				View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
				genericHolder = new VerDetailCommentItemHolder(root, itemClickListener);
			break;

			case 10009:
				// Gets commentReplyListener as it is at creation time; a listener set later does
				// not reach this holder.
				genericHolder = CommentReplyHolder.create(parent);
				((CommentReplyHolder) genericHolder).setActionListener(commentReplyListener);
			break;

			case 10010:
				View layoutMore = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_check_more, parent, false);
				genericHolder = new VerDetailCommentMoreHolder(layoutMore,itemClickListener);
			break;

			case 10012:
				View ugcTitle = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_top_title_ugc, parent, false);
				genericHolder = new UgcDetailTopTitleHolder(ugcTitle, itemClickListener);
				break;

			case 10013:
				View ugctButton = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_top_button_ugc, parent, false);
				genericHolder = new UgcDetailTopButtonHolder(ugctButton, itemClickListener);
				break;

			case 10014:
				View geiButton = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.include_detail_geo, parent, false);
				genericHolder = new UgcDetailGeoHolder(geiButton, itemClickListener);
			break;

			case 4:
				V4HardAdViewHolder2 hardAdHolder = V4HardAdViewHolder2.create(parent);
				genericHolder = hardAdHolder;
				hardAdHolder.setListener(itemListener);
				// The ad holder starts hidden.
				hardAdHolder.setAdVisible(false);
				break;

			default:
				genericHolder = DefaultRecyclerHolder.create(parent);
				break;
		}

		return genericHolder;
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof BaseTypeRecyclerHolder) {
			BaseTypeRecyclerHolder genericHolder = (BaseTypeRecyclerHolder) holder;

			// Called before bindData so the shared array and the bind-time position are in place
			// when the holder's bind passes them to the expandable text.
			if (genericHolder instanceof CommentReplyHolder) {

				((CommentReplyHolder) genericHolder).setExpandState(expandedStates, position);

			} else if (genericHolder instanceof  CardFullHorHolder) {
				((CardFullHorHolder) genericHolder).setClickListener(itemClickListener);

			}

			// Each holder of this family receives the whole bean.
			genericHolder.bindData(((VerRecyclerItemBean) getItem(position)));

		} else if (holder instanceof V2BaseSmallCardHolder) {
			V2BaseSmallCardHolder smallCard = (V2BaseSmallCardHolder) holder;
			// This branch needs getListContInfo to be non-null, since its getContId is read two
			// lines down.
			smallCard.bindData(((VerRecyclerItemBean) getItem(position)).getListContInfo(),
					((VerRecyclerItemBean) getItem(position)).getPosition());
			smallCard.setStatParams(((VerRecyclerItemBean) getItem(position)).getContId(),
					((VerRecyclerItemBean) getItem(position)).getListContInfo().getContId());
			// Reset on every bind so a recycled holder does not keep a selected look from its
			// previous row.
			smallCard.setSelectedState(false);

		} else if (holder instanceof VerDetailRelateNodesHolder) {
			VerDetailRelateNodesHolder holder2 = (VerDetailRelateNodesHolder) holder;
			holder2.setBean((VerRecyclerItemBean) getItem(position));
			// Logging values come from setIds; before that call, channelId and contId are null.
			holder2.setLogParams(pageTag, channelId, contId);

		} else if (holder instanceof V4HardAdViewHolder2) {
			VerRecyclerItemBean bean = (VerRecyclerItemBean) getItem(position);
			((V4HardAdViewHolder2) holder).bind(bean.toItemDataBean());
		}

	}

	/**
	 * Reaches only reply holders created after it is set.
	 */
	private CommentReplyHolder.CommentReplyListener commentReplyListener;

	public void setCommentReplyListener(CommentReplyHolder.CommentReplyListener commentReplyListener) {
		this.commentReplyListener = commentReplyListener;
	}

	/**
	 * Captured by most holders when they are created. CardFullHorHolder receives it again on every
	 * bind, so a change after creation reaches only those cards and newly created holders.
	 */
	private ItemClickListener itemClickListener;

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
