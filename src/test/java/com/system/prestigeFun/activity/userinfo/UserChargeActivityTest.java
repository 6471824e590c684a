/*
 * Tests user 1's price and answer-switch settings. chargeOfUser1 waits for the screen's
 * chargemoney field to reach 30, the price cap for user 1's level. setPrice opens a row's price
 * list, picks an entry, saves with the header's right button and leaves with the left one. Because
 * the test opened the price screen itself, setPrice passes that screen's result back to
 * UserChargeActivity through receiveResult. Each change is checked against the "persion" row and
 * the screen's labels.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;

import org.junit.Test;

import java.util.Collections;

public class UserChargeActivityTest extends AppTestBase {

    /** User 1, level 1: prices up to 30 in steps of 10. */
    private UserChargeActivity chargeOfUser1() {
        logIn(1);
        UserChargeActivity charge = open(UserChargeActivity.class);
        waitUntil(() -> charge.chargemoney == 30);
        return charge;
    }

    /** Opens the row's price screen, picks the price at index, saves, goes back; answers the row's new label. */
    private String setPrice(UserChargeActivity charge, int row, int index, int label) {
        // row is the view id of the row to tap. label is the TextView on the charge screen that
        // should show the new price.
        click(charge, row);
        Intent intent = nextStarted(charge);
        Activity screen = open(intent);
        ListView list = screen.findViewById(R.id.list_view);
        // Entries go up in steps of 10 from 0, so index 1 is 10, index 2 is 20 and index 3 is 30.
        list.getChildAt(index).performClick();
        // Runs the main-looper tasks the selection posted before saving.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.headerright);
        waitForToast("设置成功");
        click(screen, R.id.headerthemeleft);
        // Passes on the price screen's own result code and data, so the charge screen updates its
        // label as it would after a real return.
        shadowOf(charge).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return ((TextView) charge.findViewById(label)).getText().toString();
    }

    @Test
    public void voiceVideoAndMessagePricesShowOnTheChargeScreen() {
        UserChargeActivity charge = chargeOfUser1();
        assertEquals("20金币/分钟", setPrice(charge, R.id.voicechargerel, 2, R.id.voicecharge));
        assertEquals("30金币/分钟", setPrice(charge, R.id.videochargerel, 3, R.id.videocharge));
        assertEquals("10金币/条", setPrice(charge, R.id.chatchargerel, 1, R.id.chatcharge));
        JSONObject stored = backend.find("persion", "id", 1);
        assertEquals(20, stored.getIntValue("voice_money"));
        assertEquals(30, stored.getIntValue("video_money"));
        assertEquals(10, stored.getIntValue("sms_money"));
    }

    @Test
    public void thePriceListStopsAtTheLevelsCap() {
        UserChargeActivity charge = chargeOfUser1();
        click(charge, R.id.voicechargerel);
        ListView list = open(nextStarted(charge)).findViewById(R.id.list_view);
        // Four entries, 0 to 30, with the level's cap of 30 last.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(30, list.getAdapter().getItem(3));

        // With no charge rows the screen cannot learn a cap, so the price list opens empty and
        // shows a toast.
        backend.table("charge").clear();
        UserChargeActivity unpriced = open(UserChargeActivity.class);
        waitForToast("收费获取失败");
        click(unpriced, R.id.voicechargerel);
        ListView empty = open(nextStarted(unpriced)).findViewById(R.id.list_view);
        assertEquals("暂未设置收费标准", latestToast());
        assertEquals(0, empty.getAdapter().getCount());
    }

    @Test
    public void answerSwitchesGoToTheBackendAndANetworkErrorPutsThemBack() throws InterruptedException {
        UserChargeActivity charge = chargeOfUser1();
        click(charge, R.id.switch_voice);
        waitForToast("已关闭语音");
        // Once the switch turns voice off, the backend stores voice_state 2.
        assertEquals(2, backend.find("persion", "id", 1).getIntValue("voice_state"));

        // the server fails on the next change: it answers 500
        JSONObject user = backend.find("persion", "id", 1);
        // Wrapping the stored row in an unmodifiable map makes any update to it throw.
        backend.table("persion").set(backend.table("persion").indexOf(user), new JSONObject(Collections.unmodifiableMap(user)));
        Thread.sleep(1001); // the switches take one tap a second
        click(charge, R.id.switch_viedo);
        waitForToast("网络异常");
        // After the failure the screen sets videotype back to 1, and the stored video_state is
        // still 1.
        assertEquals(1, charge.videotype);
        assertEquals(1, backend.find("persion", "id", 1).getIntValue("video_state"));
    }
}
