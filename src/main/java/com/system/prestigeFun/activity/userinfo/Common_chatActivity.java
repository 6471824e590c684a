/*
 * Lets the signed-in person choose an amount from a list and save it to the server. initView fills
 * AdapterAddSalaryname from a fixed array. Tapping the header's right side builds a Persion
 * holding only the id and the adapter's chosen value, then sends it as JSON with request code 1 on
 * a worker thread. A successful reply replaces the stored current person. Leaving by the header
 * back view or the back key returns result code 1.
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

public class Common_chatActivity extends BaseActivity implements
		OnHttpResponseListener, OnClickListener {
	private static final String TAG = "Common_chatActivity";
	TextView headercontent;
	RelativeLayout headerthemeleft;
	LinearLayout headerright;
	ImageView user;
	ImageView typelog;
	TextView headconfrim;
	ListView list_view;
	String price = "3";
	private int chatnum = 0;
	/**
	 * Must be set from the application in onCreate before a save, since onClick reads its id; a
	 * successful save replaces it with the server's copy.
	 */
	Persion b_person = null;
	AdapterAddSalaryname adapter;
	int sdk;
	int[] prices = null;
	RelativeLayout[] tcs;
	RadioButton[] buttons;
	TextView[] data;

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

	@Override
	public void initView() {
		headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
		user = (ImageView) findView(R.id.user);
		headerright = (LinearLayout) findView(R.id.headerright);
		typelog = (ImageView) findView(R.id.typelog);
		headercontent = (TextView) findView(R.id.tvBaseTitle);
		headconfrim = (TextView) findView(R.id.headconfrim);
		list_view = (ListView) findView(R.id.list_view);
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headercontent.setText("普通聊天");
		Drawable userPress = context
				.getResources().getDrawable(R.mipmap.goback);
		user.setBackgroundDrawable(userPress);
		typelog.setVisibility(View.GONE);
		headconfrim.setText("保存");
		headconfrim.setVisibility(View.VISIBLE);
		// The two amounts handed to the adapter along with type 1; whatever getSal returns from it
		// is the value that gets saved.
		prices = new int[] { 0, 10 };
		adapter = new AdapterAddSalaryname(prices, context, 1);
		list_view.setAdapter(adapter);

	}

	@Override
	public void initData() {

	}

	public void upload(final String json) {
		runThread("Common_chatActivityUpvideo", new Runnable() {
			public void run() {
				HttpRequest.editDate(1, Common_chatActivity.this, json);
			}
		});
	}

	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		switch (requestCode) {
		case 1:
			if (e == null && resultJson != null) {
				Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
				if (rcode.getCode() == 1) {
					Persion p = JSON.parseObject(
							JSON.toJSONString(rcode.getData()), Persion.class);
					b_person = p;
					// The stored person is cleared with logout and then set to the Persion parsed
					// from data, so the application holds the server's version.
					PureTalkApplication.getInstance().logout();
					PureTalkApplication.getInstance().saveCurrentPersion(p);
					showShortToast("设置成功");
				} else {
					showShortToast("设置失败");
				}
			} else {
				showShortToast("网络异常");
			}
			// Closes the dialog opened in onClick, whatever the outcome.
			dismissProgressDialog();
			break;
		}
	}

	@Override
	public void initEvent() {
		headerright.setOnClickListener(this);
		headerthemeleft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerthemeleft:
			// Both exits, this one and the one in onKeyDown, hand back the launching intent
			// unchanged with result code 1.
			setResult(1, getIntent());
			finish();
			break;
		case R.id.headerright:
			showProgressDialog();
			Persion p = new Persion();
			p.setId(b_person.getId());
			p.setSms_money(adapter.getSal());
			upload(JSON.toJSONString(p));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys are reported as handled without reaching super.
			return flag;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(1, getIntent());
			finish();
			return flag;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
