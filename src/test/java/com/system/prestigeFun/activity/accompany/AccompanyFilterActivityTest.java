package com.system.prestigeFun.activity.accompany;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.util.SharedPreferencesUtil;

import org.junit.Test;

public class AccompanyFilterActivityTest extends AppTestBase {

    @Test
    public void chosenSexTypeAndPlaceGoBack() {
        SharedPreferencesUtil.putString(PureTalkApplication.getInstance(), "city", "杭州");
        AccompanyFilterActivity filter = open(AccompanyFilterActivity.createIntent(PureTalkApplication.getInstance(), 1, ""));
        GridView types = filter.findViewById(R.id.accompanygv);
        waitUntil(() -> types.getAdapter().getCount() == 3);
        click(filter, R.id.homegirls);
        types.performItemClick(null, 1, 1);
        click(filter, R.id.bdselect);
        click(filter, R.id.accompanyok);
        assertEquals(2, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(2, result.getIntExtra("sex", -1));
        assertEquals(2, result.getIntExtra("dating_genre", -1));
        assertEquals("杭州", result.getStringExtra("dating_place"));
    }

    @Test
    public void aSecondTapUnselectsTheTypeAndNationwideSendsNoPlace() {
        AccompanyFilterActivity filter = open(AccompanyFilterActivity.createIntent(PureTalkApplication.getInstance(), 1, ""));
        GridView types = filter.findViewById(R.id.accompanygv);
        waitUntil(() -> types.getAdapter().getCount() == 3);
        types.performItemClick(null, 0, 0);
        types.performItemClick(null, 0, 0);
        click(filter, R.id.qgselect);
        click(filter, R.id.accompanyok);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(1, result.getIntExtra("sex", -1));
        assertEquals(0, result.getIntExtra("dating_genre", -1));
        assertEquals("", result.getStringExtra("dating_place"));
    }
}
