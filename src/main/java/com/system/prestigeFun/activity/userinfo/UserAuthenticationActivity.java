/*
 * Applies for anchor certification. Tapping the header's submit area sends a Persion holding only
 * the current user's id and play_ident 2 through HttpRequest.editDate with request code 1. On a
 * success code, the person returned by the server replaces the stored current user and result code
 * 1 is set before finishing, so the launching screen can tell that the application went through.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 主播认证: 提交申请 (play_ident 2 认证中), 成功后返回 1
 */
public class UserAuthenticationActivity extends BaseActivity implements OnHttpResponseListener, OnClickListener {
	private static final String TAG = "UserAuthenticationActivity";
	RelativeLayout headerthemeleft;
	ImageView user, typelog;
	LinearLayout headerright;
	TextView headercontent, headconfrim;
	/**
	 * Set in onCreate; only its id is used, when the submit click builds the request body.
	 */
	Persion b_person = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_authentication);
		b_person = PureTalkApplication.getInstance().getCurrentPersion();
		initView();
		initData();
		initEvent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, UserAuthenticationActivity.class);
	}

	@Override
	public void initView() {
		headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
		user = (ImageView) findView(R.id.user);
		headerright = (LinearLayout) findView(R.id.headerright);
		typelog = (ImageView) findView(R.id.typelog);
		headercontent = (TextView) findView(R.id.tvBaseTitle);
		headconfrim = (TextView) findView(R.id.headconfrim);
		// The right header area becomes the submit control, with the text "提交" replacing the icon.
		// initEvent attaches the click handler to headerright.
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headercontent.setText("主播认证");
		user.setImageResource(R.mipmap.goback);
		typelog.setVisibility(View.GONE);
		headconfrim.setText("提交");
		headconfrim.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
	}

	/**
	 * Takes a JSON string already built by onClick and sends it on a task named after TAG.
	 */
	private void upload(final String json) {
		runThread(TAG + "upload", new Runnable() {
			@Override
			public void run() {
				HttpRequest.editDate(1, UserAuthenticationActivity.this, json);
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
						// data is serialised back to JSON and parsed as Persion, turning whatever
						// object Rcode holds into a typed Persion.
						Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
						// The stored current user is cleared first and then replaced by the person
						// from the response.
						PureTalkApplication.getInstance().logout();
						PureTalkApplication.getInstance().saveCurrentPersion(p);
						showShortToast("提交成功，请等待审核");
						// The result is set only on success. Leaving through the back button does
						// not set it.
						setResult(1);
						finish();
					} else {
						showShortToast("提交失败");
					}
				} else {
					showShortToast("网络异常");
				}
				dismissProgressDialog();
				break;
		}
	}

	@Override
	public void initEvent() {
		headerthemeleft.setOnClickListener(this);
		headerright.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.headerthemeleft:
				finish();
				break;
			case R.id.headerright:
				showProgressDialog();
				// A fresh Persion is used, so only id and play_ident are set explicitly; every
				// other field keeps its default in the JSON that is sent.
				Persion persion = new Persion();
				persion.setId(b_person.getId());
				persion.setPlay_ident(2);
				upload(JSON.toJSONString(persion));
				break;
		}
	}
}
