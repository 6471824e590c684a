/*
 * Plays out audio calls against the shadowed NIM call manager and the test backend. Each call is
 * started as a profile would start it and waits for its order and award parameters. It is then
 * accepted, refused or hung up from the test through peerAccept, peerRefuse and peerHangUp on the
 * manager. Time is moved with the main looper's idleFor, and settledOrder waits for the order to
 * get a duration before the charge is read. Gifts are sent through the popup panel and checked in
 * the NIM message history.
 */
package com.system.prestigeFun.wangyiyun.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.wangyiyun.session.GiftsMessageAttachment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AVChatActivityTest extends AppTestBase {

    @Test
    public void callConnectsCountsTimeAndIsChargedOnHangUp() {
        // Order 0 asks for a new order, so this call creates balance_of_payments row 1.
        AVChatActivity call = call(2, "1", 0);
        assertEquals("正在等待对方接受邀请…", text(call, R.id.avchat_audio_notify));
        assertEquals("小雨", text(call, R.id.avchat_audio_nickname));
        AVChatManager.getInstance().peerAccept();
        // Idling 125 seconds after the accept advances the clock, so the chronometer, based at the
        // accept, reads 2:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        Chronometer time = call.findViewById(R.id.avchat_audio_time);
        assertEquals(125000, SystemClock.elapsedRealtime() - time.getBase());
        click(call, R.id.avchat_audio_hangup);
        assertTrue(call.isFinishing());
        JSONObject order = settledOrder(1);
        assertEquals("00:02:05", order.getString("time"));
        // The 30-coin charge comes off the caller's coins, leaving 470.
        assertEquals(30, order.getIntValue("token"));
        assertEquals(470, backend.find("persion", "id", 2).getIntValue("token"));
        assertEquals(2, backend.find("chat_record", "id", 3).getIntValue("type"));
    }

    @Test
    public void chargeNeverTakesTheCallerBelowZero() {
        // The caller has only 10 coins, so after 90 seconds the order is charged 10 and the
        // balance stops at 0.
        backend.find("persion", "id", 2).put("token", 10);
        AVChatActivity call = connectedCall(2, "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        click(call, R.id.avchat_audio_hangup);
        assertEquals(10, settledOrder(1).getIntValue("token"));
        assertEquals(0, backend.find("persion", "id", 2).getIntValue("token"));
    }

    @Test
    public void refusedIncomingCallEnds() {
        // An incoming call shows its accept and refuse row.
        AVChatActivity call = incoming();
        assertEquals("邀请你进行语音聊天", text(call, R.id.avchat_audio_notify));
        assertEquals(View.VISIBLE, call.findViewById(R.id.avchat_audio_refuse_receive).getVisibility());
        click(call, R.id.refuse);
        assertTrue(call.isFinishing());
        assertNull(AVChatManager.getInstance().getCall());
    }

    @Test
    public void muteAndSpeakerToggleOnAReceivedCall() {
        AVChatActivity call = incoming();
        click(call, R.id.receive);
        // Receiving is asynchronous, and idling lets the connected state show the timer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.avchat_audio_time).getVisibility());
        AVChatManager manager = AVChatManager.getInstance();
        click(call, R.id.avchat_audio_mute);
        click(call, R.id.avchat_audio_speaker);
        // Both toggles reach the manager, and the mute button's selected state follows the mute.
        assertTrue(manager.isMute() && manager.speakerEnabled());
        assertTrue(call.findViewById(R.id.avchat_audio_mute).isSelected());
        click(call, R.id.avchat_audio_mute);
        assertFalse(manager.isMute() || call.findViewById(R.id.avchat_audio_mute).isSelected());
        click(call, R.id.avchat_audio_hangup);
        assertNull(manager.getCall());
    }

    @Test
    public void giftDuringACallIsSentAndPaid() {
        AVChatActivity call = connectedCall(2, "1");
        sendGift(call, 0);
        waitForToast("送礼成功");
        // Gift 0 costs 10 coins here, so the caller's balance goes down by 10 to 490.
        assertEquals(490, backend.find("persion", "id", 2).getIntValue("token"));
        List<IMMessage> sent = messagesWith("1");
        assertEquals("送你一朵玫瑰", sent.get(0).getContent());
        assertTrue(sent.get(0).getAttachment() instanceof GiftsMessageAttachment);
        click(call, R.id.avchat_audio_hangup);
    }

    @Test
    public void giftWithTooFewCoinsGivesItsToast() {
        backend.find("persion", "id", 2).put("token", 15);
        AVChatActivity call = connectedCall(2, "1");
        // With 15 coins, the second gift is refused on the phone before anything is sent.
        sendGift(call, 1);
        waitForToast("金币值不够，请充值或者选其他的礼物吧");
        assertTrue(messagesWith("1").isEmpty());
        click(call, R.id.avchat_audio_hangup);
    }

    @Test
    public void unselectedGiftIsNotSent() {
        AVChatActivity call = connectedCall(2, "1");
        // Tapping gift 0 twice selects it and then clears it, so sending has nothing to send.
        sendGift(call, 0, 0);
        waitForToast("您还没有选择礼物！");
        assertTrue(messagesWith("1").isEmpty());
        click(call, R.id.avchat_audio_hangup);
    }

    @Test
    public void giftPanelOpensWithNoGifts() {
        // With the present table empty, the panel must still open.
        backend.table("present").clear();
        AVChatActivity call = call(2, "1", 0);
        AVChatManager.getInstance().peerAccept();
        click(call, R.id.avliwu);
        assertTrue(shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow().isShowing());
        click(call, R.id.avchat_audio_hangup);
    }

    @Test
    public void giftThatTheServerRefusesIsRevoked() {
        AVChatActivity call = connectedCall(2, "1");
        // Coins drop to 5 after the panel has loaded, so the phone lets gift 0 through but the
        // backend refuses it, and no gift message stays in the history.
        backend.find("persion", "id", 2).put("token", 5);
        sendGift(call, 0);
        waitForToast("您的余额不足,请充值！");
        assertTrue(messagesWith("1").isEmpty());
        click(call, R.id.avchat_audio_hangup);
    }

    @Test
    public void callWithTooFewCoinsEndsBeforeItRings() {
        // User 3 has too few coins to open an order, so the call ends before ringing and no order
        // row exists.
        AVChatActivity call = launch(3, "1", 0);
        waitForToast("资金不足，会话创建失败");
        assertTrue(call.isFinishing());
        assertNull(AVChatManager.getInstance().getCall());
        assertTrue(backend.table("balance_of_payments").isEmpty());
    }

    @Test
    public void otherSideRefusingOrHangingUpEndsTheCall() {
        AVChatActivity refused = call(2, "1", 0);
        AVChatManager.getInstance().peerRefuse();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对方拒绝接听", latestToast());
        assertTrue(refused.isFinishing());
        // The refused call used order 1, so this second call is order 2; its 30 seconds are
        // charged 10 coins, and order 1 never gets a duration.
        AVChatActivity hungUp = connectedCall(2, "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AVChatManager.getInstance().peerHangUp();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对方已挂断", latestToast());
        assertTrue(hungUp.isFinishing());
        assertEquals(10, settledOrder(2).getIntValue("token"));
        assertNull(backend.find("balance_of_payments", "id", 1).get("time"));
    }

    @Test
    public void grabChatOrderCallUsesTheOrdersPrice() {
        // A grabbed order row with chat type 1 and state 20 becomes row 1, and passing its id
        // makes the call read its rate from that order, 25 in keyichattime.
        JSONObject order = new JSONObject();
        order.put("buy_id", 2);
        order.put("sell_id", 1);
        order.put("chat_type", 1);
        order.put("state", 20);
        backend.insert("balance_of_payments", order);
        AVChatActivity call = call(2, "1", 1);
        assertEquals(25, call.avChatUI.avChatAudio.keyichattime);
        AVChatManager.getInstance().peerAccept();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(call, R.id.avchat_audio_hangup);
        assertEquals(40, settledOrder(1).getIntValue("token"));

        // There is no order 9, so launching with it toasts and never creates a call.
        launch(2, "1", 9);
        waitForToast("订单异常");
        assertNull(AVChatManager.getInstance().getCall());
    }

    /** The user myId, logged in, calls account as a profile does; orderId 0 opens a new order. */
    private AVChatActivity launch(int myId, String account, int orderId) {
        // Both the app user and the NIM login are needed before the call screen can start.
        logIn(myId);
        NimUIKit.doLogin(new LoginInfo(String.valueOf(myId), "t" + myId), null);
        // A plain started activity plays the caller screen, so the intent it starts can be opened.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        AVChatActivity.launch(profile, account, AVChatType.AUDIO.getValue(), AVChatActivity.FROM_INTERNAL, orderId);
        return open(nextStarted(profile));
    }

    /** A call that rings once its order is open. */
    private AVChatActivity call(int myId, String account, int orderId) {
        AVChatActivity call = launch(myId, account, orderId);
        // Waits for the award parameters, which the call loads after its order opens.
        waitUntil(() -> call.avChatUI.avChatAudio.awardParameter != null);
        return call;
    }

    private AVChatActivity connectedCall(int myId, String account) {
        AVChatActivity call = call(myId, account, 0);
        AVChatManager.getInstance().peerAccept();
        // Waits until three gifts have loaded, so the panel has gifts to tap.
        waitUntil(() -> call.avChatUI.avChatAudio.presentlist.size() == 3);
        return call;
    }

    /** User 2 calls user 1, who is logged in. */
    private AVChatActivity incoming() {
        logIn(1);
        NimUIKit.doLogin(new LoginInfo("1", "t1"), null);
        // The shadowed manager delivers the incoming call, and idling lets the app start the call
        // screen from the application context.
        AVChatManager.getInstance().peerCall("2", AVChatType.AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(PureTalkApplication.getInstance()).getNextStartedActivity());
    }

    /** Opens the gift panel, taps the gifts at these indexes and sends. */
    private static void sendGift(AVChatActivity call, int... taps) {
        click(call, R.id.avliwu);
        PopupWindow panel = shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow();
        // Idles so the view pager lays out its first page before its grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = (GridView) ((ViewPager) panel.getContentView().findViewById(R.id.viewpager)).getChildAt(0);
        for (int index : taps) {
            // The grid's listener gets the index both as position and as id, with no child view.
            page.performItemClick(null, index, index);
        }
        panel.getContentView().findViewById(R.id.zengsongbtn).performClick();
    }

    private JSONObject settledOrder(int id) {
        // The charge is written together with the call's duration, so a set time means the order
        // has been settled.
        waitUntil(() -> backend.find("balance_of_payments", "id", id).get("time") != null);
        return backend.find("balance_of_payments", "id", id);
    }

    public static List<IMMessage> messagesWith(String account) {
        List<IMMessage> messages = new ArrayList<>();
        // Queries the last ten P2P messages with account; the callback fills the list only once
        // the looper idles below, so the result is complete only after that idle.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        messages.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
