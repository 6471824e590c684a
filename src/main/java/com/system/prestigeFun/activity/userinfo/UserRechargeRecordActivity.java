/*
 * Shows the logged-in user's recharge history. onCreate fetches it on a background thread with
 * request code 1, and onHttpResponse appends the parsed Recharge rows to the list that
 * RecordAdapter was built on. The header gets three column titles, and the adapter also receives
 * the user's nickname and the value 1. A failed or refused reply shows the error layout instead of
 * hiding it, and the back header closes the screen.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.RecordAdapter;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.Recharge;
import com.system.prestigeFun.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 用户-充值明细
 */
public class UserRechargeRecordActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {
    private static final String TAG = "UserRechargeRecordActivity";
    RelativeLayout headerthemeleft;//返回
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    TextView headercontent;
    RelativeLayout headconrel1;
    TextView text1;//表头
    TextView text2;
    TextView text3;
    ListView listview;
    RecordAdapter recordAdapter;
    /**
     * Created at field setup so it exists before initView hands it to the adapter; it is only
     * appended to, never reassigned.
     */
    List<Recharge> list = new ArrayList<>();
    RelativeLayout rela_error;

    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recharge_record);
        // Closed in onHttpResponse on every path.
        showProgressDialog();
        // b_person must be set before initView, which reads the nickname, and before LoadData,
        // which sends the id.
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
    public void initView() {//必须调用

        headerthemeleft = findView(R.id.headerthemeleft);
        user = findView(R.id.user);
        headerright = findView(R.id.headerright);
        typelog = findView(R.id.typelog);
        headercontent = findView(R.id.tvBaseTitle);
        headconrel1 = findView(R.id.headconrel1);
        text1 = findView(R.id.text1);
        text2 = findView(R.id.text2);
        text3 = findView(R.id.text3);
        rela_error = findView(R.id.rela_error);
        listview = findView(R.id.listview1);


        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        headercontent.setText("充值明细");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);

        text1.setText("用户名");
        text2.setText("时间");
        text3.setText("金额");


        recordAdapter = new RecordAdapter(this, list, b_person.getNick_name(), 1);
        // The adapter reads the list directly, so rows added later appear once
        // notifyDataSetChanged is called.
        listview.setAdapter(recordAdapter);

    }


    @Override
    public void initData() {//必须调用
        LoadData();
    }

    public void LoadData() {
        runThread("UserRechargeRecordActivityLoadData", new Runnable() {
            @Override
            public void run() {
                // The reply lands in onHttpResponse case 1, the only case handled.
                HttpRequest.Recharge(1, UserRechargeRecordActivity.this,b_person.getId(), 1);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Rcode rcode = null;
        switch (requestCode) {
            case 1://获取充值记录
                if (e == null && resultJson != null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        List<Recharge> list1 = JSON.parseArray(JSON.toJSONString(rcode.getData()), Recharge.class);
                        // Rows are appended, not swapped; the screen makes one request in
                        // onCreate, so the list starts empty.
                        list.addAll(list1);
                        // The error layout is hidden on any success, even when the server returns
                        // no rows.
                        rela_error.setVisibility(View.GONE);
                    } else {
                        rela_error.setVisibility(View.VISIBLE);
                    }

                } else {
                    rela_error.setVisibility(View.VISIBLE);
                }
                // The adapter is notified and the dialog closed on every path, success or failure.
                recordAdapter.notifyDataSetChanged();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {//必须调用
        headerthemeleft.setOnClickListener(this);
    }


    //事件处理
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                // Finishes without setting a result.
                finish();
                break;
        }
    }
}
