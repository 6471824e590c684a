/*
 * Hosts one voice call screen, for either a call placed from inside the app or an incoming call.
 * launch packs the peer account, call type, source and order id into the Intent. onCreate builds
 * an AVChatUI from them, then either dials or shows the incoming state. While the activity lives
 * it listens for the callee's answer and for hang-ups, and both paths end in
 * AVChatUI.closeSession, which finishes the activity.
 */
package com.system.prestigeFun.wangyiyun.avchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.system.prestigeFun.R;

import zuo.biao.library.base.BaseActivity;

/**
 * 通话界面: 呼出和来电
 */
public class AVChatActivity extends BaseActivity {

    public static final int FROM_BROADCASTRECEIVER = 0;  // 来电
    public static final int FROM_INTERNAL = 1;           // 应用内呼出

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CALL_TYPE = "callType";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_BALANCE_OF_PAYMENTS_ID = "balanceOfPaymentsid";

    AVChatUI avChatUI;

    /**
     * @param account 对方的云信帐号
     * @param callType AVChatType 的值
     * @param source FROM_INTERNAL 呼出, FROM_BROADCASTRECEIVER 来电
     * @param balanceOfPaymentsid 抢聊订单 id, 0 为没有订单 (呼出时创建)
     */
    public static void launch(Context context, String account, int callType, int source, int balanceOfPaymentsid) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_BALANCE_OF_PAYMENTS_ID, balanceOfPaymentsid);
        // NEW_TASK lets launch be called from a context that is not an activity, such as the
        // receiver for incoming calls.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        // The order matters, because initData and both observers use avChatUI, which initView
        // creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // An Intent without a source counts as an outgoing call, so isInComingCall is false; a
        // missing order id becomes 0, meaning no order.
        avChatUI = new AVChatUI(this, findView(R.id.avchat_audio_layout), intent.getStringExtra(KEY_ACCOUNT),
                intent.getIntExtra(KEY_BALANCE_OF_PAYMENTS_ID, 0), intent.getIntExtra(KEY_SOURCE, FROM_INTERNAL) == FROM_BROADCASTRECEIVER);
    }

    @Override
    public void initData() {
        if (getIntent().getIntExtra(KEY_SOURCE, FROM_INTERNAL) == FROM_INTERNAL) {
            // A missing call type falls back to audio.
            avChatUI.outGoingCalling(AVChatType.typeOfValue(getIntent().getIntExtra(KEY_CALL_TYPE, AVChatType.AUDIO.getValue())));
        } else {
            avChatUI.inComingCalling();
        }
    }

    @Override
    public void initEvent() {
        // Passing true registers each observer; onDestroy passes false for the same instances to
        // remove them.
        AVChatManager.getInstance().observeCalleeAck(calleeAckObserver, true);
        AVChatManager.getInstance().observeHangUp(hangUpObserver, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the SDK from calling into a destroyed activity.
        AVChatManager.getInstance().observeCalleeAck(calleeAckObserver, false);
        AVChatManager.getInstance().observeHangUp(hangUpObserver, false);
        super.onDestroy();
    }

    // 对方接听或拒绝
    private Observer<Boolean> calleeAckObserver = new Observer<Boolean>() {
        @Override
        public void onEvent(Boolean accepted) {
            // On acceptance the call timer starts. On refusal the screen closes with timeBase
            // still 0, so no evaluation screen opens.
            if (accepted) {
                avChatUI.onCallEstablished();
            } else {
                showShortToast("对方拒绝接听");
                avChatUI.closeSession();
            }
        }
    };

    // 对方挂断
    private Observer<AVChatData> hangUpObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // After a hang-up, closeSession opens the order evaluation only if the call had
            // connected.
            showShortToast("对方已挂断");
            avChatUI.closeSession();
        }
    };
}
