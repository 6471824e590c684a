/*
 * Tests ChatFriendsActivityActivity as the community filter opens it, with a name, sex and age
 * range, and with scope 0 and an empty area fixed. Rows are read from the ListView's child views.
 * Tapping a row starts HomeDetailActivity with the user's id under "userid". A footer refresh
 * appends pages until none are left, a header refresh clears the list and loads again, and an
 * empty result swaps the pull list for the error view.
 */
package com.system.prestigeFun.activity.ascertainment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Persion;

import org.junit.Test;

public class ChatFriendsActivityActivityTest extends AppTestBase {

    /** The screen as the community filter opens it. */
    private ChatFriendsActivityActivity open(String name, int sex, int minAge, int maxAge) {
        // Scope 0 and an empty area are fixed, so only name, sex and age vary.
        return open(new Intent(PureTalkApplication.getInstance(), ChatFriendsActivityActivity.class)
                .putExtra("name", name).putExtra("sex", sex).putExtra("scope", 0).putExtra("area", "")
                .putExtra("minAge", minAge).putExtra("maxAge", maxAge));
    }

    /**
     * Reads from child views, so it needs the row to be laid out; index is a visible child index.
     */
    static String row(ListView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersMatchingTheFilterAndATapOpensTheProfile() {
        logIn(2);
        // Name part "婷", sex 2 and ages 23 to 30 leave one user, user 3, aged 24.
        ChatFriendsActivityActivity screen = open("婷", 2, 23, 30);
        ListView list = screen.findViewById(R.id.chatfriends_list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("婷婷", row(list, 0, R.id.nearfriendsname));
        assertEquals("24", row(list, 0, R.id.nearfriendsage));
        // The nearfriendsjl view stays hidden on this row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.nearfriendsjl).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = nextStarted(screen);
        assertEquals(HomeDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The tapped row's user id goes to the profile screen as "userid".
        assertEquals(3, profile.getIntExtra("userid", 0));
    }

    @Test
    public void pagesAppendUntilNoneAreLeftAndAPullDownStartsAgain() {
        // Nine added men aged 30 plus the other matching users fill ten on the first page and one
        // on the second. Since "聊友9" is the eleventh, the list is ordered with the last inserted
        // user at the end.
        for (int i = 1; i <= 9; i++) {
            JSONObject user = new JSONObject();
            user.put("nick_name", "聊友" + i);
            user.put("sex", 1);
            user.put("age", 30);
            backend.insert("persion", user);
        }
        logIn(2);
        // A null name, sex 0 and ages 0 to 1000 do not narrow the list.
        ChatFriendsActivityActivity screen = open(null, 0, 0, 1000);
        ListView list = screen.findViewById(R.id.chatfriends_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("聊友9", ((Persion) list.getAdapter().getItem(10)).getNick_name());
        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");
        // Running out of pages only toasts; the pull list stays visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pullchatfriends).getVisibility());
        screen.onHeaderRefresh(null);
        // A header refresh clears the list at once, before the first page comes back.
        assertEquals(0, list.getCount());
        waitUntil(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void noMatchShowsTheErrorView() {
        logIn(2);
        ChatFriendsActivityActivity screen = open("无此人", 0, 0, 1000);
        waitUntil(() -> screen.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pullchatfriends).getVisibility());
    }
}
