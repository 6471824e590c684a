/*
 * Tests the accompany list screen, with post() cloning the stored post 2 to seed extra posts. Each
 * test opens the list as a logged-in user and reads it through the ListView's adapter using
 * count() and item(). Paging is driven by calling onFooterRefresh directly. The filter and release
 * screens are opened from their captured intents, and their results are passed back with
 * receiveResult, which is what makes the list reload.
 */
package com.system.prestigeFun.activity.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Accompany;
import com.system.prestigeFun.util.SharedPreferencesUtil;

import org.junit.Test;

public class AccompanyActivityTest extends AppTestBase {

    @Test
    public void othersOpenPostsNewestFirstInPages() {
        // Ten posts by user 3 plus the stored post make eleven. The first page holds ten, newest
        // first, so "活动9" leads and the stored post only arrives on page two. The put after post()
        // changes the stored row, which the assertions rely on.
        for (int i = 0; i < 10; i++) {
            post(3, 1, "杭州").put("dating_motif", "活动" + i);
        }
        AccompanyActivity screen = open(2);
        waitUntil(() -> count(screen) == 10);
        assertEquals("活动9", item(screen, 0).getDating_motif());
        assertEquals("婷婷", item(screen, 0).getP().getNick_name());
        // A footer refresh appends the next page. The third call finds nothing, so it toasts and
        // the count stays at eleven.
        screen.onFooterRefresh(null);
        waitUntil(() -> count(screen) == 11);
        assertEquals("一起吃火锅", item(screen, 10).getDating_motif());
        screen.onFooterRefresh(null);
        waitForToast("没有更多数据");
        assertEquals(11, count(screen));
    }

    @Test
    public void theFilterReloadsWithItsSexTypeAndPlace() {
        // Three added posts plus the stored one make the four rows loaded first. Only the first is
        // by user 3, in genre 2 and in 杭州, so it is the one left after the girls filter at type
        // position 1.
        post(3, 2, "杭州").put("dating_motif", "婷婷看电影");
        post(2, 2, "杭州");
        post(3, 2, "深圳");
        // The stored city is what the filter's local-city choice sends as the place.
        SharedPreferencesUtil.putString(PureTalkApplication.getInstance(), "city", "杭州");
        AccompanyActivity screen = open(2);
        waitUntil(() -> count(screen) == 4);
        // Position 1 maps to genre 2, as AccompanyFilterActivityTest shows.
        filter(screen, R.id.homegirls, 1);
        waitUntil(() -> count(screen) == 1);
        assertEquals("婷婷看电影", item(screen, 0).getDating_motif());
        // No post matches boys at type position 0, so the error view replaces the pull list
        // instead of showing an empty list.
        filter(screen, R.id.homeboy, 0);
        waitUntil(() -> screen.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pullaccompany).getVisibility());
    }

    @Test
    public void publishingFromTheListShowsTheNewPostFirst() {
        AccompanyActivity screen = open(2);
        waitUntil(() -> count(screen) == 1);
        click(screen, R.id.headconfrim);
        Intent write = nextStarted(screen);
        AccompanyReleaseActivity release = open(write);
        // The type popup is built from listsdatinggenre, so the three genres must have loaded
        // before it is opened.
        waitUntil(() -> release.listsdatinggenre.size() == 3);
        click(release, R.id.lin_acc_rel_type);
        View types = shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow().getContentView();
        ((ListView) types.findViewById(R.id.functiontypelist)).performItemClick(null, 2, 2);
        type(release, R.id.acc_rel_title, "周六唱歌");
        type(release, R.id.acc_rel_content, "一起去唱歌");
        type(release, R.id.acc_rel_time, "2026年01月17日 20:00");
        type(release, R.id.acc_rel_address, "杭州");
        type(release, R.id.acc_rel_phone, "13800000002");
        click(release, R.id.acc_rel_Ok);
        waitForToast("发布成功");
        // Both the result code and the result intent are passed back; the list reloads and shows
        // the new post first.
        shadowOf(screen).receiveResult(write, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        waitUntil(() -> count(screen) == 2);
        assertEquals("周六唱歌", item(screen, 0).getDating_motif());
        assertEquals("唱歌", item(screen, 0).getDating_genre());
    }

    @Test
    public void aRowOpensThePostWhereALikeLands() {
        AccompanyActivity screen = open(2);
        waitUntil(() -> count(screen) == 1);
        ((ListView) screen.findViewById(R.id.accompanylist)).performItemClick(null, 0, 0);
        Intent intent = nextStarted(screen);
        assertEquals(2, intent.getIntExtra("peibanid", 0));
        AccompanyDetailedActivity detail = open(intent);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.peibanname)).length() > 0);
        click(detail, R.id.peibanlikelin);
        waitForToast("点赞成功");
        // The like is stored as a zan row keyed by the liked post, with the liker's id, user 2, as
        // zan_persion_id.
        JSONObject zan = backend.find("zan", "liked_id", 2);
        assertNotNull(zan);
        assertEquals(2, zan.getIntValue("zan_persion_id"));
    }

    @Test
    public void aPostWhoseCreationTimeHasNoHourShowsItAsItCame() {
        // A creation time with only a date shows unchanged, without being reformatted.
        post(3, 1, "杭州").put("dating_create_time", "2018-06-02");
        AccompanyActivity screen = open(2);
        waitUntil(() -> count(screen) == 2);
        ListView list = screen.findViewById(R.id.accompanylist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2018-06-02", ((TextView) row.findViewById(R.id.peibanreltime)).getText().toString());
    }

    /** An open post of this user, of this type, in this place, put in the store. */
    private JSONObject post(int persion, int genre, String place) {
        // The stored row is cloned so that post 2 itself is not changed, and its id is removed
        // before insert so the new row is not a duplicate of id 2.
        JSONObject post = (JSONObject) backend.find("accompany", "id", 2).clone();
        post.remove("id");
        post.put("persion_id", persion);
        post.put("genre_id", genre);
        post.put("dating_place", place);
        return backend.insert("accompany", post);
    }

    private AccompanyActivity open(int user) {
        logIn(user);
        return open(AccompanyActivity.createIntent(PureTalkApplication.getInstance()));
    }

    /** Opens the filter from the header, picks the sex, the type at this position and the local city, and answers. */
    private void filter(AccompanyActivity screen, int sex, int type) {
        click(screen, R.id.headerright);
        Intent intent = nextStarted(screen);
        AccompanyFilterActivity filter = open(intent);
        GridView types = filter.findViewById(R.id.accompanygv);
        // The type grid fills asynchronously; clicking a position before its three items load
        // would hit nothing.
        waitUntil(() -> types.getAdapter().getCount() == 3);
        click(filter, sex);
        // The grid position is also used as the item id.
        types.performItemClick(null, type, type);
        click(filter, R.id.bdselect);
        click(filter, R.id.accompanyok);
        // Handing back the filter's result is what makes the list reload with the chosen sex, type
        // and place.
        shadowOf(screen).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Counts the adapter's items rather than child views, so rows that are not laid out still
     * count.
     */
    private static int count(AccompanyActivity screen) {
        return ((ListView) screen.findViewById(R.id.accompanylist)).getAdapter().getCount();
    }

    /**
     * The adapter's items are Accompany objects, so the cast holds for any loaded position.
     */
    private static Accompany item(AccompanyActivity screen, int position) {
        return (Accompany) ((ListView) screen.findViewById(R.id.accompanylist)).getAdapter().getItem(position);
    }
}
