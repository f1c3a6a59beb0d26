/*
 * Supplies a pager with one image page per URL, in the order the URLs were passed to addUrl.
 * instantiateItem builds each page on demand and destroyItem removes it. Each page's key is the
 * image view itself, and isViewFromObject compares by identity. Pager state is neither saved nor
 * restored.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.report.ReporterHub;
import cn.com.norvarex.common.callback.ClickCallback;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.image.ImageOptions;
import cn.com.norvarex.common.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    /**
     * The list order is the page order; getCount and instantiateItem both read this list, so
     * position n shows the n-th added URL.
     */
    private List<String> urls = new ArrayList<>();
    ClickCallback clickCallback;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgUrl = urls.get(position);
        Context context = container.getContext();
        NorvarexImageView imageView = new NorvarexImageView(context);
        imageView.setReport(ReporterHub.errorReporter.getReport());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.loadImage(new ImageOptions.ImageOptionsBuilder()
                .setPlaceholder(ResourceUtil.getDrawableId(context, "norvarex_live_loading"))
                .setUrl(imgUrl)
                .build());
        // The listener is given this adapter, not the current value of clickCallback.
        imageView.setOnClickListener(new PageClickListener(this));

        container.addView(imageView);

        // Returning the same view that was added is what lets isViewFromObject match pages by
        // reference and lets destroyItem cast the key back to a View.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves the pager nothing to hand back, which matches restoreState
        // ignoring its arguments.
        return null;
    }

    public void addUrl(String url) {
        urls.add(url);
    }


    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
