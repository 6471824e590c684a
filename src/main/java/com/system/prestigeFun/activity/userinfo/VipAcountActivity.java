/*
 * Shows a translucent prompt that displays how many Persion entries were passed in through the
 * intent. Its left button opens VipActivity and its cancel button closes the prompt.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Persion;

import java.util.ArrayList;

import zuo.biao.library.base.BaseActivity;

public class VipAcountActivity extends BaseActivity implements OnClickListener{

	TextView dialogleft;
	TextView dialogquxiao;
	TextView dialogcontext;
	TextView fakenum;
	LinearLayout linvipcount;
	ArrayList<Persion> fankeplist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipcount);
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * The list goes in under the key "fankeplist", which initView reads back with the same key, so
	 * the two strings must match.
	 */
	public static Intent createIntent(Context context,ArrayList<Persion> readMeRecords) {
		return new Intent(context, VipAcountActivity.class).putExtra("fankeplist", readMeRecords);
	}

	//UI显示区(操作UI)
	@Override
	public void initView() {
		
		fakenum=(TextView)findView(R.id.fakenum);
		dialogleft=(TextView)findView(R.id.dialogleft);
		dialogquxiao=(TextView)findView(R.id.dialogquxiao);
		dialogcontext=(TextView)findView(R.id.dialogcontext);
		linvipcount=(LinearLayout)findView(R.id.linvipcount);
		// ARGB colour with alpha 0xb0 over black, so the screen behind shows through darkened.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		linvipcount.setBackgroundDrawable(dw);
		Intent in=getIntent();
		fankeplist=(ArrayList<Persion>) in.getExtras().get("fankeplist");
		// A missing list shows "(0)", and otherwise the size is shown, so three entries give
		// "(3)".
		if(fankeplist==null){
			fakenum.setText("(0)");
		}else{
			fakenum.setText("("+fankeplist.size()+")");
		}
		
	}

	@Override
	public void initData()
	{
	}

	//事件处理区
	@Override
	public void initEvent()
	{
		dialogleft.setOnClickListener(this);
		dialogquxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		// Opens the VIP screen without finishing this one, so going back from VipActivity returns
		// here.
		case R.id.dialogleft:
			Intent intent=new Intent(this,VipActivity.class);
			toActivity(intent);
			break;
		case R.id.dialogquxiao:
			finish();
			break;
		}
	}

}
