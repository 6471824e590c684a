/*
 * Tests the screen where an asker waits for a host to take a grab-chat order. Each test creates an
 * open order and opens GrabChatWaitActivity for it through createIntent, then checks the order row
 * in the backend. Closing or timing out sets buy_delete to 1. Closing after a host id has been put
 * on the order starts a call to that host instead and leaves buy_delete at 0. The last test also
 * checks that destroying the screen stops its per-second counter and leaves no refresh receiver
 * registered.
 */
package com.system.prestigeFun.activity.grabchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.GrabChatOrderActivityTest;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

public class GrabChatWaitActivityTest extends AppTestBase {

    @Test
    public void closingCancelsTheOrder() {
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 0);
        GrabChatWaitActivity wait = waitFor(order);
        click(wait, R.id.grabchatwaitgb);
        waitForToast("订单取消成功");
        assertTrue(wait.isFinishing());
        assertEquals(1, backend.find("balance_of_payments", "id", order).getIntValue("buy_delete"));
    }

    @Test
    public void anOrderNoHostTookIn30SecondsIsCancelled() {
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 0);
        GrabChatWaitActivity wait = waitFor(order);
        // Runs the queued work first so the counter is running before it is pushed to its limit.
        shadowOf(Looper.getMainLooper()).idle();
        // Setting numsecond to sumsecond makes the next tick find the time used up, so the test
        // need not wait the full 30 seconds.
        wait.numsecond = wait.sumsecond;
        // A slow answer lets the next tick send a second cancel, whose refusal may toast after the success.
        waitUntil(wait::isFinishing);
        // showedToast looks through every toast shown, not only the last one.
        assertTrue(ShadowToast.showedToast("订单取消成功"));
        assertEquals(1, backend.find("balance_of_payments", "id", order).getIntValue("buy_delete"));
    }

    @Test
    public void closingATakenOrderCallsTheHostAndLeavesNoTimerOrReceiver() throws InterruptedException {
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 0);
        logIn(2);
        ActivityController<GrabChatWaitActivity> controller = Robolectric.buildActivity(GrabChatWaitActivity.class,
                GrabChatWaitActivity.createIntent(PureTalkApplication.getInstance(), order, 2)).setup();
        GrabChatWaitActivity wait = controller.get();
        // Putting sell_id 1 on the stored row makes the order look taken by host 1 the next time
        // the screen reads it.
        backend.find("balance_of_payments", "id", order).put("sell_id", 1);
        // The close button now leads to a call with host 1 instead of a cancel.
        click(wait, R.id.grabchatwaitgb);
        Intent call = waitForStarted(wait);
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1", call.getStringExtra("account"));
        // buy_delete stays 0, so a taken order is not cancelled.
        assertEquals(0, backend.find("balance_of_payments", "id", order).getIntValue("buy_delete"));

        // The full lifecycle down to destroy runs before the counter is sampled.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // numsecond is read after destroy and again after 1.5 seconds of real time and another
        // idle; a counter still ticking would have advanced it.
        int ticks = wait.numsecond;
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ticks, wait.numsecond);
        // No receiver for the grabchatwaitrefresh action may remain registered on the application.
        assertTrue(shadowOf(PureTalkApplication.getInstance()).getReceiversForIntent(new Intent("grabchatwaitrefresh")).isEmpty());
    }

    private GrabChatWaitActivity waitFor(int order) {
        // The asker is user 2, and the order is opened with 1 as the last createIntent argument.
        logIn(2);
        return open(GrabChatWaitActivity.createIntent(PureTalkApplication.getInstance(), order, 1));
    }
}
