/*
 * A horizontal progress bar that Lua scripts can style and update. init adds a ProgressBar sized
 * by w.b(), and createUserdata supplies the LiLuaUDProgressView for the base class. Both theme
 * methods swap in a two-layer LayerDrawable: a background layer under a left-anchored horizontal
 * ClipDrawable. The ProgressBar clips that top layer by its level, so the colored or image fill
 * grows from the left as the value rises.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDProgressView;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.j.h.s;
import licom.taobao.luaview.k.w;
import licom.taobao.luaview.view.d.e_2;
import licom.taobao.luaview.view.l;

public class LiLuaProgressView extends l implements e_2
{
    private ProgressBar mProgressBar;
    public LiLuaProgressView(Globals context, LuaValue metatable, Varargs selfData)
    {
        super(context, metatable, selfData);
        init();
    }

    private void init()
    {
        // The horizontal style gives a determinate bar with the default maximum of 100, so a value
        // of 50 fills half the width unless the maximum is changed.
        mProgressBar = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams layoutParams = w.b();
        addView(mProgressBar,layoutParams);
    }
        /**
         * 设置进度条颜色和圆角
         */
    public void setProgressTheme(int progressColor, int bgColor, float cornorRadius )
    {
        // 构建背景色的Drawable
        GradientDrawable backgroundGradientDrawable = new GradientDrawable();
        // 设置四角弧度，单位为像素
        backgroundGradientDrawable.setCornerRadius(cornorRadius);
        backgroundGradientDrawable.setColor(bgColor);

        //构建进度颜色Drawable
        GradientDrawable progressGradientDrawable = new GradientDrawable();
        progressGradientDrawable.setCornerRadius(cornorRadius);
        progressGradientDrawable.setColor(progressColor);

        // 构建ClipDrawable
        // 第二个参数是为了设置起点位置，方向
        ClipDrawable clipDrawable = new ClipDrawable(progressGradientDrawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // 通过背景和进度两个Drawable构建LayerDrawable
        Drawable [] layers = new Drawable[2];
        layers[0] = backgroundGradientDrawable ;
        layers[1] = clipDrawable ;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // ProgressBar finds its layers by these ids; without android.R.id.progress on the clip
        // layer, the fill would not follow the progress value.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layerDrawable);
    }
    /**
     * 设置进度条图片和底部图片
     */
    public void setProgressImageTheme(String progressImage, String bgImage)
    {
        // The local names are crossed: progressBitmap is loaded from bgImage and bgBitmap from
        // progressImage. Because of that, layer 0 ends up showing bgImage and the clipped layer
        // shows progressImage.
        Bitmap progressBitmap = Utils.getBitmapFromPath(bgImage);
        Bitmap bgBitmap = Utils.getBitmapFromPath(progressImage);
        // If either image fails to load, nothing is replaced and the current progress drawable
        // stays.
        if (progressBitmap != null && bgBitmap != null)
        {
            //构建背景色的Drawable
            BitmapDrawable bitmapDrawable = new BitmapDrawable(progressBitmap);
            //构建进度颜色Drawable
            BitmapDrawable progressBitmapDrawable = new BitmapDrawable(bgBitmap);

            // 构建ClipDrawable
            // 第二个参数是为了设置起点位置，方向
            ClipDrawable clipDrawable = new ClipDrawable(progressBitmapDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // 通过两个bitmap构建LayerDrawable
            Drawable [] layers = new Drawable[2];
            layers[0] = bitmapDrawable ;
            layers[1] = clipDrawable ;
            LayerDrawable layerDrawable = new LayerDrawable(layers);


            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            mProgressBar.setProgressDrawable(layerDrawable);
        }
    }
    /**
     * 设置进度值
     */
    public void setProgress(int progress)
    {
        // ProgressBar clamps the value to its range, so with the default maximum, 150 shows as 100
        // and -5 as 0.
        mProgressBar.setProgress(progress);
    }

    public int getProgress() {
       return mProgressBar.getProgress();
    }

    @Override
    public s createUserdata(Globals context, LuaValue metatable, Varargs selfData)
    {
        // Supplies the script-facing userdata for this view to the base class.
        return new LiLuaUDProgressView(this, context, metatable, selfData);
    }

}
