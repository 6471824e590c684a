/*
 * The home screen with three footer tabs. Each tab's page is created the first time the tab is
 * selected, is added to the content container, and is then only hidden or shown. While the screen
 * exists, it listens to the online status and sends the user to login when the account is kicked
 * out.
 */
package com.system.prestigeFun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.loginandregister.LoginActivity;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.offline.ActivityCollector;

/**
 * 主页: 底部标签 首页 / 抢聊 / 我的, 每个标签显示一个页面
 */
public class FooterPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexes 0, 1 and 2 match the indexes of fragments and the cases of createFragment.
     */
    TextView[] tabs;
    // 各标签的页面, 第一次选中时创建
    private final BaseFragment[] fragments = new BaseFragment[3];
    /**
     * -1 means no page is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer_page);
        initView();
        // initView must run before initData, because select(0) reads tabs.
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tabs = new TextView[]{(TextView) findView(R.id.footer_home), (TextView) findView(R.id.footer_grab),
                (TextView) findView(R.id.footer_mine)};
    }

    @Override
    public void initData() {
        select(0);
    }

    @Override
    public void initEvent() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // This registration with true is paired with the removal using false in onDestroy. Without
        // that removal, the observer would keep a reference to this activity after it is gone.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /** 账号在其他端登录被踢下线: 关闭所有页面, 打开登录页并提示 */
    private final Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.KICKOUT) {
                // Every collected activity is finished before login opens, so the kicked-out
                // session leaves no screens behind.
                ActivityCollector.finishAll();
                startActivity(LoginActivity.createIntent(FooterPageActivity.this, true));
            }
        }
    };

    @Override
    protected void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against each tab by identity and selects the one that matches.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                select(i);
            }
        }
    }

    /** 标签 index 的页面 (0 首页, 1 抢聊, 2 我的) */
    private BaseFragment createFragment(int index) {
        switch (index) {
            case 0:
                return HomeActivity.createInstance();
            case 1:
                return GrabChatOrderActivity.createInstance();
            case 2:
                return PersonalCenterActivity.createInstance();
            default:
                return null;
        }
    }

    /**
     * Marks only the chosen tab as selected. In one transaction it hides the current page, then
     * either creates and adds the chosen page or shows the one it already has. Reselecting the
     * current tab queues a hide and a show of the same page, leaving it shown.
     */
    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // createFragment gives null for an index outside 0 to 2; then nothing is added, but
            // current still moves to that index.
            if (fragments[index] != null) {
                transaction.add(R.id.footer_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
