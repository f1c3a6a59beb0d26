package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.frag.mine.MessageFrag;
import com.mobile.videonews.li.video.frag.mine.ReplyListFrag;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 */
public class MessageAty extends BaseDelayAty {

	private CustomTitleBar2 titleBar;

	private PagerSlidingTabStrip2 tabStrip;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Order is fixed: index 0 is a ReplyListFrag, and 1 and 2 are MessageFrag. The tab click
	 * handler casts by these indexes and showRedDot branches on them, so reordering this list
	 * needs both changed.
	 */
	private List<BaseFragment> fragments;

	@Override
	public void initView() {
		titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_message);
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.indicator_activity_message);
		viewPager = (ViewPager) findViewById(R.id.viewpager_activity_message);
	}

	@Override
	public void initListener() {
		pageHelper = new DefaultActionPresenter(this, null) {
			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) MessageAty.this.findViewById(R.id.rl_activity_message);
			}

			@Override
			protected boolean hasBottomMenu() {
				return true;
			}
		};
		pageHelper.setBottomMenuVisible(true);
		pageHelper.getBottomMenu().setEnabled(true);


		titleBar.setTitleText(R.string.message_act_page);
		titleBar.setLeftImageView(R.drawable.my_page_back);
		titleBar.setLeftImageViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});


		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		fragments = new ArrayList<>();

		fragments.add(ReplyListFrag.newInstance());
		fragments.add(MessageFrag.newInstance(0));
		fragments.add(MessageFrag.newInstance(1));


		viewPager.setAdapter(pagerAdapter);

		tabStrip.setTabPaddingLeftRight(ScreenUtils.dip2px(18));
		tabStrip.setTitleTabClick(new OnTabClickListener() {
			@Override
			public void onTabClick(int currentItem) {
				// Tapping the tab that is already shown scrolls that page to the top. Tapping any
				// other tab only switches pages.
				if (currentItem == viewPager.getCurrentItem()) {
					if (currentItem != 0){
						((MessageFrag) fragments.get(currentItem)).scrollToTop();
					} else {
						((ReplyListFrag) fragments.get(currentItem)).scrollToTop();
					}
				}
			}
		});
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Runs on every selection of a page, not only the first one.
				fragments.get(arg0).lazyLoad();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// A limit of 3 is more than the two neighbours a three-page pager needs, so no page is
		// destroyed when the user swipes away.
		viewPager.setOffscreenPageLimit(3);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.parseColor("#333333"));

		// Paint text size is in pixels, not dp, so the measured width does not grow with screen
		// density.
		paint.setTextSize(14);

		// 按全部标签文字的宽度计算标签栏宽度
		int tabWitdh = (int) paint.measureText("回复我的系统消息推送消息");
		// The strip is widened by a quarter of the space the labels leave free. For example, a
		// 1080 px screen with 300 px of text gives 1080 - (780 / 4) = 885 px wide and 40 dp high.
		ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - tabWitdh) / 4, ScreenUtils.dip2px(40));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		f_2.a(this,ev,viewPager);
		return super.dispatchTouchEvent(ev);
	}

	public void refreshTabs() {
		tabStrip.notifyDataSetChanged();
	}

	class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip2.TabRedDotProvider {

		private String[] titles;


		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			// The titles array needs at least as many entries as fragments, because getPageTitle
			// indexes it by position without a bounds check.
			titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.message_frag);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public boolean showRedDot(int position) {
			if(position == 0) {
				// Any mark other than the string "0" shows the dot. The third tab never shows one.
				return !UnReadMsgManager.getInstance().getAtMeMark().equals("0");
			}else if(position == 1){
				return !UnReadMsgManager.getInstance().getSysMsgMark().equals("0");
			}
			return false;
		}
	}

	@Override
	public void pauseWork() {
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setupScreen(this,true,true);
	}

	@Override
	public void handleBack() {
		finish();
	}

	@Override
	public void restartWork() {

	}

	@Override
	public void destroyWork() {
	}

	@Override
	public void stopWork() {
		
	}

	@Override
	public void startWork() {
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onDelayed() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
	}

}
