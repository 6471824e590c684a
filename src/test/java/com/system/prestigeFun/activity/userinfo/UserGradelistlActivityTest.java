/*
 * Tests the level table screen, which shows the backend's "level" rows. cell reads a TextView from
 * a row built through the adapter's getView, which works whether or not the row is on screen.
 */
package com.system.prestigeFun.activity.userinfo;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;

import org.junit.Test;

import java.math.BigDecimal;

public class UserGradelistlActivityTest extends AppTestBase {

    @Test
    public void theLevelTableShowsRangesPricesAndSharesInPercent() {
        UserGradelistlActivity levels = open(UserGradelistlActivity.class);
        waitUntil(() -> count(levels, R.id.gradelist) == 2);
        ListView list = levels.findViewById(R.id.gradelist);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is level 2: an experience range of 1000-4999, a price of 60, and two shares stored
        // as fractions but shown as percentages.
        assertEquals("2", cell(row, R.id.gldj));
        assertEquals("1000-4999", cell(row, R.id.gljy));
        assertEquals("60", cell(row, R.id.glsf));
        assertEquals("60%", cell(row, R.id.gltpfc));
        assertEquals("50%", cell(row, R.id.gllwfc));
    }

    @Test
    public void aShareOfTwentyNineHundredthsShowsAs29Percent() {
        // As a double, 0.29 times 100 is 28.999999999999996, so truncating to int would give 28.
        // The screen must still show 29%.
        backend.find("level", "id", 1).put("voice_divide_rate", new BigDecimal("0.29"));
        UserGradelistlActivity levels = open(UserGradelistlActivity.class);
        waitUntil(() -> count(levels, R.id.gradelist) == 2);
        ListView list = levels.findViewById(R.id.gradelist);
        // Row 0 is level 1, whose voice_divide_rate was changed above.
        assertEquals("29%", cell(list.getAdapter().getView(0, null, list), R.id.glysfc));
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
