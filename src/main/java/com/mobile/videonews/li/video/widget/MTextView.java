/*
 * Renders text mixed with emoji images through its own layout pass instead of TextView's. setMText
 * splits the text into segments, one per code point or one per EmojiconSpan range, and requests
 * layout; onMeasure calls measureHeight, which packs the segments greedily into Line objects, sets
 * lines, maxLineWidth and fixedWidth, and stores the result in a static cache keyed by text.
 * onDraw then paints each Line's parts with the view's own Paint, whose size and colour are
 * refreshed in onMeasure and setTextColor.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.face.EmojiconSpan;
import com.mobile.videonews.li.video.face.EmojiconHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays out and draws text and EmojiconSpan images itself, one Line at a time. Content must come from
 * setMText, because measuring and drawing read only segments and lines and never call
 * super.onDraw.
 */
public class MTextView extends TextView{

	/**
	 * Field initialisers run before this body, so paint already exists; its size and colour are
	 * filled in later from the TextView attributes.
	 */
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}
	
	public MTextView(Context context) {
		this(context, null);
	}

	// ////////////////////////////////////////////

	private Paint paint = new Paint(); // 绘制画笔
	/**
	 * Set by measureHeight to content width plus horizontal padding only when the text lays out as
	 * at most one line, -1 otherwise; onMeasure then uses it as the width and onDraw centres the
	 * line vertically.
	 */
	private int fixedWidth = -1; // 一行的宽度
	private float maxLineWidth = -1; // 所有行最大宽度

	/**
	 * Each entry is a String holding one code point, or a EmojiconSpan. Built by setMText.
	 */
	private ArrayList<Object> segments = new ArrayList<Object>(); // 所有段落

	/**
	 * Result of the last layout pass, either built by measureHeight or restored as a shallow copy
	 * from the cache; onDraw reads only this list.
	 */
	ArrayList<Line> lines = new ArrayList<Line>(); // 所有行
	
	// 设置出去的text
	private CharSequence text = "";

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		 final int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
	        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
	        int widthSize = MeasureSpec.getSize(widthMeasureSpec);    
	        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);     
	        switch (widthMode) {  
	        case MeasureSpec.EXACTLY:  
	        case MeasureSpec.AT_MOST:  
	            break;  
	        // With no width limit from the parent, the screen width becomes the wrapping limit.
	        case MeasureSpec.UNSPECIFIED:  
	        	widthSize = ScreenUtils.getScreenWidth();
	            break;  
	        default:
	            widthSize = 0;
	            break;
	        }  
	        
	    	if (getMaxWidth()>0) {
	    		widthSize = Math.min(widthSize, getMaxWidth());
			}

	        
        // The paint must carry the current size before measureHeight measures every character with
        // it.
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        // Runs before the width is chosen because it is what sets maxLineWidth and fixedWidth for
        // this text and width.
        int h = measureHeight(widthSize);
        int width = widthSize;

        int paddingleft = this.getCompoundPaddingLeft();
        int paddingright = this.getCompoundPaddingRight();

        width = Math.min(widthSize, paddingleft + (int) maxLineWidth + paddingright);

        // This replaces the min above, so single-line text is exactly as wide as its content plus
        // padding.
        if (fixedWidth > -1) // 如果行宽为定宽，则使用定宽
            width = fixedWidth;

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // Padding is taken off here and added back below, so an exact spec ends as exactly
                // heightSize.
                h = heightSize - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom();
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                h = 0;
                break;
        }


        int paddingtop = this.getCompoundPaddingTop();
        int paddingbottom = this.getCompoundPaddingBottom();
        h = h + paddingtop + paddingbottom;

        setMeasuredDimension(width, Math.max(h, this.getMinHeight()));
	}

	/**
	 * Walks lines top to bottom, advancing x by each part's stored width and y by line height plus
	 * line spacing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

        int paddingleft = this.getCompoundPaddingLeft();

        float y = 0;
        int paddingtop = this.getCompoundPaddingTop();
        y = y + paddingtop;

        // Spacing is added above the first line as well as after each line, matching how
        // measureHeight counts the total height.
        y += this.getLineSpacingExtra();

        // 画每一行
        if (fixedWidth == -1 || lines.isEmpty()) {
            y += 0;
        }
        else{
            // 定宽（单行）时垂直居中
            int heightSize = getMeasuredHeight();
            // Example: measured height 60 and line height 20 give y = 30 - 10 = 20, centring the
            // single line; the padding and spacing added above are discarded.
            y = heightSize/2 - lines.get(0).height/2;
        }

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i); // 获取每一行

            int x = 0;

            x += paddingleft;

            // 画出这一行的每一段
            for (int j = 0; j < line.parts.size(); j++) {
                Object item = line.parts.get(j);
                int width = line.widths.get(j);

                if (item instanceof String) {
                    // y + line.height is the baseline, so text sits on the bottom edge of its line
                    // box.
                    canvas.drawText((String) item, x, y + line.height, paint);
                    x += width;
                } else if (item instanceof EmojiconSpan) {
                	Drawable drawable = ((EmojiconSpan) item).getDrawable();
                	// The image is stretched to its width slot and the full line height, so an
                	// emoji on a taller line is scaled to fit it.
                	drawable.setBounds(x,(int)y, x+width, (int)(y+line.height));
                	drawable.draw(canvas);
                    x += width;
                }
            }
            y += line.height;
            y += this.getLineSpacingExtra();
        }
        
	}
	
    /**
     * onDraw paints with this view's own Paint, not TextView's, so the colour is copied here or it
     * would not show until the next measure.
     */
    @Override
    public void setTextColor(int color){
    	super.setTextColor(color);
    	paint.setColor(getCurrentTextColor());
    	 
    }
    
    
	// ////////////////////////////////////////////

    private int measureHeight(int width) {
        // Packs segments greedily into lines of width minus horizontal padding and returns the
        // content height; a cache hit skips the pass but restores lines, maxLineWidth and
        // fixedWidth from the entry.
        String text = this.text.toString();

        int h = loadCachedHeight(text, width);
        if (h > 0) return h;


        // Running line height starts at the text size and grows to the tallest emoji on the line.
        float y = getTextSize();
        float totalHeight = this.getLineSpacingExtra(); // 累计高度
        double w = 0;
        float fontsize = 0;
        float lineWidth = 0; // 当前行宽

        int paddingleft = this.getCompoundPaddingLeft();
        int paddingright = this.getCompoundPaddingRight();

        int indentLeft = 0;
        // Example: width 400 with paddings 10 and 10 leaves 380 for content.
        int internalWidth = width - indentLeft - paddingright - paddingleft; // 行宽

        // 默认行宽为当前区域宽度

        fixedWidth = -1;
        maxLineWidth = -1;

        lines.clear(); // 清空先

        Line line = new Line();
        boolean newline = false; // 是否手动换行
        for (int i = 0; i < this.segments.size(); i++) {
            Object item = this.segments.get(i);
            if (item instanceof String) {
                String str = (String) item;
                // A newline segment forces a break before itself; the newline character then
                // becomes the first part of the next line.
                if ("\n".equals(str))
                    newline = true;

                fontsize = paint.measureText(str);
                w = getTextSize();
            } else if (item instanceof EmojiconSpan) {
            	Drawable drawable = ((EmojiconSpan) item).getDrawable();
                // Emoji width and height come from the drawable's bounds, so they depend on the
                // size given to it in setMText.
                fontsize = drawable.getBounds().right - drawable.getBounds().left;
                w = drawable.getBounds().bottom - drawable.getBounds().top;
                if (w > y) y = (float) w;
            }

            // Example: internalWidth 380 with 370 used leaves 10; a 14 px glyph does not fit, so
            // the current line is closed and the glyph starts a new one.
            if ((internalWidth - lineWidth) >= fontsize && !newline) {
                // 如果这一行的剩余宽度大于字/图宽度，则继续加到这一行

            } else {
                // 否则换新行
                lines.add(line); // 加行进去
                if (lineWidth > maxLineWidth) {
                    maxLineWidth = lineWidth; // 记录最大行宽
                }
                lineWidth = 0;
                totalHeight += line.height + this.getLineSpacingExtra(); // 累加行高

                newline = false;
                line = new Line();
                // The new line's height starts from the item that caused the break: the text size
                // for a character, the drawable height for an emoji.
                y = (float) w;
            }
            lineWidth = lineWidth + fontsize; // 累加行宽

            // 如果是字，同时上一行是字,那么追加
            if (item instanceof String && line.parts.size() > 0 && line.parts.get(line.parts.size() - 1) instanceof String) {
            	String last_str = ""+line.parts.get(line.parts.size() - 1)+(String)item;
                float last_fontsize = line.widths.get(line.widths.size() - 1);
                last_fontsize += fontsize;
            	
                line.parts.set(line.parts.size() - 1,last_str);
                line.widths.set(line.widths.size() - 1, (int)last_fontsize);
            	line.height = (int) y; // 设置行高
            }else{
                line.parts.add(item); // 加段进去
                line.widths.add((int) fontsize);
                line.height = (int) y; // 设置行高
            }
        }


        // The last open line is never added inside the loop; it is added here if it has parts,
        // with its height y and one spacing.
        if (line != null && line.parts.size() > 0) {
            lines.add(line); // 加这行进去
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth; // 记录最大行宽
            }
            totalHeight += this.getLineSpacingExtra() + y;
        }

        // 如果这段只有一行
        if (lines.size() <= 1) {
            fixedWidth = (int) lineWidth + paddingleft + paddingright; // 设置定宽
            totalHeight = this.getLineSpacingExtra() + y + this.getLineSpacingExtra();
        }

        h = (int) totalHeight;

        // Stores the finished layout under the current text, so any instance showing the same text
        // can reuse it.
        cacheLayout(internalWidth, h);

        return h;
    }

    /**
     * Snapshot of one layout pass: a shallow copy of lines, the text size and width it was made
     * for, and the derived widths and height.
     */
    class CacheEntry {
        ArrayList<Line> lines;
        public float textSize;
        public float maxLineWidth;
        public int fixedWidth;
        public int height;
        public int width;
        public int serial;
    }

    // 按文本缓存排版结果
    private static HashMap<String, SoftReference<CacheEntry>> cache = new HashMap();
    /**
     * Shared by all instances; each stored entry takes the next value.
     */
    private static int cacheSerial = 0;

    // 命中缓存时从缓存读取排版信息并返回高度，否则返回-1
    private int loadCachedHeight(String text, int width) {
        // Lookup is by text only; an entry counts only if its referent is still alive and its text
        // size and width equal the current ones.
        SoftReference<CacheEntry> sr = cache.get(text);
        if (sr == null) return -1;

        CacheEntry ce = sr.get();
        if (ce == null) return -1;

        if (ce.textSize != this.getTextSize()
                || width != ce.width) return -1; // font size changes, should invalidate the cache

        maxLineWidth = ce.maxLineWidth;
        // The list is cloned, but its Line objects are shared with the cache entry and with any
        // other view that hit it.
        lines = (ArrayList) ce.lines.clone();
        fixedWidth = ce.fixedWidth;

		StringBuilder builder = new StringBuilder();  
		for (int i = 0; i < lines.size(); i++) {  
			builder.append(lines.get(i).toString());  
		}  

        return ce.height;
    }

    /**
     * Replaces any entry for the same text, so only the latest layout per text string is kept.
     */
    private void cacheLayout(int width, int h) {
        CacheEntry ce = new CacheEntry();
        ce.lines = (ArrayList) lines.clone();
        ce.textSize = getTextSize();
        ce.maxLineWidth = maxLineWidth;
        ce.fixedWidth = fixedWidth;
        ce.height = h;
        ce.width = width;
        ce.serial = ++cacheSerial;

		StringBuilder builder = new StringBuilder();  
		for (int i = 0; i < lines.size(); i++) {  
			builder.append(lines.get(i).toString());  
		}  

        // The soft reference lets the collector drop entries under memory pressure, which
        // loadCachedHeight then treats as a miss.
        SoftReference<CacheEntry> sr = new SoftReference(ce);
        cache.put(this.text.toString(), sr);
    }

    // Data Structures
    @SuppressWarnings({
			"unchecked",
			"unused"
	})
	class Line {
        
        // Height of the tallest item on the line; onDraw uses it for the baseline and for emoji
        // bounds.
        public int height = 0;
        // parts and widths are parallel lists: widths.get(i) is the pixel width of parts.get(i).
        public ArrayList<Object> parts = new ArrayList();
        public ArrayList<Integer> widths = new ArrayList();

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("height:" + height + "   ");
            for (int i = 0; i < parts.size(); i++) {
                builder.append(parts.get(i) + ":" + String.valueOf(widths.get(i)));
            }
            return builder.toString();
        }
    }
    
    /**
     * Rebuilds segments from the given text, with emoji ranges replaced by their EmojiconSpan
     * objects, then requests layout so onMeasure lays out the new segments.
     */
    public void setMText(CharSequence text){
		this.text= text;
		
		segments.clear(); // 清空历史段落
		
        // 将文本拆分为表情图片和单个字符
        ArrayList<SpanInfo>  spans = new ArrayList();
        SpannableStringBuilder builder = new SpannableStringBuilder(this.text);
        

        EmojiconHelper.addEmojis(this.getContext(), builder,(int)this.getTextSize());
        if (builder instanceof SpannableStringBuilder) {
            // Each span's offsets are recorded; the walk below consumes them in list order, so it
            // relies on that order being by increasing start.
            EmojiconSpan[] images = builder.getSpans(0, builder.length(), EmojiconSpan.class);
            for (int j = 0; j < images.length; j++) {
                int start = builder.getSpanStart(images[j]);
                int end = builder.getSpanEnd(images[j]);

                SpanInfo info = new SpanInfo();
                info.span = images[j];
                info.start = start;
                info.end = end;
                spans.add(info);
            }
        }

        String textStr = this.text.toString();
        int i = 0, s = 0;
        // Walks by code point, so a surrogate pair becomes one segment with i += 2. At a span
        // start, the whole range becomes one EmojiconSpan and i jumps to its end.
        while (i < this.text.length())
        {
            if (s < spans.size()) {
                SpanInfo info = spans.get(s);
                // Characters before the next span become one segment per code point; example: a
                // surrogate pair at i=4 yields one segment and i becomes 6.
                if (i < info.start) {
                    Integer codePointAt = textStr.codePointAt(i);
                    i += Character.isSupplementaryCodePoint(codePointAt) ? 2 : 1;
                    segments.add(new String(Character.toChars(codePointAt)));
                } else if (i >= info.start) {
                    segments.add(info.span);
                    // Jumping to the span end skips the characters the emoji covers, so they never
                    // become text segments.
                    i = info.end;
                    s++;
                }
            } else {
                Integer codePointAt = textStr.codePointAt(i);
                i += Character.isSupplementaryCodePoint(codePointAt) ? 2 : 1;
                segments.add(new String(Character.toChars(codePointAt)));
            }
        }
        // segments changed, so a new measure pass is needed; it reuses the cached layout when this
        // text was already laid out at the same size and width.
        requestLayout();
    }
    
    /**
     * Start and end offsets of one EmojiconSpan in the text, used only while setMText walks it.
     */
    class SpanInfo{
         public EmojiconSpan span;
         public int start;
         public int end;
    }
}
