/*
 * Shows the current user's charging settings for messages, video calls and voice calls, lets the
 * user switch voice and video answering on or off, and opens editor screens for each price.
 * onCreate takes the current Persion from the application, fills the views from it in initView,
 * and then asks the server for the charge limits on a background thread through runThread. Every
 * server reply arrives in onHttpResponse, keyed by request code: 1 for the limits, 2 for the voice
 * switch and 3 for the video switch. A switch tap flips the icon and its flag at once and sends
 * both flags. A refused or failed request flips them back. When an editor returns with result 1,
 * the Persion is read again and the matching price text is refreshed.
 */
package com.system.prestigeFun.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;

import java.util.Calendar;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**
 * 个人中心-》收费设置
 */
public class UserChargeActivity extends BaseActivity implements OnHttpResponseListener, View.OnClickListener {
    private static final String TAG = "UserChargeActivity";

    public static UserChargeActivity charge;
    RelativeLayout headerthemeleft;
    ImageView user;
    LinearLayout headerright;
    ImageView typelog;
    TextView headercontent;
    RelativeLayout headconrel1;
    RelativeLayout chatchargerel;//消息收费规则设置
    RelativeLayout videochargerel;//视频收费规则设置
    RelativeLayout voicechargerel;//语音收费规则设置
    LinearLayout ll;

