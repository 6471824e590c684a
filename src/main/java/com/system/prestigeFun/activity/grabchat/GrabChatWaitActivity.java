/*
 * Shows a loading screen for a grab-chat order until a broadcast arrives or about 30 seconds pass,
 * then starts the call or cancels the order. initView reads the payment id and chat type, starts
 * the loading animation and starts a Timer that posts message 8 every second. Once the tick count
 * passes sumsecond, the handler asks the server to delete the order (request code 1). A one-shot
 * receiver for "grabchatwaitrefresh" fetches the order details (request code 2), and a successful
 * reply launches AVChatActivity toward the seller as video or audio and finishes. The close button
 * also deletes the order.
 */
package com.system.prestigeFun.activity.grabchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 抓取用户，聊天等待
 */
public class GrabChatWaitActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {

    private static final String TAG = "GrabChatWaitActivity";

    @Override
    public Activity getActivity() {
        return this;
    }

    /**点击关闭
     */
    ImageView grabchatwaitgb;

    /**加载中
     */
    ImageView grabchatwaitloader;


    /**动画
     */
    private AnimationDrawable AniDraw;

    /**交易流水id
     */
    int balanceOfPaymentsid = 0;

    /**聊天类型：1.语音  2.视频
     */
    int chattype = 0;

    /**
     * Ticks every second until a delete reply without a network error cancels it; onDestroy
     * cancels it as well.
     */
    Timer timeorder = new Timer();
    /**计数秒数
     */
    int numsecond = 0;
    /**总计秒
     */
    int sumsecond = 30;
    /**
     * 自己
     */
    Persion b_person = null;

    /**
     * Filled by a successful details reply; its seller id is the call target.
     */
    BalanceOfPayments balanceOfPayments = null;

    int balanceOfPaymentsnull = 0;

    /**
     * Bundles the two extras that initView reads; a missing extra reads back as 0, and a chattype
     * of 0 launches no call.
     */
    public static Intent createIntent(Context context, int balanceOfPaymentsid,
                                      int chattype) {
        return new Intent(context, GrabChatWaitActivity.class)
                .putExtra("balanceOfPaymentsid", balanceOfPaymentsid)
                .putExtra("chattype", chattype);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_chat_wait);
        //加载监听
        initView();
        initData();
        initEvent();

