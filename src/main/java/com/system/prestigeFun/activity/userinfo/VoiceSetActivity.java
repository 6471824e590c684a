/*
 * Lets the user pick a per-use voice charge and save it to the server. The allowed prices come
 * from the intent extras "num" (upper bound) and "chargemoneyqj" (step) and are shown through
 * AdapterAddSalaryname. Tapping the header's right area sends the user id with the adapter's
 * selected price (request code 1). A successful reply replaces the application's current user.
 * Leaving through the header or the back key returns result code 1.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterAddSalaryname;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class VoiceSetActivity extends BaseActivity implements OnHttpResponseListener,OnClickListener {
	private static final String TAG = "VoiceSetActivity";
	AdapterAddSalaryname adapter;
	String price = "3";
	/**
	 * Stays null when num is 0; otherwise it holds the multiples of chargemoneyqj from 0 up to
	 * num.
	 */
	int[] prices=null;
	RelativeLayout headerthemeleft;//左主题背景
	ImageView user;
	LinearLayout headerright;//右主题背景
	ImageView typelog;
	TextView headercontent;
	TextView headconfrim;
	ListView list_view;
	RadioButton[] buttons;
	TextView[] data;
	RelativeLayout[] tcs;
	/**
	 * Upper bound of the charge, read from the intent extras.
	 */
	private int num=0;
	/**
	 * Step between neighbouring prices, read from the intent extras.
	 */
	private int chargemoneyqj=1;
	int sdk;
	Persion b_person = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viedo_set);
		b_person = PureTalkApplication.getInstance().getCurrentPersion();
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	//UI显示区(操作UI)
	@Override
	public void initView() {
		headerthemeleft=(RelativeLayout)findView(R.id.headerthemeleft);
		user=(ImageView)findView(R.id.user);
		headerright=(LinearLayout)findView(R.id.headerright);
		typelog=(ImageView)findView(R.id.typelog);
		headercontent=(TextView)findView(R.id.tvBaseTitle);
		headconfrim=(TextView)findView(R.id.headconfrim);
		list_view=(ListView)findView(R.id.list_view);
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headercontent.setText("语音收费设置");
		Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(drawable);
		typelog.setVisibility(View.GONE);
		headconfrim.setText("保存");
		headconfrim.setVisibility(View.VISIBLE);
		// Missing extras fall back to 0.
		num=getIntent().getExtras().getInt("num",0);
		chargemoneyqj=getIntent().getExtras().getInt("chargemoneyqj",0);
		// With no upper bound there is nothing to offer, so prices stays null when handed to the
		// adapter.
		if(num==0){
			showShortToast("暂未设置收费标准");
		}else{
			// Integer division sets the count, so chargemoneyqj must be nonzero whenever num is.
			// For num 10 and step 3 the length is 4, giving 0, 3, 6 and 9; for step 5 it gives 0,
			// 5 and 10.
			prices=new int[num/chargemoneyqj+1];
			for(int i=0;i<prices.length;i++){
				prices[i]=chargemoneyqj*i;
			}
		}
		adapter = new AdapterAddSalaryname(prices, context, 2);
		list_view.setAdapter(adapter);
	}

	//Data数据区
	@Override
	public void initData()
	{
	}
	public void upload(final String json) {
		this.runThread(TAG + "Upvideo", new Runnable() {
			@Override
			public void run() {
				// Request code 1 routes the reply to case 1 of onHttpResponse.
				HttpRequest.editDate(1, VoiceSetActivity.this, json);}});
	}
	
	
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e)
	{
		switch (requestCode)
		{
			case 1:
				if (e == null && null != resultJson)
				{
					Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
					if (rcode.getCode() == 1)
					{
						Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()),Persion.class);
						// The returned user replaces both the local copy and the application's
						// stored user, so later saves use the updated record.
						b_person = p;
						PureTalkApplication.getInstance().logout();
						PureTalkApplication.getInstance().saveCurrentPersion(p);
						showShortToast("设置成功");
					}
					else
					{
						showShortToast("设置失败");
					}
				}
				else
				{
					showShortToast( "网络异常");
				}
				// Closes the dialog opened in onClick on every outcome.
				dismissProgressDialog();
				break;
		}
	}

	//事件处理区
	@Override
	public void initEvent()
	{
		headerright.setOnClickListener(this);
		headerthemeleft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.headerthemeleft:
            setResult(1, getIntent());
            finish();
			break;
		case R.id.headerright:
			showProgressDialog();
			// A new Persion carrying just the current user's id and the price read from the
			// adapter is serialized as the request body.
			Persion persion=new Persion();
			persion.setId(b_person.getId());
			persion.setVoice_money(adapter.getSal());
			upload(JSON.toJSONString(persion));
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed so they change nothing. Back on ACTION_DOWN returns result 1
		// like the header's left area, and other keys go to the base class.
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// 屏蔽音量键
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(1, getIntent());
            finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
}
