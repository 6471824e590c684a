/*
 * A small prompt screen with no data or network work: initView binds three views, initEvent makes
 * the activity their single click listener, and onClick acts by view id.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;

/**
 * The prompt to become a verified host: dialogleft opens the verification, quxiao and quxiaoout
 * close it.
 */
public class ChenDloingActivity extends BaseActivity implements OnClickListener{

	TextView dialogleft;
	ImageView quxiao;
	RelativeLayout quxiaoout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengw);
		initView();
		initData();
		initEvent();
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	/**
	 * Callers open the prompt through this intent, which carries no extras.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ChenDloingActivity.class);
	}
	@Override
	public void initView() {
		dialogleft=(TextView)findView(R.id.dialogleft);
		quxiao=(ImageView)findView(R.id.quxiao);
		quxiaoout=(RelativeLayout)findView(R.id.quxiaoout);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initEvent() {
		dialogleft.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		quxiaoout.setOnClickListener(this);
	}
	/**
	 * finish runs after every click, the dialogleft one included, so this prompt leaves the back
	 * stack once UserAuthenticationActivity opens.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialogleft) {
			toActivity(UserAuthenticationActivity.createIntent(context));
		}
		finish();
	}
	
}
