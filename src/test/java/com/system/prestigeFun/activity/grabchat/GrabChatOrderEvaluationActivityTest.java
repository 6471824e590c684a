/*
 * Covers the rating screen that follows a grab-chat call. A call is placed through
 * AVChatActivity.launch from a bare activity, the peer's accept or refusal is simulated on
 * AVChatManager, and the main looper is advanced. The test then follows the started intents into
 * GrabChatOrderEvaluationActivity. Orders are made by GrabChatOrderActivityTest.order against the
 * backend, and the tests check the shown duration and cost, the stored appraisal, the report
 * intent's extras, and that a refused call starts nothing.
 */
package com.system.prestigeFun.activity.grabchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.GrabChatOrderActivityTest;
import com.system.prestigeFun.activity.userinfo.ReportActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GrabChatOrderEvaluationActivityTest extends AppTestBase {

    @Test
    public void afterTheOrdersCallTheAskerRatesTheHost() {
        // The order is between user 2 and host 1, matching the account that call dials and the
        // appraisal looked up by other_id 1.
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 1);
        Activity call = call(order);
        AVChatManager.getInstance().peerAccept();
        // Advancing the looper by 61 seconds after acceptance gives a call of one minute and one
        // second, shown below as 00:01:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(call, R.id.avchat_audio_hangup);
        // Hanging up an accepted call starts the rating screen, carrying the order id in the extra
        // balanceOfPaymentsid.
        Intent rating = nextStarted(call);
        assertEquals(GrabChatOrderEvaluationActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(order, rating.getIntExtra("balanceOfPaymentsid", 0));

        GrabChatOrderEvaluationActivity evaluation = open(rating);
        // The order details load asynchronously; the time row turning visible marks that they are
        // on screen.
        waitUntil(() -> evaluation.findViewById(R.id.evaluationtimelin).getVisibility() == View.VISIBLE);
        assertEquals("00:01:01", text(evaluation, R.id.evaluationtime));
        assertEquals("-20", text(evaluation, R.id.evaluationmoney));
        assertEquals("小雨", text(evaluation, R.id.evaluationname));
        // orederts is hidden after a call that ran, but visible in the next test, which opens the
        // screen without a call.
        assertEquals(View.GONE, evaluation.findViewById(R.id.orederts).getVisibility());
        ((RatingBar) evaluation.findViewById(R.id.evaluationpernum)).setRating(4);
        click(evaluation, R.id.evaluationbtn);
        waitForToast("评价成功");
        assertTrue(evaluation.isFinishing());
        assertEquals(4, backend.find("appraise", "other_id", 1).getIntValue("appraise_value"));
    }

    @Test
    public void noStarsNoRatingAndTheHostCanBeReported() {
        int order = GrabChatOrderActivityTest.order(backend, 2, 2, 1);
        logIn(2);
        // Opened directly with the order id, without any call having run.
        GrabChatOrderEvaluationActivity evaluation = open(new Intent(PureTalkApplication.getInstance(), GrabChatOrderEvaluationActivity.class)
                .putExtra("balanceOfPaymentsid", order));
        waitUntil(() -> "小雨".equals(text(evaluation, R.id.evaluationname)));
        assertEquals(View.VISIBLE, evaluation.findViewById(R.id.orederts).getVisibility());
        // Submitting with zero stars is refused, and no appraisal row is written.
        click(evaluation, R.id.evaluationbtn);
        assertEquals("请选择星级", latestToast());
        assertNull(backend.find("appraise", "other_id", 1));
        click(evaluation, R.id.evaluationreport);
        // The report screen receives type 3, the order id as video_order, and the host as otherid.
        Intent report = nextStarted(evaluation);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("type", 0));
        assertEquals(order, report.getIntExtra("video_order", 0));
        assertEquals(1, report.getIntExtra("otherid", 0));
    }

    @Test
    public void aCallThatNeverConnectedAsksForNoRating() {
        Activity call = call(GrabChatOrderActivityTest.order(backend, 2, 2, 1));
        // Refusal takes the place of acceptance; the call screen finishes and, with nothing
        // connected, no rating screen follows.
        AVChatManager.getInstance().peerRefuse();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
        assertNull(nextStarted(call));
    }

    /** User 2 calls host 1 for the order, as the waiting screen does. */
    private Activity call(int order) {
        // The app session and the NIM session both belong to user 2, with NIM token t2.
        logIn(2);
        NimUIKit.doLogin(new LoginInfo("2", "t2"), null);
        // A plain activity acts as the launcher so the intent that launch starts can be captured
        // with nextStarted and opened.
        Activity waiting = Robolectric.buildActivity(Activity.class).setup().get();
        // The order id goes with the call, and the rating intent later carries it back.
        AVChatActivity.launch(waiting, "1", AVChatType.AUDIO.getValue(), AVChatActivity.FROM_INTERNAL, order);
        return open(nextStarted(waiting));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