    TextView chatcharge;//消息收费
    TextView videocharge;//视频收费
    TextView voicecharge;//语音收费
    ImageView switch_viedo;//视频是否收费
    ImageView switch_voice;//语音是否收费
    /**
     * 充值相关
     */
    int chargemoney = 0;
    /**
     * Step between allowed prices, read from the server's charge_interval field and passed to the
     * video and voice editors together with chargemoney. It stays 1 until the limits request
     * succeeds, and it keeps its last value if parsing throws, because only chargemoney is reset
     * there.
     */
    int chargemoneyqj = 1;
    int voice_money = 0;
    int video_money = 0;
    /**
     * 1 means voice answering is on (switchon icon) and 2 means off. The flag is set
     * optimistically in onClick and reverted in onHttpResponse case 2 if the server does not
     * confirm.
     */
    int voicetype = 1;
    /**
     * Same 1/2 encoding as voicetype, for video answering. Case 3 of onHttpResponse reverts it on
     * failure.
     */
    int videotype = 1;
    int sms_money = 5;
    /**
     * Snapshot of the application's current Persion, read again in onActivityResult after an
     * editor returns. Its id and level go with each request.
     */
    Persion b_person = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_charge);
        // The dialog stays up until the limits reply arrives. onHttpResponse case 1 dismisses it
        // on success, on refusal and on network error alike.
        showProgressDialog();
        // Must be set before initView, which reads prices and states from it. A null current
        // person would throw a NullPointerException on the first getter there.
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
     * 跳转到UserChargeActivity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UserChargeActivity.class);
    }

    @Override
    public void initView() {
        headerthemeleft = (RelativeLayout) findView(R.id.headerthemeleft);
        user = (ImageView) findView(R.id.user);
        headerright = (LinearLayout) findView(R.id.headerright);
        typelog = (ImageView) findView(R.id.typelog);
        headercontent = (TextView) findView(R.id.tvBaseTitle);
        headconrel1 = (RelativeLayout) findView(R.id.headconrel1);
        chatchargerel = (RelativeLayout) findView(R.id.chatchargerel);
        videochargerel = (RelativeLayout) findView(R.id.videochargerel);
        voicechargerel = (RelativeLayout) findView(R.id.voicechargerel);
        ll = (LinearLayout) findView(R.id.ll);
        chatcharge = (TextView) findView(R.id.chatcharge);
        videocharge = (TextView) findView(R.id.videocharge);
        voicecharge = (TextView) findView(R.id.voicecharge);
        switch_viedo = (ImageView) findView(R.id.switch_viedo);
        switch_voice = (ImageView) findView(R.id.switch_voice);

        headerthemeleft.setVisibility(View.VISIBLE);
        headerright.setVisibility(View.VISIBLE);
        headconrel1.setVisibility(View.GONE);
        headercontent.setText("收费设置");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.goback);
        user.setBackgroundDrawable(drawable);

        // A null message price leaves the layout's default text. A price of 0 shows 免费, and any
        // other value is shown as the number followed by the per-chat unit string, for example 5
        // followed by moneychattime.
        if (b_person.getSms_money() != null) {
            if (b_person.getSms_money() == 0) {
                chatcharge.setText("免费");
            } else {
                chatcharge.setText(b_person.getSms_money() + getResources().getString(R.string.moneychattime));
            }
        }
        // Only a state of exactly 1 counts as on. Any other value shows the off icon and stores 2,
        // so the flags sent to the server are always 1 or 2.
        if (b_person.getVoice_state() == 1) {
            switch_voice.setImageResource(R.mipmap.switchon);
            voicetype = 1;
        } else {
            switch_voice.setImageResource(R.mipmap.switchoff);
            voicetype = 2;
        }
        if (b_person.getVideo_state() == 1) {
            switch_viedo.setImageResource(R.mipmap.switchon);
            videotype = 1;
        } else {
            switch_viedo.setImageResource(R.mipmap.switchoff);
            videotype = 2;
        }
        // Unlike the message price, a video or voice price of 0 is shown as 0 plus the time unit
        // and not as free. A null price leaves the layout text unchanged.
        if (b_person.getVideo_money() != null) {
            videocharge.setText(b_person.getVideo_money() + getResources().getString(R.string.moneytime));
        }
        if (b_person.getVoice_money() != null) {
            voicecharge.setText(b_person.getVoice_money() + getResources().getString(R.string.moneytime));
        }
    }

    @Override
    public void initData() {
        LoadData();
    }

    /**
     * Fetches the charge limits for the user's level under request code 1. The reply sets
     * chargemoney and chargemoneyqj before the editors can use them.
     */
    public void LoadData() {
        runThread("UserChargeActivityLoadData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.getcharge(1, UserChargeActivity.this, b_person.getLevel());
            }
        });
    }

    /**
     * Sends both the voice and the video flag. The server always receives the full pair, with
     * voicetype already holding the new value. Code 2 routes the reply to the voice branch.
     */
    public void LoadAlowedAnswerVoiceData() {
        runThread("UserChargeActivityLoadAlowedAnswerVoiceData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.alowed_to_answer(2, UserChargeActivity.this, b_person.getId(), voicetype, videotype);
            }
        });
    }

    /**
     * Same request as the voice one, with both flags, but under code 3, so the reply is handled by
     * the video branch and only the video switch is reverted on failure.
     */
    public void LoadAlowedAnswerVideoData() {
        runThread("UserChargeActivityLoadAlowedAnswerVideoData", new Runnable() {
            @Override
            public void run() {
                HttpRequest.alowed_to_answer(3, UserChargeActivity.this, b_person.getId(), voicetype, videotype);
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
        // The codes match those passed by LoadData (1), LoadAlowedAnswerVoiceData (2) and
        // LoadAlowedAnswerVideoData (3).
        switch (requestCode) {
            case 1: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    // A code of 1 in the wrapper means the server accepted the request. Its data
                    // field holds the payload as a JSON string.
                    if (rcode.getCode() == 1) {
                        try {
                            // fastjson's getIntValue returns 0 for a missing key, so a reply
                            // without high_gold leaves the maximum at 0 without throwing.
                            JSONObject jsStr = JSON.parseObject(rcode.getData());
                            chargemoney = jsStr.getIntValue("high_gold");
                            chargemoneyqj = jsStr.getIntValue("charge_interval");
                        } catch (JSONException e1) {
                            chargemoney = 0;
                        }
                    } else {
                        chargemoney = 0;
                        showShortToast("收费获取失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Dismissed whatever the outcome, so the dialog opened in onCreate never stays up.
                dismissProgressDialog();
                break;
            }
            case 2: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        // The flag already holds the state chosen in onClick, so the toast reports
                        // the state the server has just accepted.
                        if (voicetype == 1) {
                            showShortToast("已启动语音");
                        } else {
                            showShortToast("已关闭语音");
                        }
                    } else {
                        // The server refused, so the optimistic change from onClick is undone. For
                        // example, voicetype 2 (just turned off) goes back to 1 and the on icon is
                        // shown again.
                        if (voicetype == 1) {
                            switch_voice.setImageResource(R.mipmap.switchoff);
                            voicetype = 2;
                        } else {
                            switch_voice.setImageResource(R.mipmap.switchon);
                            voicetype = 1;
                        }
                        showShortToast("收费设置失败");
                    }
                } else {
                    // A network error puts the switch back too: the server kept the old state.
                    voicetype = voicetype == 1 ? 2 : 1;
                    switch_voice.setImageResource(voicetype == 1 ? R.mipmap.switchon : R.mipmap.switchoff);
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            }
            case 3: {
                if (e == null && resultJson != null) {
                    Rcode rcode = JSON.parseObject(resultJson, Rcode.class);
                    if (rcode.getCode() == 1) {
                        if (videotype == 1) {
                            showShortToast("已启动视频");
                        } else {
                            showShortToast("已关闭视频");
                        }
                    } else {
                        // Mirror of the voice branch. videotype and its icon return to the state
                        // they had before the tap.
                        if (videotype == 1) {
                            switch_viedo.setImageResource(R.mipmap.switchoff);
                            videotype = 2;
                        } else {
                            switch_viedo.setImageResource(R.mipmap.switchon);
                            videotype = 1;
                        }
                        showShortToast("收费设置失败");
                    }
                } else {
                    // A network error puts the switch back too: the server kept the old state.
                    videotype = videotype == 1 ? 2 : 1;
                    switch_viedo.setImageResource(videotype == 1 ? R.mipmap.switchon : R.mipmap.switchoff);
                    showShortToast("网络异常");
                }
                dismissProgressDialog();
                break;
            }
        }

    }

    @Override
    public void initEvent() {
        // Clicks from the back button, the three price rows and both switches all go to onClick,
        // which tells them apart by view id.
        headerthemeleft.setOnClickListener(this);
        videochargerel.setOnClickListener(this);
        voicechargerel.setOnClickListener(this);
        chatchargerel.setOnClickListener(this);
        switch_viedo.setOnClickListener(this);
        switch_voice.setOnClickListener(this);
    }
    /**
     * Minimum gap, in milliseconds, between two switch taps that both take effect.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * A single timestamp is shared by both switches. A voice tap within a second of a video tap is
     * ignored too, so at most one toggle request starts per second.
     */
    private long lastClickTime = 0,currentTime;
    /**
     * 事件响应方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.headerthemeleft://左侧点击
                finish();
                break;
            case R.id.chatchargerel://消息收费规则设置
                intent = new Intent(this, Common_chatActivity.class);
                // Request code 1 here is matched in onActivityResult, which refreshes the message
                // price only when the editor returns result 1.
                UserChargeActivity.this.toActivity(intent, 1);
                break;
            case R.id.videochargerel://视频收费规则设置
                intent = new Intent(this, ViedoSetActivity.class);
                // Passes the fetched maximum and interval. If the limits reply has not arrived
                // yet, the editor receives the defaults 0 and 1.
                intent.putExtra("num", chargemoney);
                intent.putExtra("chargemoneyqj", chargemoneyqj);
                UserChargeActivity.this.toActivity(intent, 2);
                break;
            case R.id.voicechargerel://语音收费规则设置
                intent = new Intent(this, VoiceSetActivity.class);
                intent.putExtra("num", chargemoney);
                intent.putExtra("chargemoneyqj", chargemoneyqj);
                UserChargeActivity.this.toActivity(intent, 3);
                break;
            case R.id.switch_viedo://切换视频接听收费方式
                currentTime = Calendar.getInstance().getTimeInMillis();
                // Worked example: a tap at 5000 ms after one at 4500 ms gives a gap of 500 and is
                // ignored. A gap of exactly 1000 is ignored as well, because the test is strictly
                // greater.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // The icon and flag change before the request, so the switch responds at once.
                    // onHttpResponse case 3 restores them if the server refuses or the network
                    // fails.
                    if (videotype == 1) {//已开启->关闭
                        switch_viedo.setImageResource(R.mipmap.switchoff);
                        videotype = 2;
                        LoadAlowedAnswerVideoData();
                    } else {//已关闭->开启
                        switch_viedo.setImageResource(R.mipmap.switchon);
                        videotype = 1;
                        LoadAlowedAnswerVideoData();
                    }
                }
                break;
            case R.id.switch_voice://切换语音接听收费方式
                currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    if (voicetype == 1) {//已开启->关闭
                        switch_voice.setImageResource(R.mipmap.switchoff);
                        voicetype = 2;
                        LoadAlowedAnswerVoiceData();
                    } else {//已关闭->开启
                        switch_voice.setImageResource(R.mipmap.switchon);
                        voicetype = 1;
                        LoadAlowedAnswerVoiceData();
                    }
                }
                break;
        }
    }


    /**
     * 跳转页面返回方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the toActivity calls in onClick. Any result other than 1 leaves
        // the screen as it is, and the data Intent is not read at all.
        if (requestCode == 1 && resultCode == 1) {
            b_person = PureTalkApplication.getInstance().getCurrentPersion();
            // Here both null and 0 show 免费, whereas initView leaves the text unchanged for a null
            // message price.
            if (b_person.getSms_money() != null && b_person.getSms_money() != 0) {
                chatcharge.setText(b_person.getSms_money() + getResources().getString(R.string.moneychattime));
            } else {
                chatcharge.setText("免费");
            }
        } else if (requestCode == 2 && resultCode == 1) {
            b_person = PureTalkApplication.getInstance().getCurrentPersion();
            if (b_person.getVideo_money() != null) {
                videocharge.setText(b_person.getVideo_money() + getResources().getString(R.string.moneytime));
            }
        } else if (requestCode == 3 && resultCode == 1) {
            b_person = PureTalkApplication.getInstance().getCurrentPersion();
            if (b_person.getVoice_money() != null) {
                voicecharge.setText(b_person.getVoice_money() + getResources().getString(R.string.moneytime));
            }
        }
    }
}
