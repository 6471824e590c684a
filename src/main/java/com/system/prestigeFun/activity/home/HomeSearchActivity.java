/*
 * Finds users by numeric ID and pages the results into a grid that supports pull-to-refresh. A
 * search tap parses the text into otherkey, clears personlist, resets pageIndex to 1 and calls
 * loadHomeSearch. A header pull reloads page 1, and a footer pull asks for the next page. Each
 * request uses code 1 with the current otherkey and pageIndex. onHttpResponse appends the page, or
 * steps pageIndex back when a later page is empty or fails, then ends both refresh animations and
 * the dialog. initData is empty, so nothing loads until the first search.
 */
package com.system.prestigeFun.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.system.prestigeFun.widget.ClearEditText;
import com.system.prestigeFun.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * ID搜索
 */
public class HomeSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,View.OnClickListener,OnHttpResponseListener {
    private static final String TAG = "HomeSearchActivity";
    //标题
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;
    //body
    ClearEditText search_edit;
    ImageView homesearch;
    RelativeLayout rela_error;
    GridView homesearchlist;
    PullToRefreshView pullhomesearch;

    private AdapterPersion adapterHome;
    ArrayList<Persion> personlist;
    //分页
    int pageIndex = 1;
    /**
     * Last successfully parsed ID; it stays 0 until a valid search, so a pull before any search
     * sends 0.
     */
    int otherkey = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeSearchActivity.class);
    }

    @Override
    public void initView() {

        headerthemeleft = (RelativeLayout)findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout)findView(R.id.headertheme);
        user = (ImageView)findView(R.id.user);
        headerright = (LinearLayout)findView(R.id.headerright);
        headercontent = (TextView)findView(R.id.tvBaseTitle);
        typelog = (ImageView)findView(R.id.typelog);
        headconfrim = (TextView)findView(R.id.headconfrim);
        search_edit = (ClearEditText)findView(R.id.search_edit);
        homesearch = (ImageView)findView(R.id.homesearch);
        rela_error = (RelativeLayout)findView(R.id.rela_error);
        homesearchlist = (GridView)findView(R.id.homesearchlist);
        pullhomesearch = (PullToRefreshView)findView(R.id.pullhomesearch);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("ID搜索");
        user.setImageResource(R.mipmap.goback);
        pullhomesearch.setOnHeaderRefreshListener(this);
        pullhomesearch.setOnFooterRefreshListener(this);

        personlist = new ArrayList<>();
        adapterHome = new AdapterPersion(context,personlist,imageLoader,options);
        homesearchlist.setAdapter(adapterHome);
        homesearchlist.setFocusable(false);
        // A transparent selector removes the pressed highlight from grid cells.
        homesearchlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        homesearchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped person's id is passed under the extra key "userid".
                Intent intent = new Intent(HomeSearchActivity.this, HomeDetailActivity.class);
                intent.putExtra("userid",personlist.get(i).getId());
                toActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * otherkey and pageIndex are read inside the Runnable, so the request uses their values when
     * it runs.
     */
    private void loadHomeSearch(){
        runThread(TAG + "loadHomeSearch", new Runnable() {
            @Override
            public void run() {
                HttpRequest.LoadHomeSearch(1,HomeSearchActivity.this, PureTalkApplication.getInstance().getCurrentPersion().getId(),otherkey, pageIndex);
            }
        });
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        homesearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.homesearch:
                // Empty text only shows a prompt. Text such as "12a", or a number too large for
                // int such as "99999999999", makes Integer.valueOf throw, and the break then
                // leaves otherkey and the current results unchanged.
                if (!search_edit.getText().toString().equals("")){
                    try {
                        otherkey = Integer.valueOf(search_edit.getText().toString());
                    } catch (NumberFormatException e) {
                        showShortToast("请输入正确的用户ID");
                        break;
                    }
                    // The list is cleared before the new request, so results for the previous ID
                    // don't mix with the new ones.
                    personlist.clear();
                    adapterHome.notifyDataSetChanged();
                    pageIndex = 1;
                    showProgressDialog();
                    loadHomeSearch();

                }else {
                    showShortToast("请输入用户ID");
                }
                break;
            case R.id.headerthemeleft:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, pageIndex moves from 1 to 2; if that page comes back with a non-1 code or
        // fails, onHttpResponse steps it back to 1.
        pageIndex++;
        loadHomeSearch();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as a new search but without the progress dialog, since the pull header shows
        // progress.
        pageIndex = 1;
        personlist.clear();
        adapterHome.notifyDataSetChanged();
        loadHomeSearch();
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if ( e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if ((rcode.getCode() == 1)){
                        List<Persion> spersonlist = JSON.parseArray(JSON.toJSONString(rcode.getData()),Persion.class);
                        personlist.addAll(spersonlist);
                        rela_error.setVisibility(View.GONE);
                        pullhomesearch.setVisibility(View.VISIBLE);
                    }else{
                        // A non-1 code on page 1 means no match and shows the error panel. On a
                        // later page it marks the end, and pageIndex is stepped back so the next
                        // footer pull asks for the same page again.
                        if (pageIndex == 1){
                            rela_error.setVisibility(View.VISIBLE);
                            pullhomesearch.setVisibility(View.GONE);
                        }else {
                            pageIndex--;
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    // A failure on a later page steps pageIndex back; on page 1 it stays at 1.
                    if (pageIndex > 1){
                        pageIndex--;
                    }
                    showShortToast("网络异常");
                    rela_error.setVisibility(View.VISIBLE);
                    pullhomesearch.setVisibility(View.GONE);
                }
                adapterHome.notifyDataSetChanged();
                // Both completion calls run whichever action started the request, including the
                // search button, so neither refresh animation is left running.
                pullhomesearch.onHeaderRefreshComplete();
                pullhomesearch.onFooterRefreshComplete();
                dismissProgressDialog();
                break;
        }
    }
}
