/*
 * Shows a paged list of accompany entries. Each load calls HttpRequest with request code 1 on a
 * background thread, using the current page and filters. onHttpResponse then appends the page or
 * shows the error view. Pulling down resets to page 1, pulling up asks for the next page. A filter
 * or publish result stores new filters and reloads from page 1.
 */
package com.system.prestigeFun.activity.accompany;

import android.app.Activity;
import android.content.Context;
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
import com.system.prestigeFun.adapter.AdapterAccompany;
import com.system.prestigeFun.model.Accompany;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * Description:伴列表
 */

public class AccompanyActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "AccompanyActivity";

    //公用
    RelativeLayout headerthemeleft;
    ImageView user;
    TextView headercontent;
    LinearLayout headerright;
    ImageView typelog;
    TextView headconfrim;

    PullToRefreshView pullaccompany;
    ListView accompanylist;
    RelativeLayout rela_error;

    AdapterAccompany adapteraccompany;
    List<Accompany> listaccompany;

    /**
     * Page of the next request: the first load and a header refresh use 1, each footer refresh
     * adds 1, and a returning filter or publish result resets it to 1.
     */
    int pageIndex = 1;
    //筛选条件：性别 0 不限，类型 0 不限，地址空为全国
    int sex = 0, dating_genre = 0;
    String dating_place = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany);
        // The dialog opened here is dismissed in onHttpResponse, whatever the outcome.
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AccompanyActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        headconfrim = (TextView) findView(R.id.headconfrim);
        pullaccompany = (PullToRefreshView) findView(R.id.pullaccompany);
        accompanylist = (ListView) findView(R.id.accompanylist);
        rela_error = (RelativeLayout) findView(R.id.rela_error);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconfrim.setVisibility(View.VISIBLE);
        headercontent.setText("陪伴");
        headconfrim.setText("发布");
        user.setImageResource(R.mipmap.goback);
        typelog.setImageResource(R.mipmap.homeshaixuan);

        // The adapter is given this list. Responses add to it and refreshes clear it, and
        // notifyDataSetChanged makes the list view show the change.
        listaccompany = new ArrayList<Accompany>();
        pullaccompany.setOnHeaderRefreshListener(this);
        pullaccompany.setOnFooterRefreshListener(this);
        adapteraccompany = new AdapterAccompany(listaccompany, context, imageLoader, options);
        accompanylist.setAdapter(adapteraccompany);
        accompanylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaccompany, so it picks the clicked entry's id for the
                // detail screen.
                toActivity(AccompanyDetailedActivity.createIntent(context, listaccompany.get(position).getId()));
            }
        });
    }

    @Override
    public void initData() {
        LoadAccompanyData();
    }

    /**
     * The runnable reads pageIndex and the filters when it runs, not when it is posted. Request
     * code 1 must match the case in onHttpResponse.
     */
    public void LoadAccompanyData() {
        runThread(TAG + "LoadAccompanyData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.AccompanyData(1, AccompanyActivity.this, pageIndex, sex, dating_place, dating_genre);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // There are three outcomes. A code of 1 appends the page, for example page 2's
                // entries after page 1's. Any other code shows the error view on page 1, but only
                // a "no more data" toast on a later page. A network failure or null body shows the
                // error view on any page.
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        List<Accompany> list = JSON.parseArray(JSON.toJSONString(rcode.getData()), Accompany.class);
                        listaccompany.addAll(list);
                        pullaccompany.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else if (pageIndex == 1) {
                        pullaccompany.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        showShortToast("没有更多数据");
                    }
                } else {
                    pullaccompany.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
                }
                // This runs after every outcome, so the list is redrawn, both pull indicators stop
                // and the dialog closes even on failure.
                adapteraccompany.notifyDataSetChanged();
                pullaccompany.onFooterRefreshComplete();
                pullaccompany.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        headerright.setOnClickListener(this);
        headconfrim.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.headerright://筛选
                // Request code 2. The current sex and place are sent so the filter screen can
                // start from them.
                toActivity(AccompanyFilterActivity.createIntent(context, sex, dating_place), 2);
                break;
            case R.id.headconfrim://发布
                // Request code 1; this opens the publish screen.
                toActivity(AccompanyReleaseActivity.createIntent(context), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 筛选返回 2，发布返回 1：带回性别、类型和地址，从第一页重新加载
        if (resultCode == 2 || resultCode == 1) {
            sex = data.getIntExtra("sex", 0);
            dating_genre = data.getIntExtra("dating_genre", 0);
            dating_place = data.getStringExtra("dating_place");
            pageIndex = 1;
            // Clearing before the reload makes page 1 replace the old results instead of being
            // added after them.
            listaccompany.clear();
            showProgressDialog();
            LoadAccompanyData();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page is added after what is already shown.
        pageIndex++;
        LoadAccompanyData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is emptied at once and then refilled with page 1 when the response arrives.
        pageIndex = 1;
        listaccompany.clear();
        LoadAccompanyData();
    }
}
