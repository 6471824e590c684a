/*
 * Shows a paged ranking list with two tabs: type 1 is the reward ranking and type 2 is the
 * people-count ranking. getjiali runs HttpRequest.awardpeople with request code 1 on a worker
 * thread, and the JSON answer comes back through onHttpResponse, which appends rows to persions
 * and refreshes yaoqinAdapter. pageIndex, type and persions are shared by every path. Tab clicks
 * and header pulls reset pageIndex to 1 and clear the list before fetching. Footer pulls move to
 * the next page, and that step is undone if the page fails.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.YaoqinAdapter;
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
 *   拉新排名
 */


public class ShareMoneynActivity extends BaseActivity implements  OnHttpResponseListener,View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private static final String TAG = "ShareMoneynActivity";
    RelativeLayout headerthemeleft,headertheme,headconrel,headconrel1;
    TextView headercontent,headercontent1;
    View headercontentv,headercontentv1;
    LinearLayout headerright;
    ImageView typelog,user;
    ListView zhuanqianlist;
    PullToRefreshView pull_zhuanqian;
    RelativeLayout  rela_error;
    /**
     * Rows shown by yaoqinAdapter. Pages are appended here in onHttpResponse, and the list is
     * cleared on a tab switch or header refresh, each time followed by notifyDataSetChanged.
     */
    private List<Persion> persions;
    private YaoqinAdapter yaoqinAdapter;
    /**
     * 1-based page that the next request asks for. It is reset to 1, raised by footer pulls and
     * lowered again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Ranking kind sent with each request, either 1 or 2. Every change is copied into
     * yaoqinAdapter.type so the rows render for the same ranking.
     */
    private int type = 1;//默认奖励排行
    /**
     * Current user taken from the application object. Its id goes into every request, so it must
     * be set before getjiali runs.
     */
    Persion b_person = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_moneyn);
        // The dialog stays up until onHttpResponse dismisses it, on both success and failure.
        showProgressDialog();
        // Read before initData, because the first getjiali call reads b_person.getId().
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        // The adapter has to exist before any response arrives, so initView runs before initData
        // starts the first request.
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    /**
     * Launch intent with no extras, since the screen reads the user from the application.
     */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, ShareMoneynActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headconrel = (RelativeLayout)findView(R.id.headconrel);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headercontentv = findView(R.id.headercontentv);
        headconrel1 = (RelativeLayout)findView(R.id.headconrel1);
        headercontent1 = (TextView) findView(R.id.headercontent1);
        headercontentv1 = findView(R.id.headercontentv1);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        zhuanqianlist = (ListView) findView(R.id.zhuanqianlist);
        rela_error = (RelativeLayout) findView(R.id.rela_error);
        pull_zhuanqian = (PullToRefreshView) findView(R.id.pull_zhuanqian);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        // Both tab headers are shown, with tab 1 styled as active (black, size 18) and tab 2 as
        // inactive (alpha_3, size 16), matching the default type 1.
        headconrel.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.VISIBLE);
        headercontentv.setVisibility(View.VISIBLE);
        typelog.setVisibility(View.GONE);
        Drawable drawable= context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        headercontent.setText("奖励排行");
        headercontent1.setText("人数排行");
        headercontent.setTextColor(getResources().getColor(R.color.black));
        headercontent.setTextSize(18);
        headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
        headercontent1.setTextSize(16);
        pull_zhuanqian.setOnHeaderRefreshListener(this);
        pull_zhuanqian.setOnFooterRefreshListener(this);
        persions = new ArrayList<>();
        // The adapter is given the current type so it knows which ranking its rows belong to.
        yaoqinAdapter = new YaoqinAdapter(this, persions, imageLoader, roundptions, type);
        zhuanqianlist.setAdapter(yaoqinAdapter);
    }

    @Override
    public void initData() {
        getjiali();
    }
    /**
     * pageIndex and type are read when the worker runs, so values set just before this call are
     * the ones sent. The reply arrives in onHttpResponse with request code 1.
     */
    private void getjiali()
    {
        runThread("ShareMoneynActivitygetjiali", new Runnable() {
            @Override
            public void run() {
                HttpRequest.awardpeople(1, ShareMoneynActivity.this, b_person.getId(), pageIndex, type);
            }
        });
    }
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // An exception or a null body both go to the network-error branch below.
                if (e==null&&resultJson!=null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    // Any code other than 1 counts as no data: on page 1 it shows the error view,
                    // and on later pages it only shows a toast and puts pageIndex back, so the next
                    // footer pull asks for that page again.
                    if (rcode.getCode()==1){
                        // data is serialised back to JSON and parsed as Persion, and the result is
                        // appended. For example, two pages of 10 rows leave 20 rows in the list.
                        List<Persion> lists = JSON.parseArray(JSON.toJSONString(rcode.getData()),Persion.class);
                        persions.addAll(lists);
                        rela_error.setVisibility(View.GONE);
                        pull_zhuanqian.setVisibility(View.VISIBLE);
                    }else{
                        if (pageIndex==1){
                            pull_zhuanqian.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        }else{
                            pageIndex--;
                            showShortToast("没有更多数据");
                        }
                    }
                }else{
                    // On page 1 the error view replaces the list. On a later page, for example a
                    // failed pull from page 2 to page 3, pageIndex drops back to 2.
                    showShortToast("网络异常");
                    if (pageIndex==1){
                        rela_error.setVisibility(View.VISIBLE);
                        pull_zhuanqian.setVisibility(View.GONE);
                    }else{
                        pageIndex--;
                    }
                }
                // These steps run in every branch. Both refresh completions are called because the
                // code does not record whether a header or a footer pull started the request.
                yaoqinAdapter.notifyDataSetChanged();
                pull_zhuanqian.onFooterRefreshComplete();
                pull_zhuanqian.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
        headconrel.setOnClickListener(this);
        headconrel1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft://返回键
                finish();
                break;
            case R.id.headconrel://奖励排行
                headercontentv.setVisibility(View.VISIBLE);
                headercontentv1.setVisibility(View.GONE);
                headercontent.setTextColor(getResources().getColor(R.color.black));
                headercontent.setTextSize(18);
                headercontent1.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent1.setTextSize(16);
                // type and the adapter's copy change together, and the list is cleared and redrawn
                // before the fetch so rows from the two rankings never mix.
                type = 1;
                yaoqinAdapter.type = 1;
                persions.clear();
                yaoqinAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getjiali();
                break;
            case R.id.headconrel1://人数排行
                headercontentv.setVisibility(View.GONE);
                headercontentv1.setVisibility(View.VISIBLE);
                headercontent.setTextColor(getResources().getColor(R.color.alpha_3));
                headercontent.setTextSize(16);
                headercontent1.setTextColor(getResources().getColor(R.color.black));
                headercontent1.setTextSize(18);
                type = 2;
                yaoqinAdapter.type = 2;
                // Same reset as the first tab, but for the people-count ranking (type 2).
                pageIndex = 1;
                persions.clear();
                yaoqinAdapter.notifyDataSetChanged();
                getjiali();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request and put back when that page fails or comes back empty,
        // so the next pull asks for it again.
        pageIndex++;
        getjiali();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts again from page 1 with an empty list, so the rows already shown are replaced
        // rather than added to.
        pageIndex = 1;
        persions.clear();
        yaoqinAdapter.notifyDataSetChanged();
        getjiali();
    }

}
