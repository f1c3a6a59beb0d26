/*
 * Reserves one pixel below every row in getItemOffsets and paints that gap in onDraw, using a line
 * color read once from resources in the constructor.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;

/**
 * A one-pixel line under each speech.
 */
class SpeechItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    SpeechItemDecoration(MySpeechFrag fragment) {
        paint.setColor(fragment.getResources().getColor(R.color.li_common_line_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; the other sides are left as given.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children get a line, each spanning its child's width from the child's
        // bottom edge to one pixel below it, inside the reserved gap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
