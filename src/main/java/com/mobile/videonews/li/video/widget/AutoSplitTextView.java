/*
 * Rewraps its text after each layout: line breaks go in wherever the summed character width would
 * pass the screen width minus margins and padding, and the result replaces the text. ASCII spaces
 * and punctuation are counted at the width of a full-width period rather than their own width.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 自动分行的textView
 *
 */
public class AutoSplitTextView extends TextView {
	int screenWidth = ScreenUtils.getScreenWidth();
	/** 是否自动拆分 */
	private boolean autoSplitEnabled = true;
	/**
	 * Width charged for each ASCII symbol while splitting; measured once in the constructors from
	 * the text size with an otherwise default Paint.
	 */
	private float punctuationWidth = 20f;
	private void initPunctuationWidth() {
		Paint tmpPaint = new Paint();
		tmpPaint.setTextSize(getTextSize());
		punctuationWidth = tmpPaint.measureText("。");
	}

	public AutoSplitTextView(Context context) {
		super(context);
		initPunctuationWidth();
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPunctuationWidth();
	}

	public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPunctuationWidth();
	}

	public void setAutoSplitEnabled(boolean autoSplitEnabled) {
		this.autoSplitEnabled = autoSplitEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
			String newStr = splitIntoLines(this);
			if (!TextUtils.isEmpty(newStr)) {
				setText(newStr);
			}
		}
	}

	/** 自动分割字符串 */
	private String splitIntoLines(TextView lable) {
		String rawStr = lable.getText().toString();
		Paint pPaint = lable.getPaint();
		float allowedWidth;

		ViewGroup.LayoutParams param = lable.getLayoutParams();
		if (param != null && param instanceof ViewGroup.MarginLayoutParams) {
			/** 减左右边距，得到允许使用的宽度 */
			ViewGroup.MarginLayoutParams lParam = (ViewGroup.MarginLayoutParams) param;
			// Width is based on the screen, not the view: screen 1080 with margins 30 and 30 and
			// padding 10 and 10 allows 1000.
			allowedWidth = screenWidth - lParam.leftMargin - lParam.rightMargin - lable.getPaddingLeft() - lable.getPaddingRight();
		} else {
			allowedWidth = screenWidth - lable.getPaddingLeft() - lable.getPaddingRight();
		}

		// 去回车符后按行拆分
		String[] lines = rawStr.replaceAll("\r", "").split("\n", -1);
		char tmpCh;
		StringBuilder result = new StringBuilder();
		for (String s : lines) {
			if (pPaint.measureText(s) <= allowedWidth) {
				result.append(s);
			} else {
				float tmpLen = 0;
				for (int i = 0, j = s.length(); i != j; i++) {
					tmpCh = s.charAt(i);
					float prevLen = tmpLen;
					if (isAsciiSymbol(tmpCh)) {
						tmpLen += this.punctuationWidth;
					} else {
					    tmpLen += pPaint.measureText(String.valueOf(tmpCh));
					}
					// prevLen == 0 admits the first character of a line even when it alone is too
					// wide, so every line gets at least one character and the loop always
					// advances.
					if (tmpLen <= allowedWidth || prevLen == 0) {
						result.append(tmpCh);
					} else {
						result.append("\n");
						tmpLen = 0;
						// i-- retries the overflowing character as the first on the new line; with
						// 100 allowed and 40-wide characters, the third reaches 120, a break is
						// added, and it is placed again at width 40.
						i--;
					}
				}
			}
			// Every source line gets a newline. The last one is always removed, since trailing
			// empty lines are kept as source lines. Empty text gives "".
			result.append("\n");
		}
		if (result.length() > 0) {
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}

	private boolean isAsciiSymbol(final char ch) {
		if (' ' <= ch && ch <= '/')
			return true;
		if (':' <= ch && ch <= '@')
			return true;
		if ('[' <= ch && ch <= '`')
			return true;
		if ('{' <= ch && ch <= '~')
			return true;
		return false;
	}
}
