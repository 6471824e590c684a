/*
 * Tests the list of chat orders the logged-in user took. It is paged ten at a time, each order
 * carries its buyer, and a user who took none sees the empty view.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.GrabChatOrderActivityTest;
import com.system.prestigeFun.model.BalanceOfPayments;

import org.junit.Test;

public class UserGrabChatActivityTest extends AppTestBase {

    @Test
    public void ordersITookArePagedWithTheirAskers() {
        // Eleven orders with user 3 as the last argument fill one page plus one row. The extra
        // order with 1 there must not show in user 3's list.
        for (int i = 0; i < 11; i++) {
            GrabChatOrderActivityTest.order(backend, 2, 2, 3);
        }
        GrabChatOrderActivityTest.order(backend, 2, 2, 1);
        logIn(3);
        UserGrabChatActivity screen = open(UserGrabChatActivity.class);
        ListView list = screen.findViewById(R.id.usergrabchat_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        BalanceOfPayments first = (BalanceOfPayments) list.getAdapter().getItem(0);
        assertEquals(11, first.getId());
        // The buyer comes attached to the order as a nested persion with id 2.
        assertEquals(2, first.getBuyPersion().getId());
        assertEquals("语音聊天", ((TextView) list.getChildAt(0).findViewById(R.id.ugcname)).getText().toString());
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        screen.onFooterRefresh(null);
        // After eleven rows the next page is empty.
        waitForToast("没有更多数据");

        logIn(2);
        UserGrabChatActivity none = open(UserGrabChatActivity.class);
        // User 2 has taken no orders, so the error view shows.
        waitUntil(() -> none.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }
}
