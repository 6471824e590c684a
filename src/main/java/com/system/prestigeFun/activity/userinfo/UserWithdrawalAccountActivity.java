/*
 * Sets up a withdrawal-account screen: it shows the header's back and right-side areas, hides
 * headconrel1, sets a back-arrow icon and the title, then handles taps. onCreate runs initView,
 * then the empty initData, then initEvent. A tap on the back area closes the screen, and a tap on
 * the zfb image closes it and opens AddzfbActivity.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;

public class UserWithdrawalAccountActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "UserWithdrawalAccountActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_withdrawal_account);

		// initView must run before initEvent, because initEvent attaches listeners to the fields
		// that initView looks up, and in the other order those fields would still be null.
		initView();
		initData();
		initEvent();
	}


	@Override
	public Activity getActivity() {
		return this;
	}

	//UI显示区(操作UI)<<

	RelativeLayout headerthemeleft;//返回按钮
	ImageView user;//返回按钮图标
	LinearLayout headerright;//右侧按钮
	ImageView typelog;//右侧按钮图标
	TextView headercontent;//头部内容

	RelativeLayout headconrel1;

	ImageView zfb;//支付宝


	@Override
	public void initView() {//必须调用
		headerthemeleft=(RelativeLayout)findView(R.id.headerthemeleft);
		user=(ImageView)findView(R.id.user);//头部图标自定义
		headerright=(LinearLayout)findView(R.id.headerright);//头部右侧内容
		typelog=(ImageView)findView(R.id.typelog);//头部图标自定义
		headercontent=(TextView)findView(R.id.tvBaseTitle);//头部内容
		headconrel1=(RelativeLayout)findView(R.id.headconrel1);
		zfb=(ImageView)findView(R.id.zfb);//支付宝

		headerthemeleft.setVisibility(View.VISIBLE);//显示头部返回按钮
		headerright.setVisibility(View.VISIBLE);//显示头部右侧按钮
		headconrel1.setVisibility(View.GONE);

		Drawable goback = context.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(goback);//设置返回按钮

		headercontent.setText("提现账户");

	}

	//UI显示区(操作UI)>>


	//Event事件区(只要存在事件监听代码就是)<<

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {//必须调用
		zfb.setOnClickListener(this);//支付宝
		headerthemeleft.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {//事件处理
		Intent i;
		// Only the back area and the zfb image get this listener, so no other ID reaches here and
		// nothing else is handled.
		switch (v.getId()) {
			case R.id.headerthemeleft://头部返回按钮
				finish();
				break;
			case R.id.zfb://添加支付宝
				// Finishing first takes this screen off the back stack, so leaving AddzfbActivity
				// does not return here.
				finish();
				i = new Intent(UserWithdrawalAccountActivity.this,AddzfbActivity.class);
				toActivity(i);
				break;
		}
	}

	//Event事件区(只要存在事件监听代码就是)>>

}
