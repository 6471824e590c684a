/*
 * Lists one user's posts page by page in a pull-to-refresh ListView, with the persionid extra
 * choosing whose posts to load. The current user from the application singleton is given to the
 * adapter, and tapping a row opens CommunityDetailsActivity for that post. pageIndex and
 * listbarinivitation are the shared state. A header pull resets both and reloads page 1, a footer
 * pull advances the page, and onHttpResponse appends results or rolls pageIndex back when a page
 * fails. rela_error serves as the empty or error view and retries the current page when tapped.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.community.CommunityDetailsActivity;
import com.system.prestigeFun.adapter.AdapterCommunity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Bar_Invitation;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class HomeDetailCommunityActivity extends BaseActivity implements
        OnHttpResponseListener, View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "HomeDetailCommunityActivity";

    TextView headercontent;
    LinearLayout headerright;
    PullToRefreshView pullhomedecommunity;
    RelativeLayout headertheme, headerthemeleft, rela_error;
    ListView communityhomedelist;
    AdapterCommunity adaptercommunity;
    ImageView user, typelog;
    LinearLayout linheader;
    /**
     * The 1-based page number of the latest request; it only stays advanced when that page
     * actually returned data.
     */
    int pageIndex = 1;
    /**
     * Holds every loaded page in order. It is the list handed to the adapter and read by the item
     * click handler, so it is changed in place rather than replaced.
     */
    List<Bar_Invitation> listbarinivitation;
    Persion b_persion;
    int persionid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_community);
        showProgressDialog();
        // Read before initView because the adapter constructor needs the current user's id, so
        // this must not be null here.
        b_persion = PureTalkApplication.getInstance().getCurrentPersion();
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
        linheader = (LinearLayout) findView(R.id.linheader);
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        pullhomedecommunity = (PullToRefreshView) findView(R.id.pullhomedecommunity);
        communityhomedelist = (ListView) findView(R.id.communityhomedelist);
        rela_error = (RelativeLayout) findView(R.id.rela_error);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("个人动态");
        user.setImageResource(R.mipmap.goback);
        typelog.setVisibility(View.GONE);

        pullhomedecommunity.setOnHeaderRefreshListener(this);
        pullhomedecommunity.setOnFooterRefreshListener(this);

        listbarinivitation = new ArrayList<Bar_Invitation>();

        persionid=getIntent().getIntExtra("persionid", 0);

        adaptercommunity = new AdapterCommunity(context, listbarinivitation,
                imageLoader, options, roundptions, 1, b_persion.getId());
        communityhomedelist.setAdapter(adaptercommunity);
        communityhomedelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(HomeDetailCommunityActivity.this,
                        CommunityDetailsActivity.class);
                intent.putExtra("barinvitationid", listbarinivitation.get(
                        position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        HomeInvitationData();
    }

    public void HomeInvitationData() {
        runThread("HomeDetailCommunityActivityHomeInvitationData",
                new Runnable() {
                    @Override
                    public void run() {
                        // Request code 1 routes the reply to case 1 of onHttpResponse. pageIndex
                        // is read when the thread runs, after the caller has already adjusted it.
                        HttpRequest
                                .HomeInvitationData(1,
                                        HomeDetailCommunityActivity.this,
                                        persionid,
                                        pageIndex);
                    }
                });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // data is re-serialised and parsed as an array of Bar_Invitation, and the
                        // page's rows are appended after the existing ones.
                        List<Bar_Invitation> list = JSON.parseArray(
                                JSON.toJSONString(rcode.getData()),
                                Bar_Invitation.class);
                        listbarinivitation.addAll(list);
                        pullhomedecommunity.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        // A non-success code on page 1 means there is nothing to show, so the list
                        // gives way to rela_error. On a later page it means the end was passed: a
                        // footer pull that moved pageIndex from 3 to 4 is rolled back to 3, so the
                        // next pull asks for page 4 again.
                        if (pageIndex == 1) {
                            pullhomedecommunity.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        } else {
                            pageIndex--;
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    // A network failure undoes the page advance the same way, but page 1 stays at
                    // 1 and the pull view is left visible while rela_error is shown.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    rela_error.setVisibility(View.VISIBLE);
                }
                // Runs on every outcome, so the list redraws and both pull indicators stop whether
                // a header pull, footer pull or retry started the request.
                adaptercommunity.notifyDataSetChanged();
                pullhomedecommunity.onFooterRefreshComplete();
                pullhomedecommunity.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initEvent() {

        rela_error.setOnClickListener(this);
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_error:
                // Retries with the current pageIndex without clearing the list; after a page-1
                // failure this reloads page 1.
                showProgressDialog();
                HomeInvitationData();
                break;
            case R.id.headerthemeleft:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request so the thread asks for the next page; onHttpResponse
        // decrements it if that page fails.
        pageIndex++;
        HomeInvitationData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and empties the list first, notifying the adapter so stale rows
        // disappear before the fresh page arrives.
        pageIndex = 1;
        listbarinivitation.clear();
        adaptercommunity.notifyDataSetChanged();
        HomeInvitationData();
    }
}
