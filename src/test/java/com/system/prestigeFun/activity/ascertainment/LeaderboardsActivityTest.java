/*
 * Drives the leaderboard screen against the test backend and checks the three-place podium, the
 * paged list below it, the viewer's own rank line and the profile each entry opens. The first test
 * switches between the charm and rich rankings and then picks a daily range. The second test seeds
 * twelve sellers and pages through the weekly ranking. Taps on podium slots and rows are checked
 * through the next started activity, whose "userid" extra names the opened profile.
 */
package com.system.prestigeFun.activity.ascertainment;

import static com.system.prestigeFun.activity.ascertainment.ChatFriendsActivityActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaderboardsActivityTest extends AppTestBase {

    /**
     * Reads the shown text of a TextView by id; the cast fails loudly if the id belongs to another
     * view type.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, asserts that it opens HomeDetailActivity and returns its
     * "userid" extra, or 0 when the extra is absent.
     */
    private static int profileOpened(Activity screen) {
        Intent profile = nextStarted(screen);
        assertEquals(HomeDetailActivity.class.getName(), profile.getComponent().getClassName());
        return profile.getIntExtra("userid", 0);
    }

    /** Picks a time range in the screen's dialog. */
    private static void pick(Activity screen, int range) {
        // The ranking button opens the popup, and the range view is looked up in the application's
        // latest popup because it is not part of the activity's layout.
        click(screen, R.id.paihanbtn);
        shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(range).performClick();
    }

    @Test
    public void charmAndRichRankingsWithMyRankAndTheirTimeRanges() {
        // User 2 opens the default charm ranking, where only two users rank, so the third podium
        // slot stays hidden.
        logIn(2);
        LeaderboardsActivity screen = open(LeaderboardsActivity.class);
        waitUntil(() -> text(screen, R.id.secondusername).equals("小雨"));
        assertEquals("20", text(screen, R.id.secondusercharm));
        assertEquals("魅力值", text(screen, R.id.secondusercharmflag));
        assertEquals("婷婷", text(screen, R.id.firstusername));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.linthirduser).getVisibility());
        // User 2 is not in the charm ranking, so both the rank and the value read "0"; the rank is
        // filled by a separate load, which is why it gets its own wait.
        waitUntil(() -> text(screen, R.id.miranking).equals("0"));
        assertEquals("0", text(screen, R.id.micharm));
        click(screen, R.id.linfirstuser);
        assertEquals(3, profileOpened(screen));
        // An invisible slot starts nothing, so the next started intent is null.
        click(screen, R.id.linthirduser);
        assertNull(nextStarted(screen));

        // The header switch reloads the rich ranking: user 2 now ranks first with 30, the labels
        // change, and the first podium slot hides.
        click(screen, R.id.headconrel1);
        waitUntil(() -> text(screen, R.id.miranking).equals("1"));
        assertEquals("30", text(screen, R.id.micharm));
        assertEquals("我的土豪值：", text(screen, R.id.micharmflag));
        waitUntil(() -> text(screen, R.id.secondusername).equals("阿杰"));
        assertEquals("土豪值", text(screen, R.id.secondusercharmflag));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.linfirstuser).getVisibility());

        // Picking the daily range relabels the button. With no matching records for today, the
        // error view shows and the viewer's rank falls back to "0".
        pick(screen, R.id.riimg);
        assertEquals("本日排行", text(screen, R.id.paihanbtn));
        waitUntil(() -> screen.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        waitUntil(() -> text(screen, R.id.miranking).equals("0"));
    }

    @Test
    public void belowThePodiumRowsArePagedAndOpenTheProfile() {
        // Each seeded record is stamped with the current time so that it falls inside the weekly
        // range picked below.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Seller i gets token i. In the weekly ranking, 用户12, 用户11 and 用户10 take the podium and
        // the list starts at rank 4 with 用户9.
        for (int i = 1; i <= 12; i++) {
            JSONObject user = backend.insert("persion", JSONObject.parseObject("{sex:1, age:30}"));
            user.put("nick_name", "用户" + i);
            // The fresh row is changed after the insert, so seller id, token and date are put into
            // the stored object itself.
            backend.insert("chat_record", JSONObject.parseObject("{buy_id:2, state:1}"))
                    .fluentPut("sell_id", user.get("id")).fluentPut("token", i).fluentPut("finish_date", now);
        }
        logIn(1);
        LeaderboardsActivity screen = open(LeaderboardsActivity.class);
        waitUntil(() -> text(screen, R.id.secondusername).equals("小雨"));
        pick(screen, R.id.zhouimg);
        ListView list = screen.findViewById(R.id.rankinglist);
        // A first page of 10 puts 3 entries on the podium and 7 in the list, ranks 4 to 10.
        waitUntil(() -> text(screen, R.id.secondusername).equals("用户12") && list.getChildCount() == 7);
        assertEquals("用户9", row(list, 0, R.id.pandetailname));
        assertEquals("4", row(list, 0, R.id.pandetailnum));
        assertEquals("9", row(list, 0, R.id.pandetailcharm));

        // The second page adds ranks 11 and 12, so the list grows to 9 rows and row 8 is 用户1. The
        // podium keeps 用户12 because paging does not refill it.
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getChildCount() == 9);
        assertEquals("用户1", row(list, 8, R.id.pandetailname));
        assertEquals("12", row(list, 8, R.id.pandetailnum));
        assertEquals("用户12", text(screen, R.id.secondusername));
        // With all twelve shown, a further footer refresh only brings up the no-more-data toast.
        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");

        // Row 0 is 用户9, so the opened profile must carry that seeded user's backend id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(backend.find("persion", "nick_name", "用户9").getIntValue("id"), profileOpened(screen));
    }
}
