/*
 * Shows a swipeable three-page introduction, with each page a GuideFragment built around one
 * drawable. Creating the screen records firstStart as "true", and LoginScreen checks that record
 * so later launches go to MainActivity instead of back here.
 */
package com.brarivex.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.brarivex.fragment.GuideFragment;
import com.brarivex.fragment.MyFragmentPagerAdapter;
import com.brarivex.util.AppUtil;

import java.util.ArrayList;

/**
 * 功能：引导页面
 */
public class GuideScreen extends FragmentActivity {

	private ViewPager mPager;// 页卡容器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_guide);
		initViews();

		// 第一次启动，后，记录状态。
		AppUtil.saveRecord(this, "firstStart", "true");
	}

	/**
	 * 
	 * 功能： 初始化视图
	 */
	private void initViews() {

		mPager = (ViewPager) findViewById(R.id.sg_vp);

		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

		GuideFragment guideFragement1 = new GuideFragment(R.drawable.guide_1);
		GuideFragment guideFragement2 = new GuideFragment(R.drawable.guide_2);
		// Only the third page gets the extra true argument, so whatever GuideFragment does with it
		// happens on the last page alone.
		GuideFragment guideFragement3 = new GuideFragment(R.drawable.guide_3,
				true);

		fragmentsList.add(guideFragement1);
		fragmentsList.add(guideFragement2);
		fragmentsList.add(guideFragement3);

		// 设置缓存页面个数(mPager.setOffscreenPageLimit()没有设置大小时默认为1)
		mPager.setOffscreenPageLimit(2);
		// 设置滑动页面间距
		mPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.viewpagermargin));

		// The off-screen limit of 2 set above means all three fragments stay attached whichever
		// page is showing.
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
	}

}
