/*
 * Configures a V4BasePlayFragment whose list is driven by MyContListPresenter, using a plain
 * V4BasePlayAdapter, the StatCode.AREA_MY_CONT page tag and target position 0. After the base
 * initData it builds the presenter, sets the screenTop and screenBottom bounds and the cover id,
 * links the adapter to the refresh layout, and then starts loading.
 */
package com.mobile.videonews.li.video.frag.main;

import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.pages.paike.MyContListPresenter;
import com.mobile.videonews.li.video.stat.StatCode;

public class MyContFrag extends V4BasePlayFragment {
    private boolean autoPlayEnabled = false;

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_top_page_v2;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createPlayAdapter();
    }

    @Override
    protected String getPageTag() {
        return StatCode.AREA_MY_CONT;
    }

    @Override
    protected int getTargetPosition() {
        return 0;
    }

    public V4BasePlayAdapter createPlayAdapter() {
        return new V4BasePlayAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // Built after super.initData so that the base setup is done. The presenter's container is
        // this page's relative_item_page view.
        presenter = new MyContListPresenter(getActivity(),MyContFrag.this){
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup)findView(R.id.relative_item_page);
            }
        };
        // The top bound is the status bar height plus 54.5dp in pixels; the bottom bound is the
        // full screen height.
        screenTop = (int) (ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2pxF(54.5f));
        screenBottom = ScreenUtils.getScreenHeight();
        setCoverId(R.id.rl_item_video_list_video);
        adapter.setRefreshLayout(refreshLayout);
        // Loading starts last, once the adapter holds its refresh layout.
        presenter.setLoading(true);
    }

}
