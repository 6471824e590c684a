/*
 * Shows the user's own chat requests as a paged pull-to-refresh list. Tapping a row opens the
 * other party's profile, and a swipe menu deletes a row. balanceOfPaymentsList is shared by the
 * adapter and the response handler. Request code 1 loads page pageIndex and appends it, a header
 * pull clears the list and goes back to page 1, and a footer pull moves to the next page. A delete
 * keeps the chosen row in balanceOfPayments, sends request code 2, and removes that row from the
 * list only when the server confirms. Requests run on background threads through runThread, and
 * replies arrive in onHttpResponse.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.adapter.AdapterUserGrabChat;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.PullToRefreshView;
import com.system.prestigeFun.widget.SwipeMenu;
import com.system.prestigeFun.widget.SwipeMenuCreator;
import com.system.prestigeFun.widget.SwipeMenuItem;
import com.system.prestigeFun.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 个人中心->我的求聊页面
 */
public class UserChattingActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "UserChattingActivity";
    RelativeLayout headerthemeleft;
    RelativeLayout headertheme;
    ImageView user;
    TextView headercontent;//标题
    LinearLayout headerright;
    ImageView typelog;
    PullToRefreshView pulluserchatting;
    SwipeMenuListView userchatting_list;
    AdapterUserGrabChat adapterUserGrabChat;
    /**
     * The adapter reads this same list object, so every change to it is followed by
     * notifyDataSetChanged.
     */
    List<BalanceOfPayments> balanceOfPaymentsList;
    /**
     * Holds the row last tapped or swiped. Case 2 of onHttpResponse removes whichever row this
     * field holds when the delete reply arrives.
     */
    BalanceOfPayments balanceOfPayments;
    RelativeLayout rela_error;
    /**
     * Page numbers start at 1. A footer pull raises this number, and failures or empty pages lower
     * it again.
     */
    int pageIndex = 1;
    Persion b_person = null;

    /**
     * 创建侧滑菜单，添加删除按钮
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(R.color.safeguard);
            // 90 dp is converted to pixels through dp2px, so the button is the same physical width
            // at any screen density.
            deleteItem.setWidth(dp2px(90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chatting);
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

    /**
     * 跳转到UserChattingActivity
     *
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UserChattingActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headertheme = (RelativeLayout) findView(R.id.headertheme);
        user = (ImageView) findView(R.id.user);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        pulluserchatting = (PullToRefreshView) findView(R.id.pulluserchatting);
        userchatting_list = (SwipeMenuListView) findView(R.id.userchatting_list);
        rela_error = (RelativeLayout) findView(R.id.rela_error);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("我的求聊");
        user.setImageResource(R.mipmap.goback);

        balanceOfPaymentsList = new ArrayList<>();
        pulluserchatting.setOnHeaderRefreshListener(this);
        pulluserchatting.setOnFooterRefreshListener(this);
        adapterUserGrabChat = new AdapterUserGrabChat(context, balanceOfPaymentsList, imageLoader, roundptions, 2);
        userchatting_list.setAdapter(adapterUserGrabChat);
        userchatting_list.setMenuCreator(creator);
        userchatting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's sell person id is passed as userid, so the profile shown is the other
                // party's and not the current user's.
                balanceOfPayments = balanceOfPaymentsList.get(position);
                Intent intentperson = new Intent(context, HomeDetailActivity.class);
                intentperson.putExtra("userid", balanceOfPayments.getSellPersion().getId());
                startActivity(intentperson);
            }
        });
        userchatting_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        balanceOfPayments = balanceOfPaymentsList.get(position);
                        // The dialog stays up until onHttpResponse case 2 dismisses it, on success
                        // and on failure alike.
                        showProgressDialog();
                        DeleteGrabchat(balanceOfPayments.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        LoadUserChattingData();
    }

    /**
     * 获取我的求聊
     */
    public void LoadUserChattingData() {
        runThread("UserChattingActivityLoadUserChattingData", new Runnable() {
            @Override
            public void run() {
                // Sends the current pageIndex and the user's id under request code 1, so the reply
                // is appended in case 1.
                HttpRequest.LoadUserChattingData(1, UserChattingActivity.this, pageIndex, b_person.getId());
            }
        });
    }

    /**
     * 删除我的求聊
     */
    public void DeleteGrabchat(final int accept_id) {
        runThread("UserChattingActivityDeleteCommunity", new Runnable() {
            @Override
            public void run() {
                // Request code 2. The reply is handled in case 2, which removes the row kept in
                // balanceOfPayments.
                HttpRequest.DeleteGrabchat(2, UserChattingActivity.this, accept_id);
            }
        });
    }

    /**
     * 接入网络后回调方法
     *
     * @param requestCode 请求码
     * @param resultJson  服务器相应JSON数据
     * @param e           网络访问的异常信息
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The data field is serialized back to JSON and then parsed as an array of
                        // BalanceOfPayments. The rows are appended after those already shown,
                        // because only a header pull clears the list.
                        List<BalanceOfPayments> list = JSON.parseArray((JSON.toJSONString(rcode.getData())), BalanceOfPayments.class);
                        balanceOfPaymentsList.addAll(list);
                        pulluserchatting.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else {
                        // A refusal on page 1 means nothing to show, so the error view replaces
                        // the list. On a later page the index steps back, so the next footer pull
                        // asks for the same page again.
                        if (pageIndex == 1) {
                            pulluserchatting.setVisibility(View.GONE);
                            rela_error.setVisibility(View.VISIBLE);
                        } else {
                            pageIndex--;
                            showShortToast("没有更多数据");
                        }
                    }
                } else {
                    // A network failure shows the error view without hiding the list. pageIndex
                    // steps back only past page 1, so it never drops below 1.
                    rela_error.setVisibility(View.VISIBLE);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                // Always run, so the adapter and both refresh indicators settle whichever pull or
                // load started the request.
                adapterUserGrabChat.notifyDataSetChanged();
                pulluserchatting.onFooterRefreshComplete();
                pulluserchatting.onHeaderRefreshComplete();
                dismissProgressDialog();
                break;
            }
            case 2: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("删除成功");
                        // The row is removed from the list only after the server confirms the
                        // delete. After a failure the row stays visible.
                        balanceOfPaymentsList.remove(balanceOfPayments);
                        adapterUserGrabChat.notifyDataSetChanged();
                    } else {
                        showShortToast("删除失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            }
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
    }

    /**
     * 按钮/TextView点击事件在这个方法里面写
     *
     * @param v
     */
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
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the following page and appends it to the rows already shown; a page that fails
        // or comes back empty puts pageIndex back, so the next pull asks for it again.
        pageIndex++;
        LoadUserChattingData();
    }

    /**
     * 下拉刷新方法
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Example: after pages 1 to 3 have loaded, pageIndex is 3. A pull-down sets it to 1 and
        // empties the list first, so page 1 is not appended a second time.
        pageIndex = 1;
        balanceOfPaymentsList.clear();
        adapterUserGrabChat.notifyDataSetChanged();
        LoadUserChattingData();
    }

    /**
     * 将dp转为px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Converts using the screen density and truncates. With a density of 2.0, 90 dp becomes
        // 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
