/*
 * Tests publishing from AccompanyReleaseActivity. The type popup, the date and time dialog and the
 * province and city wheels fill the fields before the confirm button sends the post. Validation
 * checks the fields in a fixed order and toasts the first empty one. A user with an open post is
 * refused by the server. A successful publish finishes the screen with result code 1 and stores
 * the post as open, with state 1.
 */
package com.system.prestigeFun.activity.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import widget.WheelView1;

public class AccompanyReleaseActivityTest extends AppTestBase {

    @Test
    public void publishWithTypePlaceAndTimeFromThePickers() {
        AccompanyReleaseActivity release = open(2);
        click(release, R.id.lin_acc_rel_type);
        View types = shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow().getContentView();
        ((ListView) types.findViewById(R.id.functiontypelist)).performItemClick(null, 1, 1);
        assertEquals("看电影", text(release, R.id.acc_rel_type));
        type(release, R.id.acc_rel_title, "周五看电影");
        type(release, R.id.acc_rel_content, "一起去看首映");
        click(release, R.id.acc_rel_girls);

        click(release, R.id.lin_acc_rel_time);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2026, 0, 16);
        TimePicker time = picker.findViewById(R.id.timepicker);
        time.setCurrentHour(19);
        time.setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper applies the work posted by the dialog's button, so the time field
        // is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026年01月16日 19:30", text(release, R.id.acc_rel_time));

        click(release, R.id.lin_acc_rel_address);
        View city = shadowOf(PureTalkApplication.getInstance()).getLatestPopupWindow().getContentView();
        ((WheelView1) city.findViewById(R.id.province_id)).setCurrentItem(2);
        ((WheelView1) city.findViewById(R.id.city_id)).setCurrentItem(1);
        city.findViewById(R.id.citydef).performClick();
        assertEquals("深圳", text(release, R.id.acc_rel_address));
        type(release, R.id.acc_rel_phone, "13800000002");

        click(release, R.id.acc_rel_Ok);
        waitForToast("发布成功");
        assertTrue(release.isFinishing());
        assertEquals(1, shadowOf(release).getResultCode());
        JSONObject post = backend.find("accompany", "persion_id", 2);
        assertEquals(2, post.getIntValue("genre_id"));
        assertEquals("周五看电影", post.getString("dating_motif"));
        assertEquals("2026年01月16日 19:30", post.getString("dating_time"));
        assertEquals("深圳", post.getString("dating_place"));
        // Choosing girls is stored as dating_object 2.
        assertEquals(2, post.getIntValue("dating_object"));
        assertEquals(1, post.getIntValue("dating_state"));
    }

    @Test
    public void eachMissingFieldHasItsToastAndAnOpenPostBlocksANewOne() {
        AccompanyReleaseActivity release = open(1);
        // Each step pairs the toast expected with the field to fill before clicking. Each click
        // stops at the first empty field, so filling one more field moves to the next toast; the
        // first step fills nothing, and the type field has no id to type into.
        String[][] steps = {{"请选择分类", null}, {"请输入标题", "acc_rel_type"}, {"请输入内容礼物", "acc_rel_title"},
                {"请选择时间", "acc_rel_content"}, {"请选择地址", "acc_rel_time"}, {"请输入手机号", "acc_rel_address"}};
        for (String[] step : steps) {
            if (step[1] != null) {
                // The field's view id is looked up by its resource name.
                type(release, release.getResources().getIdentifier(step[1], "id", release.getPackageName()), "x");
            }
            click(release, R.id.acc_rel_Ok);
            assertEquals(step[0], latestToast());
        }
        // The chosen type is set directly so every local check passes. User 1 already has an open
        // post, so the server refuses and the accompany table keeps its two rows.
        release.accompany_type = 1;
        type(release, R.id.acc_rel_phone, "13800000001");
        click(release, R.id.acc_rel_Ok);
        waitForToast("您有未结束的活动");
        assertEquals(2, backend.table("accompany").size());
    }

    private AccompanyReleaseActivity open(int id) {
        logIn(id);
        AccompanyReleaseActivity release = open(AccompanyReleaseActivity.class);
        // Waiting for the three genres ensures that the type popup has items to pick.
        waitUntil(() -> release.listsdatinggenre.size() == 3);
        return release;
    }

    private static String text(AccompanyReleaseActivity release, int id) {
        return ((TextView) release.findViewById(id)).getText().toString();
    }
}
