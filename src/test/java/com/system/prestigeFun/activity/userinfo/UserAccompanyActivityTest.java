package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.accompany.AccompanyDetailedActivity;
import com.system.prestigeFun.model.Accompany;

import org.junit.Test;

public class UserAccompanyActivityTest extends AppTestBase {

    @Test
    public void myPostsArePagedOpenAndASwipeDeletesOne() {
        for (int i = 0; i < 9; i++) {
            JSONObject post = (JSONObject) backend.find("accompany", "id", 1).clone();
            post.put("dating_motif", "旧活动" + i);
            backend.insert("accompany", post);
        }
        logIn(1);
        UserAccompanyActivity screen = open(UserAccompanyActivity.class);
        ListView list = screen.findViewById(R.id.useraccompany_list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("旧活动8", ((Accompany) list.getAdapter().getItem(0)).getDating_motif());
        screen.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("周末看电影", ((Accompany) list.getAdapter().getItem(10)).getDating_motif());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(screen);
        assertEquals(AccompanyDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getIntExtra("peibanid", 0));
        assertEquals(1, detail.getIntExtra("useristrue", 0));

        UserChattingActivityTest.swipeDelete(list, 0);
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertNull(backend.find("accompany", "id", 11));
        assertEquals("旧活动7", ((Accompany) list.getAdapter().getItem(0)).getDating_motif());
    }
}
