/*
 * Submits a report with a typed reason. Intent extras choose the target: otherid, type, bar_id and
 * video_order. All four, plus the current user's id and the reason, go to HttpRequest.Complaint
 * with request code 1. A success code closes the screen, while failures keep it open with the
 * reason still entered.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
 * 举报: type 1 用户 (otherid), 2 帖子 (otherid, bar_id), 3 抢聊订单 (otherid, video_order)
 */
public class ReportActivity extends BaseActivity implements OnHttpResponseListener, OnClickListener {
	private static final String TAG = "ReportActivity";
	RelativeLayout headerthemeleft;
	ImageView user, typelog;
	LinearLayout headerright;
	TextView headercontent, headconfrim;
	EditText reportreason;
	int otherid, type, bar_id, video_order;
	/**
	 * Set in onCreate before initView; Complaint reads its id inside the background task.
	 */
	Persion b_person = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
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
		reportreason = (EditText) findView(R.id.reportreason);
		// The header's right area is turned into the submit control: its icon is hidden, the "提交"
		// text is shown, and initEvent attaches the click handler to headerright.
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headercontent.setText("举报");
		user.setImageResource(R.mipmap.goback);
		typelog.setVisibility(View.GONE);
		headconfrim.setText("提交");
		headconfrim.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		otherid = getIntent().getIntExtra("otherid", 0);
		// type defaults to 1 when absent, and the three id extras default to 0. Extras that a
		// caller did not set are therefore sent as 0.
		type = getIntent().getIntExtra("type", 1);
		bar_id = getIntent().getIntExtra("bar_id", 0);
		video_order = getIntent().getIntExtra("video_order", 0);
	}

	/**
	 * reason is final so the Runnable can capture it. The caller shows the progress dialog before
	 * calling this.
	 */
	private void Complaint(final String reason) {
		runThread(TAG + "Complaint", new Runnable() {
			@Override
			public void run() {
				HttpRequest.Complaint(1, ReportActivity.this, b_person.getId(), otherid, reason, type, bar_id, video_order, null);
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
						showShortToast("举报成功");
						finish();
					} else {
						showShortToast("举报失败");
					}
				} else {
					showShortToast("网络异常");
				}
				// Dismissed after every outcome of request 1, including network errors.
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
				String reason = reportreason.getText().toString().trim();
				// Checked after trimming, so a reason of only spaces is rejected and no request is
				// made.
				if (reason.equals("")) {
					showShortToast("请输入举报原因");
				} else {
					showProgressDialog();
					Complaint(reason);
				}
				break;
		}
	}
}
