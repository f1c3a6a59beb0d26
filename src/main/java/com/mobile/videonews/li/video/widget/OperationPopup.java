/*
 * Builds the popup from a layout holding copy, reply, delete and weibo items plus three dividers.
 * The constructor configures the window, binds the views and applies mode 0, which shows copy
 * only. showAt switches the mode when it differs, then shows the popup above a screen point, or
 * dismisses it if it is already showing. Every tap ends in dismiss, which also runs the
 * OnDismissListener given to the constructor.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;

/**
 * Popup of comment actions: copy, reply, delete or report, and weibo. The mode picks which items
 * show, and a tap reports one of ITEM_COPY to ITEM_WEIBO.
 */
public class OperationPopup extends PopupWindow implements View.OnClickListener {

	private View rootView;
	/**
	 * line1, line2 and line3 are shown and hidden together with reply, delete and weibo
	 * respectively.
	 */
	private View line1, line2, line3;
	private TextView copyText, replyText, deleteText, weiboText;
	private ItemSelectListener selectListener;
	private CopyContentProvider copyProvider;

	/**
	 * ITEM_COPY:复制 ITEM_REPLY：回复 ITEM_DELETE：删除 ITEM_REPORT：举报 ITEM_WEIBO：微博
	 */
	public final int ITEM_COPY = 1;
	/**
	 * These are instance constants, so callers read them through a popup object.
	 */
	public final int ITEM_REPLY = 2;
	public final int ITEM_DELETE = 3;
	public final int ITEM_REPORT = 4;
	public final int ITEM_WEIBO = 5;

	/**
	 * The constructor calls setMode(0), so the real starting mode is 0, not ITEM_COPY.
	 */
	private int mode = ITEM_COPY;

	/**
	 * The activity from the constructor, used for resources, the clipboard service and the toast.
	 */
	private Context context;

	public OperationPopup(Activity activity) {
		this(activity, null);

	}

	public OperationPopup(final Activity activity,
			final OnDismissListener listener) {
		context = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ppw_operation, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);

		// A null listener leaves no dismiss listener set.
		if (listener != null) {
			this.setOnDismissListener(listener);
		}
		update();