        grabchatwaitrefresh();

    }

    @Override
    public void initView() {//必须调用
        grabchatwaitgb = findView(R.id.grabchatwaitgb);

        grabchatwaitloader = findView(R.id.grabchatwaitloader);

        // getBackground below is cast to AnimationDrawable, so this drawable resource has to be an
        // animation for the cast to hold.
        grabchatwaitloader.setBackgroundResource(R.drawable.grabchatloading);


        balanceOfPaymentsid = getIntent().getIntExtra("balanceOfPaymentsid", 0);
        chattype = getIntent().getIntExtra("chattype", 0);

        b_person = PureTalkApplication.getInstance().getCurrentPersion();

        AniDraw = (AnimationDrawable) grabchatwaitloader.getBackground();
        AniDraw.start();

        // Delay 0, then every 1000 ms; the task runs on the Timer thread and only posts what 8, so
        // counting and requests happen on the main thread.
        timeorder.schedule(new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 8;
                mUIHandler.sendMessage(msg);
            }
        }, 0, 1000);


    }

    BroadcastReceiver mMessageReceiver;

    /**
     * The receiver handles a single broadcast: it requests details, unregisters itself and nulls
     * the field so onDestroy does not unregister it a second time, which would throw
     * IllegalArgumentException.
     */
    private void grabchatwaitrefresh() {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GrabchatOrderDetailes();
                context.unregisterReceiver(this);
                mMessageReceiver = null;
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("grabchatwaitrefresh");

        this.registerReceiver(mMessageReceiver, intentToReceiveFilter);
    }


    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 8:
                    // The first tick comes at time 0 and makes numsecond 1, so the count first
                    // exceeds 30 on the tick about 30 seconds in; after that, every tick shows the
                    // dialog and sends another delete until a reply cancels the timer.
                    numsecond = numsecond + 1;
                    if (numsecond > sumsecond) {
                        /**>30s
                         */
                        showProgressDialog();// 执行请求，等待回调
                        DeleteGrabchat();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void initData() {//必须调用

    }

    /**
     * 订单详情
     */
    public void GrabchatOrderDetailes() {

        runThread("GrabChatWaitActivityGrabchatOrderDetailes", new Runnable() {
            public void run() {
                // Request code 2 sends the reply to the details branch of onHttpResponse.
                HttpRequest.GrabchatOrderDetailes(2,GrabChatWaitActivity.this,balanceOfPaymentsid);
            }
        });
    }

    /**
     * 删除抢聊订单
     */
    public void DeleteGrabchat() {

        runThread("GrabChatWaitActivityDeleteGrabchat", new Runnable() {
            public void run() {
                // Request code 1 sends the reply to the delete branch, which stops the timer on
                // any reply that is not a network failure.
                HttpRequest.DeleteGrabchat(1,GrabChatWaitActivity.this,balanceOfPaymentsid);
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {

        switch (requestCode) {
            case 1:
                if (e == null && resultJson != null) {
                    // The timer stops before the code is read, so once the server has answered the
                    // timeout never repeats, whatever the result.
                    if (timeorder!=null) {
                        timeorder.cancel();
                    }
                    Rcode rcode= JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode()==1) {
                        showShortToast("订单取消成功");

                        AniDraw.stop();

                        finish();
                    }else if (rcode.getCode()==2) {

                        finish();

                        GrabchatOrderDetailes();
                    }else{
                        showShortToast("订单取消失败");
                    }

                } else {
                    // On a network failure the timer keeps running, so a timed-out order sends
                    // another delete on the next tick.
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode= JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode()==1) {
                        balanceOfPayments = JSON.parseObject(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class);  // 转换
                        // chattype 2 starts a video call and 1 an audio call; any other value
                        // launches nothing, but the screen still finishes.
                        if (chattype==2) {

                            List<String> listring = new ArrayList<>();
                            listring.add(String.valueOf(balanceOfPayments.getSellPersion().getId()));
                            listring.add(String.valueOf(b_person.getId()));
                            // User info for both the seller and the current user is fetched
                            // through the NIM user service before the call screen opens.
                            NIMClient.getService(UserService.class).fetchUserInfo(listring);

                            // The call is started toward the seller's id, with FROM_INTERNAL and the
                            // payment id passed through to AVChatActivity.
                            AVChatActivity.launch(getActivity(), String.valueOf(balanceOfPayments.getSellPersion().getId()), AVChatType.VIDEO.getValue(),AVChatActivity.FROM_INTERNAL,balanceOfPaymentsid);

                        }else if(chattype==1) {

                            List<String> listring = new ArrayList<>();
                            listring.add(String.valueOf(balanceOfPayments.getSellPersion().getId()));
                            listring.add(String.valueOf(b_person.getId()));
                            NIMClient.getService(UserService.class).fetchUserInfo(listring);
                            AVChatActivity.launch(getActivity(), String.valueOf(balanceOfPayments.getSellPersion().getId()), AVChatType.AUDIO.getValue(),AVChatActivity.FROM_INTERNAL,balanceOfPaymentsid);
                        }

                        finish();

                    }else{
                        showShortToast("订单异常");
                        // A details reply with a code other than 1 cancels the order through the
                        // same delete request, whose reply decides whether the screen closes.
                        DeleteGrabchat();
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
        grabchatwaitgb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.grabchatwaitgb://关闭
                // Closing asks the server to delete the order, and the screen finishes only when
                // the delete reply has code 1 or 2.
                showProgressDialog();// 执行请求，等待回调
                DeleteGrabchat();


                break;
        }
    }

    @Override
    protected void onDestroy() {
        timeorder.cancel();
        // The field is null once the receiver has fired and unregistered itself, so it is
        // unregistered here only while still pending.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 设置系统按键
         */
        switch (keyCode) {
            //音量减小
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            //音量增大
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            //返回键
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on ACTION_DOWN, so the wait can be left only through the close
                // button, the timeout or a details reply.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }



}
