/*
 * Exercises profile editing end to end. The edit screen opens the photo picker, the signature
 * editor and the skill grid, takes each child screen's result through Robolectric's receiveResult,
 * and saves to the test backend. Child screens are opened from the intent the edit screen started,
 * and their result code and intent are handed back by hand, so the order open, act, finish,
 * receiveResult is required. A second user then views the profile to see the saved data.
 */
package com.system.prestigeFun.activity.userinfo;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.activity.home.HomeDetailActivity;
import com.system.prestigeFun.application.PureTalkApplication;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UserUpdateActivityTest extends AppTestBase {

    @Test
    public void aNewPhotoSignatureAndSkillsAreSavedAndShowOnTheProfile() throws IOException {
        UserUpdateActivity update = opened(1);
        click(update, R.id.updatephoto);
        File photo = new File(Environment.getExternalStorageDirectory(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picked file is written first so the URI points to real bytes, and the wait below
        // holds until the edited user's photo path ends in its name.
        shadowOf(update).receiveResult(nextStarted(update), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> update.persion.getPhoto().endsWith("me.jpg"));
        click(update, R.id.updatesign);
        Intent request = nextStarted(update);
        EditIntroductionActivity sign = open(request);
        type(sign, R.id.sig_text, "爱唱歌的小雨");
        click(sign, R.id.headerthemeleft);
        shadowOf(update).receiveResult(request, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        click(update, R.id.updateskill);
        request = nextStarted(update);
        SkillsAcitivity skills = open(request);
        waitUntil(() -> count(skills, R.id.skilltypeselectgv) == 4);
        // Positions 0 and 2 give 唱歌 and 游戏, which are saved as one string joined by underscores.
        pick(skills, 0, 2);
        click(skills, R.id.headerthemeleft);
        shadowOf(update).receiveResult(request, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());
        click(update, R.id.updatesex);
        click(update, R.id.headerright);
        waitUntil(update::isFinishing);
        assertEquals("保存成功", latestToast());
        assertEquals("唱歌_游戏", PureTalkApplication.getInstance().getCurrentPersion().getSkill());

        // Viewing as user 2 shows what other users see, read back from the backend rather than
        // from the editor's state.
        logIn(2);
        HomeDetailActivity profile = open(HomeDetailActivity.createIntent(PureTalkApplication.getInstance(), 1));
        waitUntil(() -> "爱唱歌的小雨".equals(text(profile, R.id.userdetailsignature)));
        assertEquals(2, count(profile, R.id.userdetailskilltype));
        assertEquals(1, backend.find("persion", "id", 1).getIntValue("sex"));
        assertEquals(update.persion.getPhoto(), backend.find("persion", "id", 1).getString("photo"));
    }

    @Test
    public void skillsStopAtThreeAndTheBackKeyWithNoneKeepsThem() {
        logIn(1);
        SkillsAcitivity skills = open(SkillsAcitivity.class);
        waitUntil(() -> count(skills, R.id.skilltypeselectgv) == 4);
        // The fourth pick is refused with a toast, so only the first three are kept and returned
        // joined by underscores.
        pick(skills, 0, 1, 2, 3);
        assertEquals("最多选择3个", latestToast());
        click(skills, R.id.headerthemeleft);
        assertEquals("唱歌_聊天_游戏", shadowOf(skills).getResultIntent().getStringExtra("hobbytype"));

        SkillsAcitivity byKey = open(SkillsAcitivity.class);
        // Backing out with nothing picked returns the marker 1 instead of skill names.
        byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("1", shadowOf(byKey).getResultIntent().getStringExtra("hobbytype"));

        UserUpdateActivity update = opened(1);
        click(update, R.id.updateskill);
        // Handing that marker back to the edit screen keeps the user's current skills, 唱歌_聊天.
        shadowOf(update).receiveResult(nextStarted(update), 3, shadowOf(byKey).getResultIntent());
        assertEquals("唱歌_聊天", text(update, R.id.updateskill));
    }

    @Test
    public void aSignatureWithAnEmojiStaysToBeEdited() {
        EditIntroductionActivity sign = open(EditIntroductionActivity.class);
        // The emoji makes the editor refuse to finish and show a toast instead.
        type(sign, R.id.sig_text, "你好😀");
        click(sign, R.id.headerthemeleft);
        assertEquals("您签名中含有表情，请编辑后再返回！", latestToast());
        assertFalse(sign.isFinishing());
    }

    @Test
    public void aTapOnAnAlbumPhotoDeletesItAndKeepsTheTypedFields() {
        // Album entries are one underscore-separated string, so this seeds two photos and the
        // album view gets two children.
        backend.find("persion", "id", 1).put("album", "a1.jpg_a2.jpg");
        UserUpdateActivity update = opened(1);
        ViewGroup album = update.findViewById(R.id.updatealbum);
        assertEquals(2, album.getChildCount());
        type(update, R.id.updatenick, "雨儿");
        album.getChildAt(0).performClick();
        waitForToast("删除成功");
        assertEquals(1, album.getChildCount());
        // Text typed before the delete survives it and the album's refresh.
        assertEquals("雨儿", text(update, R.id.updatenick));
        assertEquals("a2.jpg", backend.find("persion", "id", 1).getString("album"));
    }

    /**
     * Logs in as id, opens the edit screen and waits until its user has loaded, since every field
     * depends on it.
     */
    private UserUpdateActivity opened(int id) {
        logIn(id);
        UserUpdateActivity update = open(UserUpdateActivity.class);
        waitUntil(() -> update.persion != null);
        return update;
    }

    private static void pick(SkillsAcitivity skills, int... positions) {
        AdapterView<?> grid = skills.findViewById(R.id.skilltypeselectgv);
        for (int position : positions) {
            // Item clicks go through the grid's listener with no child view, which is enough for
            // the skill screen's handler.
            grid.performItemClick(null, position, 0);
        }
    }

    /**
     * Reads a view's text as a String, and throws ClassCastException if id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
