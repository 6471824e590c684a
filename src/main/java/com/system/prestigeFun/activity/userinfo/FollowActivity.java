/*
 * Lists, in a grid, either the people the current user follows (flag 2, the default) or the user's
 * followers (flag 3), loaded page by page. LoadFriends sends the user id, flag and pageIndex
 * through HttpRequest.friends with request code 1. onHttpResponse appends each page to
 * listpersion, the same list the adapter displays. A pull-down resets to page 1 and clears the
 * list before loading; a pull-up increments pageIndex and appends the next page.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterPersion;
import com.system.prestigeFun.application.PureTalkApplication;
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
 * 我的关注 (flag 2) 和 我的粉丝 (flag 3)
 */
public class FollowActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user;
    TextView headercontent;
    PullToRefreshView pull_follow;
    GridView followlist;
    RelativeLayout rela_error;
    List<Persion> listpersion;
    AdapterPersion adapterpersion;
    /**
     * Read in onCreate before initView runs, because initView uses it to pick the title.
     */
    int flag;
    /**
     * 1-based page number shared by both refresh handlers; the background request reads it when it
     * runs.
     */
    int pageIndex = 1;
    Persion b_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Current logged-in person, read once in onCreate; its id goes with every request.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        flag = getIntent().getIntExtra("flag", 2);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** flag: 2 我关注的人, 3 关注我的人 */
    public static Intent createIntent(Context context, int flag) {
        return new Intent(context, FollowActivity.class).putExtra("flag", flag);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headerright = findView(R.id.headerright);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        pull_follow = findView(R.id.pull_follow);
        followlist = findView(R.id.followlist);
        rela_error = findView(R.id.rela_error);
        headerright.setVisibility(View.GONE);
        // Any flag other than 3 gets the following title.
        headercontent.setText(flag == 3 ? "我的粉丝" : "我的关注");
        user.setImageResource(R.mipmap.goback);
        listpersion = new ArrayList<Persion>();
        // The adapter holds this same list instance, so the grid changes only through addAll or
        // clear followed by notifyDataSetChanged.
        adapterpersion = new AdapterPersion(context, listpersion, imageLoader, options);
        followlist.setAdapter(adapterpersion);
        pull_follow.setOnHeaderRefreshListener(this);
        pull_follow.setOnFooterRefreshListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog();
        LoadFriends();
    }

    public void LoadFriends() {
        runThread("FollowActivityLoadFriends", new Runnable() {
            @Override
            public void run() {
                // flag and pageIndex are read when the thread runs, not when LoadFriends is
                // called.
                HttpRequest.friends(1, FollowActivity.this, b_person.getId(), flag, pageIndex);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 appends the page and shows the grid. A non-1 code on page 1 means
                    // there is nothing to show, so the error layout replaces the grid. On a later
                    // page it only means the end of the data; for example, a failed page 3 keeps
                    // pages 1 and 2 on screen and shows the toast.
                    if (rcode.getCode() == 1) {
                        listpersion.addAll(JSON.parseArray(JSON.toJSONString(rcode.getData()), Persion.class));
                        pull_follow.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else if (pageIndex == 1) {
                        pull_follow.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        showShortToast("没有更多数据");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // These run on every outcome, so both refresh indicators stop and the dialog
                // closes even after a network error.
                adapterpersion.notifyDataSetChanged();
                pull_follow.onHeaderRefreshComplete();
                pull_follow.onFooterRefreshComplete();
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headerthemeleft) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared before the request, so it stays empty until the reply arrives. If
        // page 1 then fails, the error layout is shown.
        pageIndex = 1;
        listpersion.clear();
        LoadFriends();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Each pull-up asks for the following page. For example, from page 1 the request is for
        // page 2, and its rows land after page 1's.
        pageIndex++;
        LoadFriends();
    }
}
