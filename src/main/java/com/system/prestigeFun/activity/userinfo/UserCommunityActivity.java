/*
 * Lists the current user's posts page by page and lets each one be deleted with a left-swipe menu.
 * UserCommunityData sends pageIndex and the user id with request code 1, and the response is
 * appended to listbarinivitation, the list the adapter displays. The swipe menu's delete item
 * sends request code 2 with the post's id. A successful delete clears the list and reloads from
 * page 1, so the rows again match the server. A pull-down resets to page 1, and a pull-up loads
 * the next page.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterCommunity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Bar_Invitation;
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
 * 我的动态: 分页加载, 左滑删除
 */
public class UserCommunityActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    RelativeLayout headerthemeleft;
    LinearLayout headerright;
    ImageView user;
    TextView headercontent;
    PullToRefreshView pullusercommunity;
    SwipeMenuListView usercommunity_list;
    RelativeLayout rela_error;
    AdapterCommunity adaptercommunity;
    List<Bar_Invitation> listbarinivitation;
    /**
     * 1-based page counter shared by both refresh handlers and the post-delete reload; the
     * background request reads it when it runs.
     */
    int pageIndex = 1;
    Persion b_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_community);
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
        return new Intent(context, UserCommunityActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headerright = findView(R.id.headerright);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        pullusercommunity = findView(R.id.pullusercommunity);
        usercommunity_list = findView(R.id.usercommunity_list);
        rela_error = findView(R.id.rela_error);
        headerright.setVisibility(View.GONE);
        headercontent.setText("我的动态");
        user.setImageResource(R.mipmap.goback);

        listbarinivitation = new ArrayList<Bar_Invitation>();
        pullusercommunity.setOnHeaderRefreshListener(this);
        pullusercommunity.setOnFooterRefreshListener(this);
        // The adapter holds this same list instance, so rows change only through addAll or clear
        // followed by notifyDataSetChanged.
        adaptercommunity = new AdapterCommunity(context, listbarinivitation, imageLoader, options, roundptions, 1, b_person.getId());
        usercommunity_list.setAdapter(adaptercommunity);
        // creator is a field initialiser, so it is already assigned by the time onCreate calls
        // initView.
        usercommunity_list.setMenuCreator(creator);
        usercommunity_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                showProgressDialog();
                DeleteUserCommunity(listbarinivitation.get(position).getId());
            }
        });
    }

    /** One item, "删除". */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Runs for each swipe menu built. The 90dp width is converted to pixels for the screen
            // density; for example, density 3.0 gives 270 px.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(R.color.safeguard);
            deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void initData() {
        UserCommunityData();
    }

    public void UserCommunityData() {
        runThread("UserCommunityActivityUserCommunityData", new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the thread runs, not when UserCommunityData is called.
                HttpRequest.UserCommunityData(1, UserCommunityActivity.this, pageIndex, b_person.getId());
            }
        });
    }

    /**
     * bar_id is final so the Runnable can capture it. Request code 2 routes the reply to the
     * delete branch.
     */
    public void DeleteUserCommunity(final int bar_id) {
        runThread("UserCommunityActivityDeleteUserCommunity", new Runnable() {
            @Override
            public void run() {
                HttpRequest.DeleteUserCommunityData(2, UserCommunityActivity.this, bar_id);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 appends the page and shows the list. A non-1 code on page 1 swaps in
                    // the error layout, and on a later page it only shows the end-of-data toast.
                    // For example, a failed page 3 keeps pages 1 and 2 visible.
                    if (rcode.getCode() == 1) {
                        listbarinivitation.addAll(JSON.parseArray(JSON.toJSONString(rcode.getData()), Bar_Invitation.class));
                        pullusercommunity.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    } else if (pageIndex == 1) {
                        pullusercommunity.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    } else {
                        showShortToast("没有更多数据");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Runs on every outcome of request 1, so both refresh indicators stop and the
                // dialog closes.
                adaptercommunity.notifyDataSetChanged();
                pullusercommunity.onHeaderRefreshComplete();
                pullusercommunity.onFooterRefreshComplete();
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // After a successful delete, the whole list is cleared and page 1 is reloaded
                    // rather than removing a single row. Any pages loaded past page 1 disappear
                    // until the user pulls up again.
                    if (rcode.getCode() == 1) {
                        showShortToast("删除成功");
                        listbarinivitation.clear();
                        pageIndex = 1;
                        UserCommunityData();
                    } else {
                        showShortToast("删除失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Closes the dialog that was shown when the delete was tapped. The reload started
                // on success runs without a dialog of its own.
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
        pageIndex = 1;
        // The list is cleared before the request, so it stays empty until the reply arrives. If
        // page 1 then fails, the error layout is shown.
        listbarinivitation.clear();
        UserCommunityData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Each pull-up requests the following page. For example, from page 2 the request is for
        // page 3, and its rows are appended.
        pageIndex++;
        UserCommunityData();
    }
}
