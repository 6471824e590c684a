/*
 * Tests the post detail screen. open() passes the post id and a "useristrue" flag, then waits
 * until the scroll view is visible and the name is filled, meaning the load has finished. The end
 * button shows only for the author on an open post, and ending sets the stored dating_state to 2.
 * Others may like a post once, and a post id that is not in the store shows the error view.
 */
package com.system.prestigeFun.activity.accompany;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

public class AccompanyDetailedActivityTest extends AppTestBase {

    @Test
    public void authorOpensTheirOpenPostAndEndsIt() {
        logIn(1);
        AccompanyDetailedActivity post = open(2, 1);
        assertEquals("吃饭", text(post, R.id.peibantype));
        assertEquals("一起吃火锅", text(post, R.id.peibantitle));
        assertEquals("不限", text(post, R.id.peibanobject));
        assertEquals("3", text(post, R.id.peibanbrowse));
        assertEquals(View.VISIBLE, post.findViewById(R.id.accompanybootm).getVisibility());
        click(post, R.id.accompanybootm);
        waitForToast("下架成功");
        assertEquals(View.GONE, post.findViewById(R.id.accompanybootm).getVisibility());
        // Ending a post is written to the store as state 2, not only hidden on screen.
        assertEquals(2, backend.find("accompany", "id", 2).getIntValue("dating_state"));
    }

    @Test
    public void othersMayOnlyLikeItOnceAndAnEndedOrMissingPostCannotBeEnded() {
        logIn(2);
        // A flag of 0 opens the post as someone other than its author.
        AccompanyDetailedActivity other = open(2, 0);
        assertEquals(View.GONE, other.findViewById(R.id.accompanybootm).getVisibility());
        click(other, R.id.peibanlikelin);
        waitForToast("点赞成功");
        assertEquals("1", text(other, R.id.peibanlike));
        click(other, R.id.peibanlikelin);
        // A second like by the same user is refused, and reopening the post still shows one like,
        // so the count comes from the store.
        waitForToast("点赞失败");
        AccompanyDetailedActivity again = open(2, 0);
        assertEquals("1", text(again, R.id.peibanlike));

        logIn(1);
        // Post 1 opened with the author flag still hides the end button because that post is
        // already ended.
        assertEquals(View.GONE, open(1, 1).findViewById(R.id.accompanybootm).getVisibility());
        // No post has id 9, so the load fails and shows the error view.
        AccompanyDetailedActivity missing = open(AccompanyDetailedActivity.createIntent(PureTalkApplication.getInstance(), 9));
        waitUntil(() -> missing.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
    }

    private AccompanyDetailedActivity open(int id, int mine) {
        AccompanyDetailedActivity post = open(AccompanyDetailedActivity.createIntent(PureTalkApplication.getInstance(), id)
                .putExtra("useristrue", mine));
        // Both the visibility and the name are checked, because the scroll view alone can show
        // before the data is filled in.
        waitUntil(() -> post.findViewById(R.id.peibanscr).getVisibility() == View.VISIBLE && text(post, R.id.peibanname).length() > 0);
        return post;
    }

    private static String text(AccompanyDetailedActivity post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }
}
