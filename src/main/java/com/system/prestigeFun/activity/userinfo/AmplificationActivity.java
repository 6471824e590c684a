/*
 * Shows the images in the static goodsimglists list in a swipeable full-screen pager, starting at
 * the intent's "index" page; tapping any image closes the screen. The caller must fill
 * goodsimglists before starting the activity, because initData reads the list once during onCreate
 * and builds one ImageView per entry.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.ViewPagerAdapter;
import com.system.prestigeFun.model.Image;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * 查看大图: goodsimglists 的图片, 从 index 那张开始, 左右滑动切换, 点击关闭
 */
public class AmplificationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static list that callers fill before launching. The pager's views are built from it once in
	 * initData, so changes made afterwards do not reach an open pager.
	 */
	public static List<Image> goodsimglists = new ArrayList<>();
	ViewPager amplificationpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amplification);
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView() {
		amplificationpager = (ViewPager) findView(R.id.amplificationpager);
	}

	@Override
	public void initData() {
		List<View> pages = new ArrayList<>();
		for (Image image : goodsimglists) {
			ImageView page = new ImageView(context);
			// Each page is loaded asynchronously by the shared imageLoader using the base
			// activity's display options.
			imageLoader.displayImage(image.getPath(), page, options);
			page.setOnClickListener(this);
			pages.add(page);
		}
		amplificationpager.setAdapter(new ViewPagerAdapter(pages));
		// Without an "index" extra the pager opens on the first image (position 0).
		amplificationpager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
