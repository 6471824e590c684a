/*
 * Lets the user pay for a token or VIP package, handed in by the launching Intent, with either
 * Alipay or WeChat Pay, and shows a popup with the outcome. Tapping the pay button shows a
 * progress dialog and asks the server for an order on a background thread, using request code 1
 * for Alipay and 2 for WeChat; onHttpResponse then picks its branch by that code. An Alipay order
 * string goes to PayTask on its own thread, and the result is posted to mHandler, which shows a
 * RechargeView. A WeChat order goes to the IWXAPI, and its result comes back through the "wxplay"
 * broadcast registered in onCreate and unregistered in onDestroy.
 */
package com.system.prestigeFun.activity.userinfo;

import alipay.sign.AuthResult;
import alipay.sign.PayResult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.model.TokenPackage;
import com.system.prestigeFun.util.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

public class PaymentActivity extends BaseActivity implements OnHttpResponseListener,View.OnClickListener {
    private static final String TAG = "PaymentActivity";
    RelativeLayout zhifubao,weixinzhifu; //支付宝微信
    ImageView zhifubaoche,zhifubaochepro,weixinzhifuche,weixinzhifuchepro;
    /**
     * Current user, read from the application in onCreate before initView; its id goes with every
     * payment request, and it is replaced when a request-code-3 response succeeds.
     */
    Persion b_person=null;
    TextView zhifupay,beikenum,rechargeamoneyreal; //支付按钮,购买数量，×元
    /**
     * type starts at 0, so tapping pay before choosing a method goes through Alipay.
     */
    private int type,totype; //1微信 0支付宝; 1代币套餐，其它为VIP套餐
    LinearLayout ll;
    /**
     * Message codes that mHandler switches on; only SDK_PAY_FLAG is posted, by pay().
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private int paymoneny,paynum;
    TokenPackage tokenpackage;
    /**
     * Created and registered in initView; case 2 of onHttpResponse needs it to send the WeChat
     * request.
     */
    private IWXAPI api;
    RelativeLayout headerthemeleft;
    TextView headercontent;
    ImageView user; //头部返回按钮

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Must be set before any pay request runs, because PayIns and paywins read
        // b_person.getId().
        b_person = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
        addWxPlayReceiver();  // 添加微信支付结果监听
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        headerthemeleft = findView(R.id.headerthemeleft);
        headercontent = findView(R.id.tvBaseTitle);
        user = findView(R.id.user);
        zhifubao = findView(R.id.zhifubao); weixinzhifu = findView(R.id.weixinzhifu);
        zhifubaoche = findView(R.id.zhifubaoche); zhifubaochepro = findView(R.id.zhifubaochepro);
        weixinzhifuche = findView(R.id.weixinzhifuche); weixinzhifuchepro = findView(R.id.weixinzhifuchepro);
        zhifupay = findView(R.id.zhifupay);beikenum=findView(R.id.beikenums);rechargeamoneyreal = findView(R.id.rechargeamoneyreals);
        ll=findView(R.id.ll);
        headerthemeleft.setVisibility(View.VISIBLE);
        headercontent.setText("支付方式");
        Intent intent = getIntent();
        // The Intent must carry extras with "totype" and "tokenpackage", or these calls throw.
        totype = intent.getExtras().getInt("totype");
        // totype 1 is a token package, whose label shows the token count plus any bonus; any other
        // value is a VIP package, whose label shows months.
        if(totype==1){
            tokenpackage=(TokenPackage)intent.getExtras().get("tokenpackage"); //获取到传递过来的对象
            // With no bonus only the count is shown; with a count of 100 and a bonus of 20, the
            // label reads "购买：120" followed by the money string.
            if(tokenpackage.getGive()==null) beikenum.setText("购买："+tokenpackage.getToken_count()+getResources().getString(R.string.money));
            else beikenum.setText("购买："+(tokenpackage.getToken_count().intValue()+tokenpackage.getGive().intValue())+getResources().getString(R.string.money));
            rechargeamoneyreal.setText(tokenpackage.getMoney()+"元");
        }else{
            tokenpackage=(TokenPackage)intent.getExtras().get("tokenpackage"); //获取到传递过来的对象
            beikenum.setText("购买："+tokenpackage.getVip_validity()+"个月"+"VIP");
            rechargeamoneyreal.setText(tokenpackage.getMoney()+"元");
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);
        // The WeChat API object is created and registered with the same app id string before
        // api.sendReq can be used.
        api= WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initData() {
    }

