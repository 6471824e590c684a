/*
 * Drives the voice-post screen end to end under Robolectric: each test logs a user in, clicks
 * views by id, and checks toasts, player and recorder state, and rows in the in-memory backend.
 * The main test records by writing bytes into the activity's recordFile and registering that path
 * with ShadowMediaPlayer. It then picks a topic on CommunityTypeActivity and hands that screen's
 * result back by hand, publishes, and feeds the voice screen's result into the community feed. The
 * other tests cover leaving while recording, storage that is not mounted, and an empty topic
 * table.
 */
package com.system.prestigeFun.activity.community;

import static com.system.prestigeFun.activity.HomeActivityTest.count;
import static com.system.prestigeFun.activity.community.CommunityActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;

public class CommunityReleaseVoiceActivityTest extends AppTestBase {

    @Test
    public void recordPlayPickATopicAndPublishToTheFeed() throws IOException {
        // Storage must read as mounted; without this the screen refuses to record, as the no-card
        // test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(2);
        CommunityActivity feed = open(CommunityActivity.class);
        // Pinning the feed at three rows before publishing lets the later wait for four rows show
        // that exactly one post was added.
        waitUntil(() -> count(feed, R.id.communitylist) == 3);
        CommunityReleaseVoiceActivity voice = open(CommunityReleaseVoiceActivity.class);
        // Publishing before anything has been recorded is refused with a toast.
        click(voice, R.id.headerright);
        assertEquals("请点击录制", latestToast());
        click(voice, R.id.frecordinglin);
        // what the microphone gave the recorder
        Files.write(voice.recordFile.toPath(), new byte[]{1, 2, 3});
        // ShadowMediaPlayer needs media info for this exact path before the player can use it;
        // MediaInfo(3000, 0) makes a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.recordFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(voice, R.id.stopfrecordinglin);
        click(voice, R.id.playlin);
        assertTrue(voice.mPlayer.isPlaying());
        click(voice, R.id.stoplin);
        assertFalse(voice.mPlayer.isPlaying());
        // With a recording but no topic chosen, publishing is still refused, now for the missing
        // topic.
        click(voice, R.id.headerright);
        assertEquals("请选择主题", latestToast());

        click(voice, R.id.invi_relettype_lin);
        // The launched intent is kept so the same object can be passed to receiveResult, which
        // matches the result to this request.
        Intent choose = nextStarted(voice);
        CommunityTypeActivity topics = open(choose);
        waitUntil(() -> count(topics, R.id.communitylist) == 2);
        ((ListView) topics.findViewById(R.id.communitylist)).performItemClick(null, 1, 0);
        // Robolectric does not carry results between activities by itself, so the topic screen's
        // result code and data are delivered to the voice screen explicitly.
        shadowOf(voice).receiveResult(choose, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("唱歌", ((TextView) voice.findViewById(R.id.invi_rele_type)).getText().toString());

        click(voice, R.id.headerright);
        // Publishing runs asynchronously; the screen finishing marks that the post has been
        // stored.
        waitUntil(voice::isFinishing);
        JSONObject post = backend.find("bar_invitation", "bar_motif", 2);
        assertEquals("唱歌", post.getString("bar_motif_str"));
        // The stored post holds a URL for the voice clip, and the local recording file has been
        // deleted.
        assertTrue(post.getString("invitation_video").startsWith("http"));
        assertFalse(voice.recordFile.exists());

        // The feed gets the voice screen's result with request code 2, after which it must reload
        // to four rows with the new voice post first.
        feed.onActivityResult(2, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        waitUntil(() -> count(feed, R.id.communitylist) == 4 && item(feed, 0).getInvitation_video() != null);
    }

    @Test
    public void leavingWhileRecordingStopsAndReleasesTheRecorder() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(2);
        // Built with an ActivityController instead of open so the test can drive pause, stop and
        // destroy itself.
        ActivityController<CommunityReleaseVoiceActivity> screen = Robolectric.buildActivity(CommunityReleaseVoiceActivity.class).setup();
        CommunityReleaseVoiceActivity voice = screen.get();
        click(voice, R.id.frecordinglin);
        Files.write(voice.recordFile.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.recordFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Kept in a local so the recorder's state can still be read after the activity is
        // destroyed.
        MediaRecorder recorder = voice.mRecorder;
        // Tapping the header's left button while recording finishes the screen.
        click(voice, R.id.headerthemeleft);
        assertTrue(voice.isFinishing());
        screen.pause().stop().destroy();
        // Once the lifecycle has run through destroy, the recorder that was in use must be
        // released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void withNoCardTheUserIsToldAndNothingPlays() {
        logIn(2);
        // Storage is not set as mounted here, so recording is refused with the card toast and no
        // file is made.
        CommunityReleaseVoiceActivity voice = open(CommunityReleaseVoiceActivity.class);
        click(voice, R.id.frecordinglin);
        assertEquals("请插入SD卡以便存储录音", latestToast());
        click(voice, R.id.stopfrecordinglin);
        // Play after the refused recording reports that there is no recording to play.
        click(voice, R.id.playlin);
        assertEquals("您还没有录音哦！", latestToast());
    }

    @Test
    public void noTopicsAreTold() {
        // With the topic table empty, the topic screen's load returns nothing and it says so with
        // a toast.
        backend.table("bar_motif").clear();
        open(CommunityTypeActivity.class);
        waitForToast("暂无技能");
    }
}
