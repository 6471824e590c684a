/*
 * Lists the current user's grab-chat orders, held as BalanceOfPayments records, page by page.
 * LoadUserGrabchatData sends pageIndex and the user id with request code 1, and onHttpResponse
 * appends each page to balanceOfPaymentsList, the list the adapter displays. A pull-down clears
 * the list and reloads page 1; a pull-up increments pageIndex and appends the next page.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterUserGrabChat;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 个人中心->我的抢聊页面 (我接的抢聊订单)
 */
public class UserGrabChatActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    RelativeLayout headerthemeleft;
    ImageView user;
    TextView headercontent;//标题
    LinearLayout headerright;
    PullToRefreshView pullusergrabchat;
    ListView usergrabchat_list;
    RelativeLayout rela_error;
    AdapterUserGrabChat adapterUserGrabChat;
    /**
     * Same list instance the adapter displays. It changes through addAll in onHttpResponse and
     * clear in onHeaderRefresh, each followed by a notifyDataSetChanged on the response path.
     */
    List<BalanceOfPayments> balanceOfPaymentsList;
    /**
     * 1-based page counter shared by both refresh handlers; the background request reads it when
     * it runs.
     */
    int pageIndex = 1;
    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_grabchat);
        // Shown before the first load; the request-1 branch of onHttpResponse dismisses it.
        showProgressDialog();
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
        return new Intent(context, UserGrabChatActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerright = (LinearLayout) findView(R.id.headerright);
        pullusergrabchat = (PullToRefreshView) findView(R.id.pullusergrabchat);
        usergrabchat_list = (ListView) findView(R.id.usergrabchat_list);
        rela_error = (RelativeLayout) findView(R.id.rela_error);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("我的抢聊");
        user.setImageResource(R.mipmap.goback);

        balanceOfPaymentsList = new ArrayList<>();
        pullusergrabchat.setOnHeaderRefreshListener(this);
        pullusergrabchat.setOnFooterRefreshListener(this);
        // type 1: 每行显示发起人 (付费方) 的头像
        adapterUserGrabChat = new AdapterUserGrabChat(context, balanceOfPaymentsList, imageLoader, roundptions, 1);
        usergrabchat_list.setAdapter(adapterUserGrabChat);
    }

    @Override
    public void initData() {
        LoadUserGrabchatData();
    }

    /**
     * 获取我的抢聊
     */
    public void LoadUserGrabchatData() {
        runThread("UserGrabChatActivityLoadUserGrabchatData", new Runnable() {
            @Override
            public void run() {
                // pageIndex is read at run time, so it reflects the latest refresh handler that
                // changed it.
                HttpRequest.LoadUserGrabchatData(1, UserGrabChatActivity.this, pageIndex, b_person.getId());
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 appends the page and shows the list. A non-1 code on page 1 swaps in
                    // the error layout, and on a later page it only shows the end-of-data toast.
                    // For example, a failed page 2 keeps page 1's rows.
                    if (rcode.getCode() == 1) {
                        balanceOfPaymentsList.addAll(JSON.parseArray(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class));
                        pullusergrabchat.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else if (pageIndex == 1) {
                        pullusergrabchat.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        showShortToast("没有更多数据");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Runs on every outcome, so the adapter refreshes, both refresh indicators stop
                // and the dialog closes even after a network error.
                adapterUserGrabChat.notifyDataSetChanged();
                pullusergrabchat.onFooterRefreshComplete();
                pullusergrabchat.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            }
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft://返回
                finish();
                break;
        }
    }

    /**
     * 上拉加载方法
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, from page 1 this requests page 2, whose rows are appended after page 1's.
        pageIndex++;
        LoadUserGrabchatData();
    }

    /**
     * 下拉刷新方法
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
        // The list is cleared before the request, so it stays empty until the reply arrives. If
        // page 1 then fails, the error layout is shown.
        balanceOfPaymentsList.clear();
        LoadUserGrabchatData();
    }
}