    /**
     * Request code 1 routes the server's answer to case 1 of onHttpResponse, which starts the
     * Alipay SDK.
     */
    private void PayIns() {
        runThread(TAG + "PayIns", new Runnable() {
            @Override
            public void run() {
                // 阿里支付的接口
                HttpRequest.PayIns(1, PaymentActivity.this,tokenpackage.getId(),b_person.getId());
            }
        });
    }

    /**
     * Request code 2 routes the answer to case 2, which builds the WeChat PayReq.
     */
    private void paywins() {
        runThread(TAG + "paywins", new Runnable() {
            @Override
            public void run() {
                // 微信支付的接口
                HttpRequest.WEIXINPAY(2, PaymentActivity.this,tokenpackage.getId(),b_person.getId());
            }
        });
    }

    // 更新登录信息
    private void LoadDataUpdate(final int pid){
        // Request code 3 routes the answer to case 3, which replaces the stored user with the
        // returned one.
        runThread(TAG + "LoadDataUpdate", new Runnable() {
            @Override
            public void run() {
                HttpRequest.loginupdage(3,PaymentActivity.this, pid);
            }
        });
    }


    // 解析数据
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // Each case dismisses the progress dialog shown in onClick, whether the result is success,
        // server failure or network error.
        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    // A code of 1 means success; any other code shows a failure toast.
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if(rcode.getCode()==1){
                        // The data is treated as a map; its "orderString" is the signed order
                        // passed to pay(), and a missing key shows "支付异常" instead.
                        JSONObject object = new JSONObject((Map<String,Object>)rcode.getData());
                        try {
                            String ddh = object.getString("orderString");
                            pay(ddh);
                        } catch (JSONException e1) {
                            showShortToast("支付异常");
                        }
                    }else
                        showShortToast("支付失败");
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if(rcode.getCode()==1){  // 微信支付
                        JSONObject jsStr = new JSONObject((Map<String,Object>)rcode.getData());
                        // Every PayReq field comes from a server key; if any key is missing, a
                        // JSONException stops the request before it is sent.
                        PayReq req = new PayReq();
                        try {
                            req.appId =jsStr.getString("appid");
                            req.partnerId =jsStr.getString("partnerid");
                            req.prepayId =jsStr.getString("prepayid");
                            req.nonceStr=jsStr.getString("noncestr");
                            req.timeStamp =jsStr.getString("timestamp");
                            req.packageValue = jsStr.getString("package");
                            req.sign =jsStr.getString("sign");
                            // Only hands the request to WeChat; the payment result arrives later
                            // through the "wxplay" broadcast, not here.
                            api.sendReq(req);
                        } catch (JSONException e1) {
                            showShortToast("支付异常");
                        }
                    }else
                        showShortToast("支付失败");
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 3:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if(rcode.getCode()==1){//更改登录信息Data
                        // The data is turned back into JSON and parsed as a Persion; the old user
                        // is logged out before the new one is saved, so the saved user is replaced
                        // rather than kept.
                        Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()), Persion.class);
                        PureTalkApplication.getInstance().logout();
                        PureTalkApplication.getInstance().saveCurrentPersion(p);
                        b_person = p;
                    }else
                        showShortToast("信息更新失败");
                } else {
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
        }
    }
    /**
     * 支付宝支付业务
     * @param ranking 订单信息
     */
    public void pay(final String ranking) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // reaches the main thread through mHandler with what = SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                // With a null order string nothing is posted, so no result popup appears.
                if (ranking != null) {  // 支付宝支付
                    Map<String, String> result = alipay.payV2(ranking, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The loading dialog is dismissed before the result popup appears.
                    loadingDialog.dismiss();
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" shows the success popup (type 1); every other status
                    // shows the failure popup (type 2).
                    if (TextUtils.equals(resultStatus, "9000")) {	 //支付成功
                        new RechargeView(PaymentActivity.this,ll,1);
                    } else {                                             //支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            new RechargeView(PaymentActivity.this,ll,2);
                        } else {
                            new RechargeView(PaymentActivity.this,ll,2);
                        }
                    }
                    break;
                }
                // Handles an auth result: success needs both status "9000" and result code "200",
                // and either way the auth code is shown in a toast.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且result_code 为“200”则授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PaymentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状况属于授权失败
                        Toast.makeText(PaymentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initEvent() {
        zhifubao.setOnClickListener(this); weixinzhifu.setOnClickListener(this); //支付方式选择
        zhifupay.setOnClickListener(this); headerthemeleft.setOnClickListener(this); //支付按钮 & 返回按钮
    }

    @Override
    public void onClick(View v) {
        // The two rows act as a radio pair: showing one row's "pro" image and hiding its "che"
        // image marks it selected, and the other row is set the opposite way.
        switch (v.getId()){
            case R.id.zhifubao:
                zhifubaoche.setVisibility(View.GONE);
                zhifubaochepro.setVisibility(View.VISIBLE);
                weixinzhifuche.setVisibility(View.VISIBLE);
                weixinzhifuchepro.setVisibility(View.GONE);
                type=0;
                break;
            case R.id.weixinzhifu:
                zhifubaoche.setVisibility(View.VISIBLE);
                zhifubaochepro.setVisibility(View.GONE);
                weixinzhifuche.setVisibility(View.GONE);
                weixinzhifuchepro.setVisibility(View.VISIBLE);
                type=1;
                break;
            // The dialog shown here is dismissed in onHttpResponse; type 1 calls paywins, and any
            // other value calls PayIns.
            case R.id.zhifupay:
                showProgressDialog();
                if(type==1)
                    paywins();
                else
                    PayIns();
                break;
            case R.id.headerthemeleft:  //头部返回监听
                Intent intent = getIntent();
                // Returns result code 1 with the launching Intent to the caller, the same as the
                // back key in onKeyDown.
                setResult(1,intent);
                finish();//关闭本Activity
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes volume keys, so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back acts on key-down only and returns the same result as the header back button.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            Intent intent = getIntent();
            setResult(1,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 充值结果弹窗
     */
    public class RechargeView extends PopupWindow {
        /**
         * A full-screen, focusable popup shown centered over parent: type 1 reads success, 2 reads
         * failure, and any other value reads cancelled.
         */
        public RechargeView(final Context mContext, View parent, int type) {
            View view = View.inflate(mContext, R.layout.recharge_loading, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.filter));
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // The later setBackgroundDrawable call replaces this one, so the popup background is a
            // semi-transparent black.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true); setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setContentView(view);
            // The popup shows itself in the constructor, so callers only need to write new
            // RechargeView(...).
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView attentionts = (TextView) view.findViewById(R.id.attentionts);
            TextView btn_dialog_confirm = (TextView) view.findViewById(R.id.btn_dialog_confirm);
            if(type==1)
                attentionts.setText("充值成功");
            else if(type==2){
                attentionts.setText("充值失败");
            }else{
                attentionts.setText("取消充值");
            }
            // The confirm button is the popup's only control, and it closes the popup.
            btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    // 微信支付的结果
    private void addWxPlayReceiver(){
        // The "type" extra picks the popup text; if it is missing the default 2 shows the failure
        // popup.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              int type = intent.getIntExtra("type", 2);
              new RechargeView(PaymentActivity.this, ll, type);
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        // Only broadcasts with action "wxplay" reach this receiver.
        intentToReceiveFilter.addAction("wxplay");
        registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    // 注销微信支付结果监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if addWxPlayReceiver set it, which happens in
        // onCreate.
        if(broadcastReceiver!=null)
            unregisterReceiver(broadcastReceiver);
    }
}
