/*
 * Shows the recharge screen for the logged-in user. It loads the token packages and the
 * money-to-token rate on background threads, and both replies come back through onHttpResponse,
 * told apart by request code. Packages with a positive give value go to the VIP list and the rest
 * to the ordinary list; the adapters are built on those two lists, so the lists are cleared and
 * refilled in place. Tapping a package opens PaymentActivity with request code 1, and when it
 * returns the profile is reloaded with request code 3 and the balance label is rewritten. Going
 * back, by the header button or the back key, finishes with result code 1.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.adapter.AdapterRecharegePackage;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.TokenPackage;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.widget.GoodlistView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 用户-充值
 *
 */
public class UserRechargeActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    private static final String TAG = "UserRechargeActivity";
    /**
     * Adapter for the ordinary package list; it is built on lsittoken, so that list must be
     * changed in place and never reassigned, or the list view stops showing updates.
     */
    AdapterRecharegePackage adapterrecharegepackage;
    TextView lijichongzhi;
    TextView zhuanhuan;//兑换比例提示（1元=...）
    GoodlistView rechargelist;//充值的列表
    TextView rechangeuserye;//充值用户的余额
    TextView rechargeuserid;//充值用户的id
    AdapterRecharegePackage vadapterrecharegepackage;
    GoodlistView viprechargelist;//vip充值列表
    /**
     * Packages whose give is zero or less, filled only by the request-code-1 reply.
     */
    List<TokenPackage> lsittoken;
    /**
     * Packages whose give is above zero, shown in the VIP list and buyable only by VIP users.
     */
    List<TokenPackage> viplsittoken;
    /**
     * The package tapped last, sent to PaymentActivity as the "tokenpackage" extra.
     */
    TokenPackage tokenpackage;
    LinearLayout ll;
    RelativeLayout rela_userphoterror;//网络请求失败提醒
    RelativeLayout headerthemeleft;//返回
    ImageView user;
    LinearLayout headerright;
    TextView headconfrim;
    ImageView typelog;
    TextView headercontent;
    RelativeLayout headconrel1;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    int zftype = 0;//支付方式
    int money = 0;
    /**
     * Set only when the rate reply succeeds, otherwise it stays 0.
     */
    private int rembnum;//1元可兑换的数量

    /**
     * The logged-in user, read in onCreate and replaced after a successful profile refresh; its id
     * keys the package and refresh requests.
     */
    Persion b_person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recharge);
        // The dialog stays up until a reply arrives; both startup replies dismiss it, so whichever
        // lands first hides it.
        showProgressDialog();
        // b_person must be set before initView, which shows its token balance and whose VIP click
        // handler reads its state.
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public void initView() {//必须调用

        headerthemeleft = findView(R.id.headerthemeleft);
        user = findView(R.id.user);
        headerright = findView(R.id.headerright);
        headconfrim = findView(R.id.headconfrim);
        typelog = findView(R.id.typelog);
        headercontent = findView(R.id.tvBaseTitle);
        headconrel1 = findView(R.id.headconrel1);

        rechargeuserid = findView(R.id.rechargeuserid);
        rechangeuserye = findView(R.id.rechangeuserye);
        rechargelist = findView(R.id.rechargelist);
        viprechargelist = findView(R.id.viprechargelist);
        rela_userphoterror = findView(R.id.rela_userphoterror);
        ll = findView(R.id.ll);
        zhuanhuan = findView(R.id.zhuanhuan);
        lijichongzhi = findView(R.id.lijichongzhi);


        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        headercontent.setText("充值");
        headconfrim.setText("购买VIP");
        headconfrim.setVisibility(View.VISIBLE);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);

        // Both lists exist before the adapters are built on them, so the HTTP replies can fill
        // them later without creating new adapters.
        lsittoken = new ArrayList<>();
        viplsittoken = new ArrayList<>();
        adapterrecharegepackage = new AdapterRecharegePackage(lsittoken, context, imageLoader, options);
        rechargelist.setAdapter(adapterrecharegepackage);

        vadapterrecharegepackage = new AdapterRecharegePackage(viplsittoken, context, imageLoader, options);
        viprechargelist.setAdapter(vadapterrecharegepackage);


        rechargelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tokenpackage = lsittoken.get(position);
                Intent intent = new Intent(UserRechargeActivity.this, PaymentActivity.class);
                intent.putExtra("totype", 1);
                intent.putExtra("tokenpackage", tokenpackage);
                // Request code 1 makes onActivityResult refresh the profile when the payment
                // screen returns, whatever result code it sets.
                toActivity(intent, 1);
            }
        });
        viprechargelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only vip_state 2 may buy from the VIP list; any other value just shows a toast.
                // The state comes from the cached person, so it changes only after a refresh.
                if (b_person.getVip_state() == 2){
                    tokenpackage = viplsittoken.get(position);
                    Intent intent = new Intent(UserRechargeActivity.this, PaymentActivity.class);
                    intent.putExtra("totype", 1);
                    intent.putExtra("tokenpackage", tokenpackage);
                    toActivity(intent, 1);
                }else{
                    showShortToast("您是非VIP请升级VIP");
                }
            }
        });

        // The whole right header block opens VipActivity without asking for a result, so coming
        // back from it does not refresh the balance.
        headerright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent vintent = new Intent(UserRechargeActivity.this,VipActivity.class);
                toActivity(vintent);
            }
        });

        // The balance is shown from the cached person; the empty-string prefix turns the number
        // into text.
        rechangeuserye.setText("" +  b_person.getToken());

    }


    @Override
    public void initData() {//必须调用
        // The two requests run on separate threads, so their replies can arrive in either order;
        // each is handled by its own case.
        LoadTokenData();
        LoadrmbData();
    }

    public void LoadTokenData() {
        runThread("UserRechargeActivityLoadTokenData", new Runnable() {
            @Override
            public void run() {
                // The reply lands in onHttpResponse case 1.
                HttpRequest.selecttokeninfo(1, UserRechargeActivity.this,b_person.getId());
            }
        });
    }

    public void LoadrmbData() {
        runThread("UserRechargeActivityLoadrmbData", new Runnable() {
            @Override
            public void run() {
                // The reply lands in onHttpResponse case 2.
                HttpRequest.tokenasrmb(2, UserRechargeActivity.this);
            }
        });
    }

    public void LoadDataUpdate() {
        runThread("UserRechargeActivityLoadDataUpdate", new Runnable() {
            @Override
            public void run() {
                // Called only from onActivityResult; the reply lands in case 3.
                HttpRequest.LoadDataUpdate(3, UserRechargeActivity.this,b_person.getId());
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Every case checks e and resultJson before parsing; a code other than 1 counts as a
        // refusal.
        Rcode rcode = null;
        switch (requestCode) {
            case 1://获取充值套餐列表
                if (e == null && resultJson != null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        List<TokenPackage> lists = JSON.parseArray(JSON.toJSONString(rcode.getData()), TokenPackage.class);
                        // Both lists are cleared before the split so a repeated reply does not
                        // duplicate rows; for example, gives of 0, 50 and 0 give two ordinary
                        // packages and one VIP package.
                        lsittoken.clear();
                        viplsittoken.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            TokenPackage tokenPackage = lists.get(i);
                            if (tokenPackage.getGive()>0){
                                viplsittoken.add(tokenPackage);
                            }else {
                                lsittoken.add(tokenPackage);
                            }
                        }
                        rechargelist.setVisibility(View.VISIBLE);
                        viprechargelist.setVisibility(View.VISIBLE);
                        rela_userphoterror.setVisibility(View.GONE);
                    } else {
                        rechargelist.setVisibility(View.GONE);
                        viprechargelist.setVisibility(View.GONE);
                        rela_userphoterror.setVisibility(View.VISIBLE);
                    }

                } else {
                    showShortToast("网络异常");
                    rechargelist.setVisibility(View.GONE);
                    viprechargelist.setVisibility(View.GONE);
                    rela_userphoterror.setVisibility(View.VISIBLE);
                }
                // Both adapters are notified on every path, including failure, and the progress
                // dialog is then closed.
                adapterrecharegepackage.notifyDataSetChanged();
                vadapterrecharegepackage.notifyDataSetChanged();
                dismissProgressDialog();
                break;
            case 2://人民币-》token
                if (e == null && resultJson != null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The label drops the last two characters of the rate's text form and
                        // appends the money unit string, while rembnum below keeps the integer
                        // part.
                        zhuanhuan.setText("1元=" +rcode.getData().toString().substring(0,rcode.getData().toString().length() - 2) + getResources().getString(R.string.money));
                        // fastjson parses the rate as a BigDecimal (or an Integer), so read it as a Number.
                        rembnum = ((Number)rcode.getData()).intValue();
                    } else {
                        zhuanhuan.setVisibility(View.INVISIBLE);
                    }

                } else {
                    zhuanhuan.setVisibility(View.INVISIBLE);
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 3://信息刷新
                if (e == null && resultJson != null) {
                    rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        Persion person = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        // The stored user is replaced: the saved state is cleared, the fresh
                        // person is saved and it becomes b_person, so later VIP checks and
                        // requests use it.
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(person);
                        b_person = person;
                        rechangeuserye.setText("" +  b_person.getToken());
                    } else {
                        showShortToast("信息更新失败");
                    }

                } else {
                    showShortToast("网络异常");

                }
                dismissProgressDialog();
                break;
        }
    }


    @Override
    public void initEvent() {//必须调用
        headerthemeleft.setOnClickListener(this);
    }


    //事件处理
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft:
                Intent intent = getIntent();
                // Returns result code 1 with the intent that started this screen, the same as the
                // back key below.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys return true, so they are consumed and do not change the volume on this
        // screen.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back finishes on key-down with result code 1, matching the header back button;
                // other back actions go to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent intent = getIntent();
                    setResult(1, intent);
                    this.finish();
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the payment screen, triggers a refresh; the result code is ignored.
        if (requestCode == 1) {
            showProgressDialog();
            LoadDataUpdate();
        }
    }
}
