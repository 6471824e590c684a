/*
 * Shows a finished grab-chat order so the user can rate the seller or report them. onCreate reads
 * the payment id extra, and a Timer then posts message 8 every 3 seconds to a Handler, which
 * fetches the order details on a background thread with request code 1. Each details reply fills
 * in the seller's photo and name. Once the order carries a time, the time and cost rows appear and
 * polling stops, while a failed reply closes the screen. Submitting a star rating sends request
 * code 2, and success broadcasts "chatmessage" and finishes.
 */
package com.system.prestigeFun.activity.grabchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.ReportActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 评价
 *
 */
public class GrabChatOrderEvaluationActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {

    private static final String TAG = "GrabChatOrderEvaluationActivity";


    TextView evaluationreport;

    ImageView evaluationphoto;

    TextView evaluationname;

    TextView evaluationtime;

    TextView evaluationmoney;

    RatingBar evaluationpernum;

    ScrollView scrollevaluation;

    RelativeLayout rela_error;

    TextView evaluationbtn;

    TextView orederts;

    LinearLayout evaluationmoneylin;

    LinearLayout evaluationtimelin;

    /**
     * 自己
     */
    Persion b_person = null;

    /**
     * Set only by a successful details reply; the report button checks it for null, and the rating
     * request reads the seller id from it.
     */
    BalanceOfPayments balanceOfPayments = null;

    /**交易流水id
     */
    int balanceOfPaymentsid = 0;

    /**评级
     */
    private int grade = 0;


