/*
 * Shows a paged list of chat-partner profiles that match search filters passed in the launching
 * Intent: sex, scope, age range, area and name. onCreate reads the current user and the filters,
 * builds the list, then LoadChatUserData sends the first query on a background thread with this
 * activity as the response listener. onHttpResponse handles request code 1 by appending each page
 * to listpersion, which is the list the adapter shows. It then ends both refresh indicators.
 * Pulling down restarts from page 1 with an empty list, pulling up asks for the next page, and
 * tapping a row opens HomeDetailActivity for that person.
 */
package com.system.prestigeFun.activity.ascertainment;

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

/**聊友
 */
public class ChatFriendsActivityActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "ChatFriendsActivityActivity";
    RelativeLayout rela_error, headerthemeleft, headertheme;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog, user;
    PullToRefreshView pullchatfriends;
    ListView chatfriends_list;
    AdapterChatNearFriends adapterChatNearFriends;
    List<Persion> listpersion;
    /**
     * One-based number of the page most recently requested. Both refresh handlers set it before a
     * query, and onHttpResponse may step it back by one.
     */
    int pageIndex = 1;
    /**
     * The current user, read in onCreate before initData; its id goes into every query, so it must
     * be set before LoadChatUserData runs.
     */
    Persion b_person = null;
    private int sex = 0;
    private int scope = 0;
    private int minAge = 0; // 最小年龄
    private int maxAge = 0;// 最大年龄
    private String area = "";// 地区
    private String name = "";// 昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_friends_activity);
        showProgressDialog();
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        // Missing numeric extras fall back to 0, but getStringExtra returns null for a missing
        // key, so area and name lose their empty-string defaults and are passed on as null.
        sex = getIntent().getIntExtra("sex", 0);
        scope = getIntent().getIntExtra("scope", 0);
        minAge = getIntent().getIntExtra("minAge", 0);
        maxAge = getIntent().getIntExtra("maxAge", 0);
        area = getIntent().getStringExtra("area");
        name = getIntent().getStringExtra("name");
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
        headerthemeleft = findView(R.id.headerthemeleft);
        headertheme = findView(R.id.headertheme);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        headerright = findView(R.id.headerright);
        typelog = findView(R.id.typelog);
        pullchatfriends = findView(R.id.pullchatfriends);
        chatfriends_list = findView(R.id.chatfriends_list);
        rela_error = findView(R.id.rela_error);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("聊友");
        user.setImageResource(R.mipmap.goback);
        // The adapter receives this same list instance, so later code changes it in place with
        // addAll and clear and then notifies the adapter, instead of assigning a new list.
        listpersion = new ArrayList<>();
        pullchatfriends.setOnHeaderRefreshListener(this);
        pullchatfriends.setOnFooterRefreshListener(this);
        adapterChatNearFriends = new AdapterChatNearFriends(context, listpersion, imageLoader, roundptions, 2);
        chatfriends_list.setAdapter(adapterChatNearFriends);
        chatfriends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatFriendsActivityActivity.this, HomeDetailActivity.class);
                // The position indexes listpersion directly, which matches because this ListView
                // gets no header views here.
                intent.putExtra("userid", listpersion.get(position).getId());
                intent.putExtra("type",1);
                toActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        LoadChatUserData();
    }

    // 聊友查询
    public void LoadChatUserData() {
        // The query runs off the UI thread; the leading 1 passed to HttpRequest is the request
        // code that onHttpResponse switches on.
        runThread("ChatFriendsActivityActivityLoadChatUserData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.LoadChatUserData(1, ChatFriendsActivityActivity.this, pageIndex, b_person.getId(),
                        sex, name, scope, minAge, maxAge, area);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    // Code 1 counts as success; data is turned back into JSON text so that it can
                    // be parsed as a list of Persion.
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        List<Persion> spersonlist = JSON.parseArray(JSON.toJSONString(rcode.getData()), Persion.class);
                        // Pages are appended, so after pages 1 and 2 of 10 rows each the list
                        // holds 20; onHeaderRefresh clears it first so a reload does not duplicate
                        // rows.
                        listpersion.addAll(spersonlist);
                        pullchatfriends.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        // A non-success code on page 1 means no results at all; on later pages it
                        // only ends paging, and pageIndex goes back to the last loaded page.
                        if (pageIndex == 1) {
                            pullchatfriends.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        } else {
                            showShortToast("没有更多数据");
                            pageIndex--;
                        }
                    }
                } else {
                    // A network failure hides the list on page 1 only; on a later page the loaded
                    // rows stay and the next pull asks for that page again.
                    showShortToast("网络异常");
                    if (pageIndex == 1) {
                        pullchatfriends.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        pageIndex--;
                    }
                }
                // Runs after every outcome, so the adapter redraws and the progress dialog from
                // onCreate closes even on failure. Both indicators are completed because the
                // request may have come from either pull direction or from initData.
                adapterChatNearFriends.notifyDataSetChanged();
                pullchatfriends.onFooterRefreshComplete();
                pullchatfriends.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageIndex advances before the request; onHttpResponse rolls it back when the page comes
        // back empty or fails.
        pageIndex++;
        LoadChatUserData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting the page and clearing the list before the query makes page 1 replace the shown
        // rows instead of being appended to them.
        pageIndex = 1;
        listpersion.clear();
        adapterChatNearFriends.notifyDataSetChanged();
        LoadChatUserData();
    }
}
