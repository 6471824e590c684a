/*
 * Shows a pageable list of nearby users for the signed-in person and opens a user's detail page
 * when a row is tapped. onCreate reads the current person from the application, builds the views
 * and an adapter over one shared list, then starts the first load. Each load runs
 * HttpRequest.LoadNearbyUserData on a worker thread with request code 1 and this activity as
 * listener. onHttpResponse then appends the parsed page to the shared list or switches to the
 * error view, and in every case ends the pull spinners and the progress dialog. Pulling down
 * restarts at page 1; pulling up asks for the next page.
 */
package com.system.prestigeFun.activity.ascertainment;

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
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.adapter.AdapterChatNearFriends;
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

public class NearbyFriendsActivity extends BaseActivity implements OnHttpResponseListener,View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private static final String TAG = "NearbyFriendsActivity";

    /**
     * 1-based page number sent with every load. onHeaderRefresh resets it, onFooterRefresh
     * advances it, and onHttpResponse may step it back.
     */
    int pageIndex=1;

    RelativeLayout headerthemeleft,headertheme,rela_error;

    ImageView user,typelog;

    TextView headercontent;

    LinearLayout headerright;

    PullToRefreshView pullnearbyfriends;

    ListView nearbyfriends_list;

    AdapterChatNearFriends adapterChatNearFriends;

    /**
     * Backing list shared with adapterChatNearFriends. Rows are added to it or cleared in place
     * and the adapter is then notified, so it must stay the same object the adapter was built
     * with.
     */
    List<Persion> listpersion;

    /**
     * Signed-in person, read once in onCreate. Its id goes with every request, so it must be set
     * before initData runs.
     */
    Persion  b_person=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_friends);
        // The dialog stays up until the first reply reaches onHttpResponse, which dismisses it on
        // success and on failure alike.
        showProgressDialog();
        b_person= PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context){
        return new Intent(context, NearbyFriendsActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft=findView(R.id.headerthemeleft);
        headertheme=findView(R.id.headertheme);
        user=findView(R.id.user);
        headercontent=findView(R.id.tvBaseTitle);
        headerright=findView(R.id.headerright);
        typelog=findView(R.id.typelog);
        pullnearbyfriends=findView(R.id.pullnearbyfriends);
        nearbyfriends_list=findView(R.id.nearbyfriends_list);
        rela_error=findView(R.id.rela_error);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("附近聊友");
        user.setImageResource(R.mipmap.goback);
        listpersion=new ArrayList<Persion>();
        pullnearbyfriends.setOnHeaderRefreshListener(this);
        pullnearbyfriends.setOnFooterRefreshListener(this);
        adapterChatNearFriends=new AdapterChatNearFriends(context, listpersion, imageLoader, roundptions,1);
        nearbyfriends_list.setAdapter(adapterChatNearFriends);
        nearbyfriends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(NearbyFriendsActivity.this,HomeDetailActivity.class);
                // position indexes straight into listpersion, which holds the rows the adapter
                // shows. The detail page gets that user's id and a type of 1.
                intent.putExtra("userid",listpersion.get(position).getId());
                intent.putExtra("type",1);
                toActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        LoadNearbyUserData();
    }
    public void LoadNearbyUserData() {
        // The network call runs off the main thread. pageIndex is read when the worker runs, so
        // the value at that moment is the one sent.
        runThread(TAG+"LoadNearbyUserData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.LoadNearbyUserData(1,NearbyFriendsActivity.this,pageIndex,b_person.getId());
            }
        });
    }
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Only request code 1, the nearby-user load, is handled; any other code falls to default
        // and changes nothing.
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    final Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // Round-trips rcode.getData() through a JSON string to turn the payload
                        // into typed Persion rows, which are appended after the rows of earlier
                        // pages. A page with code 1 but no rows adds nothing and leaves pageIndex
                        // as it is.
                        List<Persion> spersonlist= JSON.parseArray(JSON.toJSONString(rcode.getData()),Persion.class);
                        listpersion.addAll(spersonlist);
                        pullnearbyfriends.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    }else {
                        // A non-1 code on the first page swaps the list for the error view. On a
                        // later page the loaded items stay, only a toast is shown, and pageIndex goes
                        // back to the last loaded page.
                        if (pageIndex==1){
                            pullnearbyfriends.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        }else {
                            showShortToast("没有更多数据");
                            pageIndex--;
                        }
                    }
                }else {
                    showShortToast("网络异常");
                    // A later page's failure keeps the loaded items and lets the next pull ask for
                    // that page again.
                    if (pageIndex==1){
                        pullnearbyfriends.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    }else {
                        pageIndex--;
                    }
                }
                // Runs after every branch, so the list redraws and both pull spinners stop whether
                // the page loaded or failed.
                adapterChatNearFriends.notifyDataSetChanged();
                pullnearbyfriends.onFooterRefreshComplete();
                pullnearbyfriends.onHeaderRefreshComplete();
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
        switch (v.getId()){
            case R.id.headerthemeleft:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // This is advanced before the request; onHttpResponse rolls it back when that page comes
        // back with no data or fails.
        pageIndex++;
        LoadNearbyUserData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex=1;
        listpersion.clear();
        adapterChatNearFriends.notifyDataSetChanged();
        LoadNearbyUserData();
    }
}