    /**
     * Polls the order details and is cancelled once the order has a time, on any failed reply and
     * in onDestroy; a cancelled Timer cannot be scheduled again, so polling never resumes after it
     * stops.
     */
    Timer timeorder = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_chat_order_evaluation);

        // The dialog stays up until the first details reply reaches onHttpResponse, which
        // dismisses it on every path of request code 1.
        showProgressDialog();
        // Reads 0 when the extra is absent; the value is sent as-is in the details request and
        // passed to the report screen.
        balanceOfPaymentsid = getIntent().getIntExtra("balanceOfPaymentsid", 0);
        //加载监听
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
        evaluationreport = findView(R.id.evaluationreport);
        evaluationphoto = findView(R.id.evaluationphoto);
        evaluationname = findView(R.id.evaluationname);
        evaluationtime = findView(R.id.evaluationtime);
        evaluationmoney = findView(R.id.evaluationmoney);
        evaluationpernum = findView(R.id.evaluationpernum);
        scrollevaluation = findView(R.id.scrollevaluation);
        rela_error = findView(R.id.rela_error);
        evaluationbtn = findView(R.id.evaluationbtn);
        orederts = findView(R.id.orederts);
        evaluationmoneylin = findView(R.id.evaluationmoneylin);
        evaluationtimelin = findView(R.id.evaluationtimelin);

        b_person = PureTalkApplication.getInstance().getCurrentPersion();
    }

    /**
     * Built as an Activity field, so it runs on the main thread and turns each timer tick (what 8)
     * into a details request; other message codes are ignored.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 8:
                    GrabchatOrderDetailes();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void initData() {//必须调用


        // First tick at delay 0, then every 3000 ms; the TimerTask runs on the Timer's own thread,
        // so it only posts a message and leaves UI work to mUIHandler.
        timeorder.schedule(new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 8;
                mUIHandler.sendMessage(msg);
            }
        }, 0, 3000);
    }


    public void GrabchatOrderDetailes() {

        // The network call runs off the main thread, and its reply arrives in onHttpResponse under
        // request code 1.
        runThread("GrabChatOrderEvaluationActivityGrabchatOrderDetailes", new Runnable() {
            public void run() {
                HttpRequest.GrabchatOrderDetailes(1, GrabChatOrderEvaluationActivity.this, balanceOfPaymentsid);
            }
        });
    }

    /**
     * 评级
     */
    public void GrabchatOrderEvaluation() {

        // Request code 2 routes the reply to the rating branch of onHttpResponse, where the dialog
        // shown in onClick is dismissed.
        runThread("GrabChatOrderEvaluationActivityGrabchatOrderDetailes", new Runnable() {
            public void run() {
                // Needs balanceOfPayments from a successful details response. The rating is sent
                // against the seller's id, not the current user's.
                HttpRequest.GrabchatOrderEvaluation(2,GrabChatOrderEvaluationActivity.this,balanceOfPayments.getSellPersion().getId(),grade);
            }
        });

    }


    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {

        switch (requestCode) {
            case 1:
                // Both an exception and a null body count as a network failure, which shows the
                // error panel, stops polling and closes the screen.
                if (e == null && resultJson != null) {

                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // Code 1 means the order was found; any other code is handled as a failed
                    // fetch.
                    if (rcode.getCode() == 1) {
                        // The generic data field is serialized back to JSON and parsed again to
                        // turn it into a BalanceOfPayments.
                        balanceOfPayments = JSON.parseObject(JSON.toJSONString(rcode.getData()), BalanceOfPayments.class);  // 转换

                        imageLoader.displayImage(balanceOfPayments.getSellPersion().getPhoto(), evaluationphoto, roundptions);
                        evaluationname.setText(balanceOfPayments.getSellPersion().getNick_name());

                        // A null time means the order is not settled yet: the time and cost rows
                        // stay hidden, the orederts notice shows, and the timer keeps polling
                        // every 3 seconds until a reply carries a time.
                        if (balanceOfPayments.getTime() != null) {
                            evaluationtime.setText(balanceOfPayments.getTime());
                            // The cost is shown as a deduction, e.g. a token value of 20 displays
                            // as "-20".
                            evaluationmoney.setText("-" + balanceOfPayments.getToken());

                            evaluationtimelin.setVisibility(View.VISIBLE);
                            evaluationmoneylin.setVisibility(View.VISIBLE);

                            orederts.setVisibility(View.GONE);

                            if (timeorder != null) {
                                timeorder.cancel();
                            }

                        } else {
                            evaluationtimelin.setVisibility(View.GONE);
                            evaluationmoneylin.setVisibility(View.GONE);

                            orederts.setVisibility(View.VISIBLE);

                        }

                        scrollevaluation.setVisibility(View.VISIBLE);
                        rela_error.setVisibility(View.GONE);

                    } else {
                        showShortToast("订单获取失败");
                        scrollevaluation.setVisibility(View.GONE);
                        rela_error.setVisibility(View.VISIBLE);

                        // Stopping the timer before finish keeps it from posting more requests for
                        // a closing activity.
                        if (timeorder != null) {
                            timeorder.cancel();
                        }

                        finish();
                    }

                } else {
                    showShortToast("网络异常");
                    scrollevaluation.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);

                    if (timeorder != null) {
                        timeorder.cancel();
                    }

                    finish();
                }
                // Dismissed after every details reply, including the repeated polling replies
                // while the order is still unsettled.
                dismissProgressDialog();
                break;
            case 2:
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        showShortToast("评价成功");
                        // The "chatmessage" broadcast is sent before this screen closes, so any
                        // registered receiver learns the rating was accepted.
                        Intent intentchat = new Intent("chatmessage");
                        sendBroadcast(intentchat);
                        finish();
                    }else{
                        showShortToast("评价失败");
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
        evaluationbtn.setOnClickListener(this);

        evaluationreport.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.evaluationreport://举报
                // A report needs the seller id from the loaded order, so it is refused until a
                // successful details reply has arrived.
                if (balanceOfPayments != null) {

                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("video_order", balanceOfPaymentsid);
                    intent.putExtra("otherid", balanceOfPayments.getSellPersion().getId());
                    // The payment id goes in as video_order, and type is fixed at 3 for reports
                    // sent from this screen.
                    intent.putExtra("type", 3);
                    toActivity(intent);
                } else {
                    showShortToast("订单结束中，请稍后！");
                }
                break;
            case R.id.evaluationbtn:
                // The rating is truncated to whole stars, e.g. 3.5 becomes 3 and 0.5 becomes 0,
                // which is rejected as no selection.
                grade = (int) evaluationpernum.getRating();
                if (grade == 0) {
                    showShortToast("请选择星级");
                } else {
                    showProgressDialog();// 执行请求，等待回调
                    GrabchatOrderEvaluation();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling again is harmless if a reply already stopped the timer; without it, a
        // still-polling timer would keep posting to the handler after the activity is gone.
        timeorder.cancel();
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
                // Volume keys are consumed, so they have no effect while this screen is shown.
                return true;
            //音量增大
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            //返回键
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on ACTION_DOWN, so the activity cannot be left with Back; it
                // closes only after a successful rating or a failed details fetch.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
