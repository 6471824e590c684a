/*
 * Builds one page of the gift grid adapter from ten presents and checks its count, its item ids
 * and the name, price and selection mark of the cells it renders, including a recycled cell.
 */
package com.netease.nim.uikit.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Present;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridViewAdapterTest {

    @Test
    public void aPageShowsItsGiftsWithPriceAndSelection() {
        List<Present> presents = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Present present = new Present();
            present.setPresent_name("礼物" + i);
            present.setPrice(i * 10);
            present.setSelected(i == 9 ? 1 : 0);
            presents.add(present);
        }
        Context context = RuntimeEnvironment.getApplication();
        // With ten presents, page index 1 and a page of 8, the page holds presents 8 and 9, so the
        // count is 2 and position 1 maps to id 1*8+1 = 9.
        GridViewAdapter lastPage = new GridViewAdapter(context, presents, 1, ImageLoader.getInstance(), null, 8);
        assertEquals(2, lastPage.getCount());
        assertEquals(9, lastPage.getItemId(1));
        // A null convertView makes the adapter inflate a new cell; the same cell is passed back
        // below to test recycling.
        View cell = lastPage.getView(1, null, new FrameLayout(context));
        assertEquals("礼物9", ((TextView) cell.findViewById(R.id.giftname)).getText().toString());
        // The price, 9*10 = 90, is shown with the coin suffix.
        assertEquals("90金币", ((TextView) cell.findViewById(R.id.giftprice)).getText().toString());
        // Present 9 is the only one marked selected, so its mark shows.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.giftselect).getVisibility());
        // a recycled cell of an unselected gift hides the mark
        assertEquals(View.GONE, lastPage.getView(0, cell, new FrameLayout(context)).findViewById(R.id.giftselect).getVisibility());
    }
}
