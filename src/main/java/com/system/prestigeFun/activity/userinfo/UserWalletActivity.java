/*
 * Shows the signed-in user's wallet: token balance and withdrawable income, a paged list of
 * spending or income records, the linked withdrawal account and a withdrawal form. initData starts
 * four background requests, and their replies come back to onHttpResponse by code: 1 refreshes the
 * person and balances, 2 returns a page of records, 3 the account and 4 the minimum withdrawal.
 * Code 5 is the withdrawal itself. pageIndex and flag choose which page and which kind of records
 * LoadRecords asks for, and the pull-to-refresh header and footer reset or advance them. A
 * broadcast receiver reloads the account for as long as the screen exists.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterChatList;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Aliacount;
import com.system.prestigeFun.model.ChatCord;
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
 * 我的钱包: 代币余额和可提现收益, 支出/收入明细(分页), 提现, 以及充值、充值明细、提现账户的入口
 */
public class UserWalletActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "UserWalletActivity";
    RelativeLayout headerthemeleft;//返回
    ImageView user;
    TextView headercontent;
    TextView walletbalance;//代币余额
    TextView walletincome;//可提现收益
    TextView walletrecharge, walletrecord, walletaccount, walletwithdraw;//充值, 充值明细, 提现账户, 提现
    EditText withdrawmoney;//提现金额
    TextView walletpay, walletget;//支出明细, 收入明细
    PullToRefreshView pull_wallet;
    ListView walletlist;
    RelativeLayout rela_error;//网络请求失败提醒
    AdapterChatList adapterchatlist;
    /**
     * Shared with the adapter, so it is changed in place: a header refresh empties it, and each
     * successful records reply appends one page.
     */
    List<ChatCord> list = new ArrayList<>();
    String flag = "pay";//pay 支出明细, get 收入明细
    /**
     * One-based; a header refresh sets it back to 1 and each footer refresh raises it by one.
     */
    int pageIndex = 1;
    Aliacount ali;//已绑定的提现账户, 未绑定为null
    /**
     * Stays 0 until the code 4 reply arrives, so before then any positive amount passes the
     * lower-limit check.
     */
    int lowerlimit;//最低提现金额(元)
    /**
     * Replaced after each successful code 1 refresh, so the balances and the withdrawal check use
     * the newest values.
     */
    Persion b_person = null;
    BroadcastReceiver broadcastReceiver;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserWalletActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
        addWalletReceiver();  // 提现账户添加或修改后刷新
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        user = findView(R.id.user);
        headercontent = findView(R.id.tvBaseTitle);
        walletbalance = findView(R.id.walletbalance);
        walletincome = findView(R.id.walletincome);
        walletrecharge = findView(R.id.walletrecharge);
        walletrecord = findView(R.id.walletrecord);
        walletaccount = findView(R.id.walletaccount);
        walletwithdraw = findView(R.id.walletwithdraw);
        withdrawmoney = findView(R.id.withdrawmoney);
        walletpay = findView(R.id.walletpay);
        walletget = findView(R.id.walletget);
        pull_wallet = findView(R.id.pull_wallet);
        walletlist = findView(R.id.walletlist);
        rela_error = findView(R.id.rela_error);

        headerthemeleft.setVisibility(View.VISIBLE);
        headercontent.setText("我的钱包");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        // Spending is the first tab, which matches flag's starting value "pay".
        walletpay.setSelected(true);

        adapterchatlist = new AdapterChatList(context, list, imageLoader, roundptions);
        walletlist.setAdapter(adapterchatlist);
        showBalance();
    }

    private void showBalance() {
        walletbalance.setText(b_person.getToken() + getResources().getString(R.string.money));
        // A null capital balance shows as 0.
        walletincome.setText("¥ " + (b_person.getCapitalBalance() == null ? 0 : b_person.getCapitalBalance()));
    }

    @Override
    public void initData() {
        // Each request carries its own code, which is how onHttpResponse tells the replies apart.
        LoadDataUpdate();
        LoadRecords();
        LoadAccount();
        runThread(TAG + "LoadLowerLimit", new Runnable() {
            @Override
            public void run() {
                HttpRequest.Withdrawallowerlimit(4, UserWalletActivity.this);
            }
        });
    }

    public void LoadDataUpdate() {
        runThread(TAG + "LoadDataUpdate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.LoadDataUpdate(1, UserWalletActivity.this, b_person.getId());
            }
        });
    }

    public void LoadRecords() {
        runThread(TAG + "LoadRecords", new Runnable() {
            @Override
            public void run() {
                // state 1: 已结束的聊天
                HttpRequest.balance(2, UserWalletActivity.this, b_person.getId(), 1, pageIndex, flag);
            }
        });
    }

    public void LoadAccount() {
        runThread(TAG + "LoadAccount", new Runnable() {
            @Override
            public void run() {
                HttpRequest.selectWithdrawByPid(3, UserWalletActivity.this, b_person.getId());
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Rcode rcode = null;
        if (e == null && resultJson != null) {
            // Parsed only when the call succeeded; in every case below, a null rcode stands for a
            // network failure.
            rcode = JSON.parseObject(resultJson, Rcode.class);
        }
        switch (requestCode) {
            case 1://信息刷新
                if (rcode == null) {
                    showShortToast("网络异常");
                } else if (rcode.getCode() == 1) {
                    Persion person = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                    // The refreshed person is passed to saveCurrentPersion after the application's
                    // logout is called, and it also replaces this screen's copy.
                    PureTalkApplication.getInstance().logout();
                    PureTalkApplication.getInstance().saveCurrentPersion(person);
                    b_person = person;
                    showBalance();
                } else {
                    showShortToast("信息更新失败");
                }
                break;
            case 2://收支明细
                if (rcode != null && rcode.getCode() == 1) {
                    list.addAll(JSON.parseArray(JSON.toJSONString(rcode.getData()), ChatCord.class));
                    rela_error.setVisibility(View.GONE);
                } else if (pageIndex == 1) {
                    rela_error.setVisibility(View.VISIBLE);
                } else {
                    showShortToast(rcode == null ? "网络异常" : "没有更多数据");
                }
                // The adapter and both pull states are updated for every outcome, so a header or
                // footer spinner stops even when the load failed.
                adapterchatlist.notifyDataSetChanged();
                pull_wallet.onHeaderRefreshComplete();
                pull_wallet.onFooterRefreshComplete();
                break;
            case 3://提现账户
                if (rcode != null && rcode.getCode() == 1) {
                    ali = JSON.parseObject(JSON.toJSONString(rcode.getData()), Aliacount.class);
                    // A failed call or any code other than 1 counts as no account bound, and ali
                    // is cleared.
                    walletaccount.setText("支付宝：" + ali.getAccount());
                } else {
                    ali = null;
                    walletaccount.setText("未绑定提现账户");
                }
                break;
            case 4://最低提现金额
                if (rcode != null && rcode.getCode() == 1) {
                    // getData is read as a number and truncated, so a limit of 10.5 becomes 10.
                    lowerlimit = ((Number) rcode.getData()).intValue();
                }
                break;
            case 5://提现
                if (rcode == null) {
                    showShortToast("网络异常");
                } else if (rcode.getCode() == 1) {
                    showShortToast("提现申请已提交");
                    withdrawmoney.setText("");
                    // After the request is accepted, the person is reloaded so both balances show
                    // their new values.
                    LoadDataUpdate();
                } else {
                    showShortToast("提现失败");
                }
                // Only the withdrawal opens a progress dialog in this screen, so only this case
                // closes one.
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void initEvent() {
        headerthemeleft.setOnClickListener(this);
        walletrecharge.setOnClickListener(this);
        walletrecord.setOnClickListener(this);
        walletaccount.setOnClickListener(this);
        walletwithdraw.setOnClickListener(this);
        walletpay.setOnClickListener(this);
        walletget.setOnClickListener(this);
        pull_wallet.setOnHeaderRefreshListener(this);
        pull_wallet.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                finish();
                break;
            case R.id.walletrecharge:
                // Request code 1 makes onActivityResult reload the balances when the recharge
                // screen returns.
                toActivity(new Intent(this, UserRechargeActivity.class), 1);
                break;
            case R.id.walletrecord:
                toActivity(new Intent(this, UserRechargeRecordActivity.class));
                break;
            case R.id.walletaccount:
                if (ali == null) {
                    toActivity(new Intent(this, UserWithdrawalAccountActivity.class));
                } else {
                    // The bound account is handed over through AddzfbActivity's static ali field,
                    // set before the screen starts, together with the extra alaccount set to 1.
                    AddzfbActivity.ali = ali;
                    Intent intent = new Intent(this, AddzfbActivity.class);
                    intent.putExtra("alaccount", 1);
                    toActivity(intent);
                }
                break;
            case R.id.walletwithdraw:
                final String money = withdrawmoney.getText().toString().trim();
                // Withdrawable income from the latest person; null counts as 0.
                double income = b_person.getCapitalBalance() == null ? 0 : b_person.getCapitalBalance();
                double amount = Double.NaN;
                try {
                    // Input that is not a number, such as "abc", leaves amount as NaN, which the
                    // third check catches.
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    // 不是数字: 留作 NaN
                }
                // The checks run in this order and the first that fails wins. With an account
                // bound, lowerlimit 10 and income 50: "" asks for an amount, "5" is below the
                // limit, "60" exceeds the income, and "20" is sent as the trimmed string with
                // request code 5.
                if (money.equals("")) {
                    showShortToast("请输入提现金额");
                } else if (ali == null) {
                    showShortToast("请先绑定提现账户");
                } else if (Double.isNaN(amount)) {
                    showShortToast("请输入正确的数字");
                } else if (amount < lowerlimit) {
                    showShortToast("提现金额不能低于" + lowerlimit + "元");
                } else if (amount > income) {
                    showShortToast("可提现余额不足");
                } else {
                    showProgressDialog();
                    runThread(TAG + "Withdraw", new Runnable() {
                        @Override
                        public void run() {
                            HttpRequest.applicationWithdraw(5, UserWalletActivity.this, b_person.getId(), money);
                        }
                    });
                }
                break;
            case R.id.walletpay:
            case R.id.walletget:
                // Both tabs share one case. The tapped tab becomes selected and sets flag, then a
                // header refresh loads that tab's records from page 1.
                walletpay.setSelected(v == walletpay);
                walletget.setSelected(v == walletget);
                flag = v == walletget ? "get" : "pay";
                onHeaderRefresh(pull_wallet);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and empties the list before loading, so rows from the other tab or an
        // older load don't stay on screen.
        pageIndex = 1;
        list.clear();
        adapterchatlist.notifyDataSetChanged();
        LoadRecords();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the next page, whose rows onHttpResponse appends to the list.
        pageIndex++;
        LoadRecords();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the recharge screen reloads the balances, whatever its result code.
        if (requestCode == 1) {  // 充值返回
            LoadDataUpdate();
        }
    }

    private void addWalletReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoadAccount();
            }
        };
        // Each broadcast with the action "wallet" reloads the withdrawal account until onDestroy
        // unregisters the receiver.
        registerReceiver(broadcastReceiver, new IntentFilter("wallet"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }
}