		setBackgroundDrawable(new ColorDrawable(0x00));
		setAnimationStyle(0x00);
		// bindViews must come before setMode, which uses the bound views.
		bindViews();
		setMode(0);
	}

	private void bindViews() {

		copyText = (TextView) rootView.findViewById(R.id.copy);
		replyText = (TextView) rootView.findViewById(R.id.reply);
		deleteText = (TextView) rootView.findViewById(R.id.delete);
		weiboText = (TextView) rootView.findViewById(R.id.weibo);
		line1 = rootView.findViewById(R.id.line_1);
		line2 = rootView.findViewById(R.id.line_2);
		line3 = rootView.findViewById(R.id.line_3);

		copyText.setOnClickListener(this);
		replyText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		weiboText.setOnClickListener(this);
	}

	/**
	 * Modes 0 to 4 show more items in turn: 0 copy only; 1 copy and reply; 2 copy, reply and
	 * delete; 3 the same with the delete view showing operation_report; 4 all four items with the
	 * report text. The last visible item gets a right padding of 0, and the earlier ones get the
	 * edge or mid padding dimensions. Any other value only stores the mode. The views stay as they
	 * were, but the stored mode changes how a delete tap is reported.
	 */
	public void setMode(int mode) {
		this.mode = mode;

		if (mode == 0) {
			replyText.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);

			deleteText.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);

			weiboText.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);

			copyText.setPadding(copyText.getPaddingLeft(),
					copyText.getPaddingTop(), 0, copyText.getPaddingBottom());

		} else if (mode == 1) {
			replyText.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);

			deleteText.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);

			weiboText.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);

			copyText.setPadding(
					copyText.getPaddingLeft(),
					copyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_edge_btn),
					copyText.getPaddingBottom());
			replyText.setPadding(replyText.getPaddingLeft(),
					replyText.getPaddingTop(), 0, replyText.getPaddingBottom());

		} else if (mode == 2) {
			replyText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);

			weiboText.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);

			// Mode 2 sets the delete text back, because modes 3 and 4 replace it with the report
			// string on the same view.
			deleteText.setText(R.string.operation_delete);

			copyText.setPadding(
					copyText.getPaddingLeft(),
					copyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_edge_btn),
					copyText.getPaddingBottom());
			replyText.setPadding(
					replyText.getPaddingLeft(),
					replyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_mid_btn),
					replyText.getPaddingBottom());
			// Left, top and bottom padding are copied from replyText, so delete lines up with
			// reply.
			deleteText.setPadding(replyText.getPaddingLeft(),
					replyText.getPaddingTop(), 0, replyText.getPaddingBottom());

		} else if (mode == 3) {

			replyText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);

			weiboText.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);

			deleteText.setText(R.string.operation_report);

			copyText.setPadding(
					copyText.getPaddingLeft(),
					copyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_edge_btn),
					copyText.getPaddingBottom());
			replyText.setPadding(
					replyText.getPaddingLeft(),
					replyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_mid_btn),
					replyText.getPaddingBottom());
			deleteText.setPadding(replyText.getPaddingLeft(),
					replyText.getPaddingTop(), 0, replyText.getPaddingBottom());

		} else if (mode == 4) {

			replyText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);
			weiboText.setVisibility(View.VISIBLE);

			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);

			deleteText.setText(R.string.operation_report);

			copyText.setPadding(
					copyText.getPaddingLeft(),
					copyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_edge_btn),
					copyText.getPaddingBottom());
			replyText.setPadding(
					replyText.getPaddingLeft(),
					replyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_mid_btn),
					replyText.getPaddingBottom());
			// In mode 4 delete is no longer the last item, so it keeps mid padding. weiboText's
			// own padding is left unchanged.
			deleteText.setPadding(
					replyText.getPaddingLeft(),
					replyText.getPaddingTop(),
					(int) context.getResources().getDimension(
							R.dimen.padding_operation_mid_btn),
					replyText.getPaddingBottom());

		}

	}

	/**
	 * Goes through onClick just like a tap, so the copied text comes from copyProvider. The
	 * listener receives ITEM_COPY and the popup is dismissed.
	 */
	public void triggerCopy(String content) {
		copyText.performClick();
	}

	public void showAt(View container, int mode, int[] used) {
		if (used == null || used.length != 2) {
			return;
		}

		// setMode runs only when the mode changes, so repeated calls with the same mode leave the
		// views untouched.
		if (this.mode != mode) {
			setMode(mode);
		}
		// A call while the popup is showing only dismisses it, after any mode change above.
		if (!isShowing()) {
			rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int pWidth = rootView.getMeasuredWidth();
			int pHeight = rootView.getMeasuredHeight();
			int x = used[0];
			int y = used[1];

			// The popup's bottom edge sits at y, and its left edge a third of its width to the
			// left of x. Example: used {600, 900} with a measured width of 300 and height of 90
			// gives (500, 810).
			showAtLocation(container, Gravity.NO_GRAVITY, x - pWidth / 3, y
					- pHeight);

		} else {
			dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		// Hands the tapped view and 1000 ms to ViewDelayUtils.disableViewForMillis before anything
		// else.
		ViewDelayUtils.disableViewForMillis(v, 1000L);
		// -1 would reach the listener only for an id outside the switch. All four bound items are
		// listed.
		int which = -1;
		switch (v.getId()) {
		case R.id.copy: {
			which = ITEM_COPY;

			if (copyProvider != null) {
				// Without a copyProvider, nothing is copied and no toast shows, but the listener
				// still receives ITEM_COPY.
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// "webCopyContent" is the clip's label. The text is whatever getContent returns at
				// the moment of the tap.
				cmb.setPrimaryClip(ClipData.newPlainText("webCopyContent",
						copyProvider.getContent()));
				Toast.makeText(context, context.getString(R.string.copySuccess),
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.reply: {
			which = ITEM_REPLY;
		}
			break;
		case R.id.weibo: {
			which = ITEM_WEIBO;
		}
			break;
		case R.id.delete: {
			// In modes 3 and 4 the delete view means report, so it reports ITEM_REPORT instead of ITEM_DELETE.
			if (mode == 3 || mode == 4) {// 举报

				which = ITEM_REPORT;

			} else {
				which = ITEM_DELETE;
			}
		}
			break;
		}

		// The listener, if any, runs before dismiss.
		if (selectListener != null) {
			selectListener.onItemSelected(which);
		}

		dismiss();
	}

	public ItemSelectListener getSelectListener() {
		return selectListener;
	}

	public void setSelectListener(ItemSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public interface ItemSelectListener {

		/**
		 * 回调参数which表示用户所选择的动作,复制(ITEM_COPY),回复(ITEM_REPLY),删除(ITEM_DELETE),举报(ITEM_REPORT),微博(ITEM_WEIBO)
		 */
		void onItemSelected(int which);
	}

	public interface CopyContentProvider {
		public String getContent();
	}

	public CopyContentProvider getCopyProvider() {
		return copyProvider;
	}

	public void setCopyProvider(CopyContentProvider copyProvider) {
		this.copyProvider = copyProvider;
	}
}
