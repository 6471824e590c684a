/*
 * Shows the invitation bonus rules screen, filling its text views from award parameters fetched
 * from the server. onCreate sets the layout, shows a progress dialog, then calls initView,
 * initData and initEvent in that order, so views are bound before the request starts and before
 * listeners are attached. initData starts a background request with request code 1 and passes this
 * activity as the callback. onHttpResponse parses the reply, fills the rule texts and shows either
 * the scroll view or the error layout. The header's left button closes the screen.
 */
package com.system.prestigeFun.activity.ascertainment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.model.AwardParameter;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * The activity is its own HTTP callback and click listener, so both replies and back presses
 * arrive here.
 */
public class InvitationBonusRuleActivity extends BaseActivity implements
        OnHttpResponseListener,View.OnClickListener{
    /**
     * Also used as the prefix of the background thread's name in InvitationBonusData.
     */
    private static final String TAG = "InvitationBonusRuleActivity";
    RelativeLayout headerthemeleft;
    TextView headercontent, headconfrim, bonusruleonets, bonusruleonetsone, bonusruleonetstwo,
             bonusruletwots, bonusruletwotsone, bonusrulethreets, bonusrulethreetsone,
             bonustimeone, bonustimetwo, bonustimethree;
    ImageView user,typelog;
    LinearLayout headerright;
    RelativeLayout rela_error;
    ScrollView bonusrulesv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_invitation_bonus_rule);
        // The dialog stays up until onHttpResponse handles request code 1.
        showProgressDialog();
        initView();
        initData();
        initEvent();
    }

    //返回实例
    public Activity getActivity() {
        return this;
    }

    //初始化
    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        headconfrim = (TextView) findView(R.id.headconfrim);
        typelog = (ImageView) findView(R.id.typelog);

        bonusruleonets = (TextView) findView(R.id.bonusruleonets);
        bonusruleonetsone = (TextView) findView(R.id.bonusruleonetsone);
        bonusruleonetstwo = (TextView) findView(R.id.bonusruleonetstwo);
        bonusruletwots = (TextView) findView(R.id.bonusruletwots);
        bonusruletwotsone = (TextView) findView(R.id.bonusruletwotsone);
        bonusrulethreets = (TextView) findView(R.id.bonusrulethreets);
        bonusrulethreetsone = (TextView) findView(R.id.bonusrulethreetsone);
        bonustimeone = (TextView) findView(R.id.bonustimeone);
        bonustimetwo = (TextView) findView(R.id.bonustimetwo);
        bonustimethree = (TextView) findView(R.id.bonustimethree);
        rela_error = (RelativeLayout) findView(R.id.rela_error);
        bonusrulesv = (ScrollView) findView(R.id.bonusrulesv);

        // The left header area gets the back arrow and stays visible, while the right side is
        // hidden.
        Drawable drawable = context.getResources().getDrawable(
                R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.GONE);
        headercontent.setText("奖励规则");
    }

    //数据处理
    @Override
    public void initData() {
        InvitationBonusData();
    }

    /**
     * 服务器数据（邀请奖励参数）
     */
    public void InvitationBonusData(){
        // Request code 1 passed here must match the case 1 branch of onHttpResponse, or the reply
        // is ignored.
        runThread(TAG + "InvitationBonusData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.UserSafeguardData(1, InvitationBonusRuleActivity.this);
            }
        });
    }

    //返回数据结果
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // A reply counts only when there is no exception and the body is non-null;
                // otherwise a network error toast and the error layout are shown.
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Any code other than 1 shows the error layout without a toast.
                    if (rcode.getCode() == 1){
                        //解析返回的数据
                        AwardParameter bonusrulebean = JSON.parseObject(JSON.toJSONString(rcode.getData()), AwardParameter.class);

                        int bonus1=bonusrulebean.getOne();
                        int bonus2=bonusrulebean.getTwo();
                        // The heading shows the sum of both login rewards, e.g. one = 5 and two =
                        // 10 gives "一.15" followed by the invitationbonus14 string.
                        int bonusall=bonus1+bonus2;
                        bonusruleonets.setText("一." + bonusall + getResources().getString(R.string.invitationbonus14));
                        bonusruleonetsone.setText("1.邀请的人在7天内登录：奖励" + bonusrulebean.getOne() + getResources().getString(R.string.money));
                        bonusruleonetstwo.setText("2.邀请的人在30天内登录：奖励" + bonusrulebean.getTwo() + getResources().getString(R.string.money));
                        // The same ratio value fills both the recharge heading and the income
                        // heading.
                        bonusruletwots.setText("二.好友每次充值的" + bonusrulebean.getRatio() + "%");
                        bonusruletwotsone.setText("邀请的好友每成功充值1笔金额，您都能获得其充值金额的" +bonusrulebean.getRatio()+ "%提成");
                        bonusrulethreets.setText("三.好友每次收入的" + bonusrulebean.getRatio() + "%");
                        bonusrulethreetsone.setText("邀请的好友每成功收入1笔金额，您都能获得其收入金额的"+ bonusrulebean.getRatio() + "%提成");
                        // Three age tiers, under 180 days, 180 to 360 days and over 360 days, each
                        // show their own ratio for both recharge and income.
                        bonustimeone.setText("建立时间在180天内：充值提成和收入提成均为"+bonusrulebean.getOne_ratio()+"%");
                        bonustimetwo.setText("建立时间在180天至360天之间：充值提成和收入提成均为"+bonusrulebean.getTwo_ratio()+"%");
                        bonustimethree.setText("建立时间在360天以上：充值提成和收入提成均为"+bonusrulebean.getThree_ratio()+"%");

                        // On success the rules become visible and the error layout is hidden.
                        bonusrulesv.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);
                    }else{
                        bonusrulesv.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);
                    }
                }else {
                    showShortToast("网络异常");
                    bonusrulesv.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
                }
                // Every outcome of request code 1 reaches this line, so the dialog opened in
                // onCreate is closed.
                dismissProgressDialog();
                break;
        }
    }

    //监听
    @Override
    public void initEvent() {
        // Only the header's left area gets a listener, so it is the only view onClick handles.
        headerthemeleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on headerthemeleft finishes the activity; other ids do nothing.
        switch (v.getId()){
            case R.id.headerthemeleft:
                finish();
                break;

        }
    }
}
