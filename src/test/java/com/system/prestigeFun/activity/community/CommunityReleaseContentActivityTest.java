/*
 * Covers writing a community post: adding gallery photos through pick and crop, setting a photo
 * price and a city, publishing, and the feed reloading from the release result. Gallery access
 * needs mounted external storage and the read permission, which the @Before method sets up on one
 * shared card directory. The addPhoto and pickPhoto helpers walk the add-cell popup, the
 * ACTION_PICK result and the crop intent, writing real PNG files where the screen expects them.
 * Published posts are checked as bar_invitation rows in the backend.
 */
package com.system.prestigeFun.activity.community;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.HomeActivityTest.latestPopup;
import static com.system.prestigeFun.activity.community.CommunityActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.userinfo.VipActivity;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import widget.WheelView1;

public class CommunityReleaseContentActivityTest extends AppTestBase {

    /** One card for all tests: FileProvider keeps the card's path of its first use. */
    @Before
    public void galleryAllowed() {
        // A fixed directory under target keeps the same card path in every test.
        File card = new File("target/sdcard").getAbsoluteFile();
        card.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(PureTalkApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void postWithPhotosPriceAndCityNeedsTextAndShowsInTheFeed() throws IOException {
        logIn(2);
        CommunityActivity feed = open(CommunityActivity.class);
        // User 2 starts with the 3 seeded posts in the feed.
        waitUntil(() -> count(feed, R.id.communitylist) == 3);
        click(feed, R.id.fxlyfabu);
        Intent write = nextStarted(feed);
        CommunityReleaseContentActivity release = open(write);
        addPhoto(release, "a");
        addPhoto(release, "b");

        click(release, R.id.invi_imgmoney_lin);
        View price = latestPopup().getContentView();
        ((WheelView1) price.findViewById(R.id.show_num_picker)).setCurrentItem(2);
        // Price wheel item 2 reads 40金币 and is stored later as picture_price 40.
        price.findViewById(R.id.commnityimgok).performClick();
        assertEquals("40金币", ((TextView) release.findViewById(R.id.invi_imgmoney)).getText().toString());
        // a second look at the prices, closed with its delete button, keeps the price
        click(release, R.id.invi_imgmoney_lin);
        // The second price popup is closed with its delete button, and the price stays.
        latestPopup().getContentView().findViewById(R.id.commnityimgdel).performClick();

        click(release, R.id.invi_relettype_lin);
        View wheel = latestPopup().getContentView();
        ((WheelView1) wheel.findViewById(R.id.province_id)).setCurrentItem(2);
        ((WheelView1) wheel.findViewById(R.id.city_id)).setCurrentItem(1);
        wheel.findViewById(R.id.citydef).performClick();

        // Publishing without text is refused with a toast.
        click(release, R.id.headerright);
        assertEquals("请输入内容", latestToast());
        type(release, R.id.invi_rele_content, "春天来了");
        click(release, R.id.headerright);
        waitUntil(release::isFinishing);
        JSONObject post = backend.find("bar_invitation", "invitation_content", "春天来了");
        // Both photos were uploaded, so the stored photo field holds two http addresses joined by
        // underscores.
        String[] photos = post.getString("invitation_photo").split("_");
        assertEquals(2, photos.length);
        assertTrue(photos[0].startsWith("http") && photos[1].startsWith("http"));
        assertEquals("深圳", post.getString("invitation_site"));
        assertEquals(1, post.getIntValue("picture_charge"));
        assertEquals(40, post.getIntValue("picture_price"));

        // Feeding the release screen's result back to the feed makes it reload: 4 posts, with the
        // new one first.
        shadowOf(feed).receiveResult(write, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        waitUntil(() -> count(feed, R.id.communitylist) == 4);
        assertEquals("春天来了", item(feed, 0).getInvitation_content());
    }

    @Test
    public void aCancelledCropOrALeftScreenQueuesNoPhoto() throws IOException {
        logIn(2);
        CommunityReleaseContentActivity left = open(CommunityReleaseContentActivity.class);
        // The photo added on the first screen must not turn up in the second screen's post.
        addPhoto(left, "c");
        CommunityReleaseContentActivity release = open(CommunityReleaseContentActivity.class);
        Intent crop = pickPhoto(release, "d");
        // A cancelled crop adds nothing, so the grid keeps only its add cell.
        shadowOf(release).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(1, count(release, R.id.replies_grid));
        type(release, R.id.invi_rele_content, "只有文字");
        click(release, R.id.headerright);
        waitUntil(release::isFinishing);
        // The text-only post is stored with no photo field.
        assertNull(backend.find("bar_invitation", "invitation_content", "只有文字").get("invitation_photo"));
    }

    @Test
    public void priceIsForVipOnlyAndTheCityWheelReopensAfterADismiss() {
        logIn(1);
        CommunityReleaseContentActivity release = open(CommunityReleaseContentActivity.class);
        // User 1 is not VIP, so the price popup offers an upgrade that opens VipActivity.
        click(release, R.id.invi_imgmoney_lin);
        View offer = latestPopup().getContentView();
        assertEquals("立即升级", ((TextView) offer.findViewById(R.id.commnityimgok)).getText().toString());
        offer.findViewById(R.id.commnityimgok).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted(release).getComponent().getClassName());

        click(release, R.id.invi_relettype_lin);
        PopupWindow wheel = latestPopup();
        // After a dismiss, tapping the city row must build a new wheel popup.
        wheel.dismiss();
        click(release, R.id.invi_relettype_lin);
        assertNotSame(wheel, latestPopup());
    }

    /** Picks a photo from the gallery, crops it and checks that the grid shows it. */
    private static void addPhoto(CommunityReleaseContentActivity release, String name) throws IOException {
        // The count includes the add cell. The new photo lands just before that cell, at index
        // photos - 1; for example, an empty grid counts 1 and its first photo sits at index 0.
        int photos = count(release, R.id.replies_grid);
        Intent crop = pickPhoto(release, name);
        // The cropped image is written to the file the crop intent asks for, so the OK result
        // finds a real file.
        png(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(release).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(photos + 1, count(release, R.id.replies_grid));
        // the image loader shows the cell from a file:// address
        GridView grid = release.findViewById(R.id.replies_grid);
        assertTrue(((String) grid.getAdapter().getItem(photos - 1)).startsWith("file:///"));
    }

    /** Taps the grid's add cell, chooses the gallery and picks a new photo there; the crop that follows. */
    private static Intent pickPhoto(CommunityReleaseContentActivity release, String name) throws IOException {
        GridView grid = release.findViewById(R.id.replies_grid);
        // The add cell is the grid's last cell, built fresh through the adapter and tapped.
        grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.ada_createforum_ico).performClick();
        // Idling the main looper lets the source popup show before its gallery row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = nextStarted(release);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), name + ".png");
        // The picked file must exist on the card before the pick result is returned.
        png(photo.getPath());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen answers the pick by starting the crop, which is returned.
        return nextStarted(release);
    }

    private static void png(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a tiny 8 by 8 PNG, enough for the screen to load and show.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
