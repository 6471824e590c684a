/*
 * Tests the grab-chat order hall and its publish form against the replacement backend, which is
 * reseeded before each test. Orders are inserted straight into the balance_of_payments table with
 * order(), or created through the form. hall() logs a user in, opens the footer page, selects the
 * grab tab and then the hall tab. Server replies arrive on the main looper, so the tests wait for
 * list counts, toasts or started activities. Backend rows are changed behind the app's back to
 * make the server refuse a take.
 */
package com.system.prestigeFun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.grabchat.GrabChatWaitActivity;
import com.system.prestigeFun.model.BalanceOfPayments;
import com.system.prestigeFun.server.Backend;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;

import org.junit.Test;

public class GrabChatOrderActivityTest extends AppTestBase {

    @Test
    public void hallShowsOpenOrdersForTheViewersSexAndAHostTakesOne() {
        // Only this order is both open (seller 0) and for chat_object 2. The next two differ in
        // just one of those fields, so user 3's hall must list this one alone.
        int wanted = order(2, 2, 0);
        order(2, 1, 0);
        order(2, 2, 1);
        View hall = hall(3);
        ListView list = hall.findViewById(R.id.grabchatorderlist);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(wanted, ((BalanceOfPayments) list.getAdapter().getItem(0)).getId());
        // Clicks row 0 with no row view; the hall's item listener sends the take request.
        list.performItemClick(null, 0, 0);
        waitForToast("抢单成功");
        // The take is stored in the backend as user 3 in sell_id.
        assertEquals(3, backend.find("balance_of_payments", "id", wanted).getIntValue("sell_id"));
        // the timer's next tick (7 s) leaves the hall without the taken order
        waitUntil(() -> hall.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aPullDownOrATickTellsTheListThatItIsEmptiedBeforeTheReply() {
        order(2, 2, 0);
        GrabChatOrderActivity hall = fragment(grabTab(3));
        hall.getView().findViewById(R.id.headconrel1).performClick();
        ListView list = hall.getView().findViewById(R.id.grabchatorderlist);
        waitUntil(() -> list.getCount() == 1);
        // A header refresh must empty the list at once, before any reply; count 0 is asserted
        // without waiting.
        hall.onHeaderRefresh(null);
        // ListView.getCount is the list's own item count, which follows the adapter only once the
        // list is notified of a change.
        assertEquals(0, list.getCount());
        waitUntil(() -> list.getCount() == 1);
        synchronized (backend) { // holds the tick's reply
            // Inside the lock the tick's reply cannot arrive, so the emptied state can be checked
            // before the refill.
            hall.getView().findViewById(R.id.headconrel1).performClick(); // the tab again: a tick at once
            waitUntil(() -> list.getAdapter().getCount() == 0);
            // Both the adapter and the list view itself must read 0, or the list would be holding
            // rows its adapter no longer has.
            assertEquals(0, list.getCount());
        }
        // Once the lock is released, the held reply refills the list.
        waitUntil(() -> list.getCount() == 1);
    }

    @Test
    public void onlyVerifiedHostsTakeAndATakenOrCancelledOrderIsRefused() {
        int order = order(1, 1, 0);
        View hall = hall(2);
        ListView list = hall.findViewById(R.id.grabchatorderlist);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Read without waiting, so an unverified user is turned away before any request, and
        // sell_id stays 0.
        assertEquals("此功能只对认证用户开放", latestToast());
        assertEquals(0, backend.find("balance_of_payments", "id", order).getIntValue("sell_id"));

        // hall(2) logs in again from the backend row, so the app's current user picks up
        // play_ident 3.
        backend.find("persion", "id", 2).put("play_ident", 3);
        ListView hostsList = hall(2).findViewById(R.id.grabchatorderlist);
        waitUntil(() -> hostsList.getAdapter().getCount() == 1);
        // The list still shows the order as open, but the server now sees it taken and refuses the
        // take.
        backend.find("balance_of_payments", "id", order).put("sell_id", 3);
        hostsList.performItemClick(null, 0, 0);
        waitForToast("此单已被接");
        // buy_delete 1 gives the cancelled refusal. sell_id keeps the 3 set above, so a refused
        // take changes nothing.
        backend.find("balance_of_payments", "id", order).put("buy_delete", 1);
        hostsList.performItemClick(null, 0, 0);
        waitForToast("此单对方已取消");
        assertEquals(3, backend.find("balance_of_payments", "id", order).getIntValue("sell_id"));
    }

    @Test
    public void publishedOrderWaitsUntilAHostTakesItThenCallsTheHost() {
        FooterPageActivity asker = grabTab(2);
        View form = fragment(asker).getView();
        form.findViewById(R.id.grabchatgirls).performClick();
        form.findViewById(R.id.grabchatvoice).performClick();
        ((TextView) form.findViewById(R.id.grabchatmoney)).setText("10");
        form.findViewById(R.id.grabchatbtn).performClick();
        Intent waiting = waitForStarted(asker);
        // The publish toast has already shown by the time the waiting screen starts, so it is read
        // without another wait.
        assertEquals("发布成功", latestToast());
        JSONObject order = backend.find("balance_of_payments", "buy_id", 2);
        assertEquals(order.getIntValue("id"), waiting.getIntExtra("balanceOfPaymentsid", 0));
        // state 10 and chat_object 2 are the same values order() writes, so inserted orders match
        // published ones.
        assertEquals(10, order.getIntValue("state"));
        assertEquals(2, order.getIntValue("chat_object"));
        // Opened from the intent the form started, so the waiting screen gets the new order's id.
        GrabChatWaitActivity wait = open(waiting);

        ListView list = hall(3).findViewById(R.id.grabchatorderlist);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Once host 3 takes the order, the waiting screen starts a call to account "3". The call
        // is audio because voice was chosen, it carries the same order id, and the waiting screen
        // then finishes.
        Intent call = waitForStarted(wait);
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("3", call.getStringExtra("account"));
        assertEquals(AVChatType.AUDIO.getValue(), call.getIntExtra("callType", 0));
        assertEquals(order.getIntValue("id"), call.getIntExtra("balanceOfPaymentsid", 0));
        waitUntil(wait::isFinishing);
    }

    @Test
    public void publishNeedsEachChoiceAndEnoughCoins() {
        View form = fragment(grabTab(3)).getView();
        // Each failing check shows its toast at once, in this order: sex, call type, amount, whole
        // number. Only the balance check below needs a server reply.
        form.findViewById(R.id.grabchatbtn).performClick();
        assertEquals("请选择性别", latestToast());
        form.findViewById(R.id.grabchatboy).performClick();
        form.findViewById(R.id.grabchatbtn).performClick();
        assertEquals("请选择通话类型", latestToast());
        form.findViewById(R.id.grabchatvideo).performClick();
        form.findViewById(R.id.grabchatbtn).performClick();
        assertEquals("请输入悬赏金额", latestToast());
        ((TextView) form.findViewById(R.id.grabchatmoney)).setText("1.5");
        form.findViewById(R.id.grabchatbtn).performClick();
        assertEquals("请输入正确的数字,并且不能带有小数点！", latestToast());
        ((TextView) form.findViewById(R.id.grabchatmoney)).setText("5");
        form.findViewById(R.id.grabchatbtn).performClick();
        waitForToast("您的余额不足，暂不能发布求聊");
        // A refused publish leaves no order in the backend for user 3.
        assertNull(backend.find("balance_of_payments", "buy_id", 3));
    }

    /** An open grab-chat order of the asker, wanting the sex, taken by sellId (0 = open). */
    public static int order(Backend backend, int buyId, int chatObject, int sellId) {
        // Sets chat_type 1, state 10 and type 5; the id comes from the backend insert and is
        // returned. The method is static so other tests can pass their own backend.
        JSONObject order = new JSONObject();
        order.put("buy_id", buyId);
        order.put("sell_id", sellId);
        order.put("chat_object", chatObject);
        order.put("chat_type", 1);
        order.put("state", 10);
        order.put("type", 5);
        order.put("create_date", "2018-06-01 10:00:00");
        return backend.insert("balance_of_payments", order).getIntValue("id");
    }

    private int order(int buyId, int chatObject, int sellId) {
        // Uses this test's seeded backend.
        return order(backend, buyId, chatObject, sellId);
    }

    private FooterPageActivity grabTab(int id) {
        logIn(id);
        FooterPageActivity footer = open(FooterPageActivity.class);
        click(footer, R.id.footer_grab);
        // Runs the main looper so the tab switch posted there finishes before callers look for the
        // hall fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return footer;
    }

    /** The hall tab of the user's order-hall screen. */
    private View hall(int id) {
        View view = fragment(grabTab(id)).getView();
        // Selects the hall tab; the list loads asynchronously, so callers wait for its count.
        view.findViewById(R.id.headconrel1).performClick();
        return view;
    }

    private static GrabChatOrderActivity fragment(FooterPageActivity footer) {
        // Returns the first fragment of class GrabChatOrderActivity in the footer's fragment
        // manager.
        for (Object fragment : footer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GrabChatOrderActivity) {
                return (GrabChatOrderActivity) fragment;
            }
        }
        // Fails the test when the grab tab has not added the hall.
        throw new AssertionError("no order hall");
    }
}
