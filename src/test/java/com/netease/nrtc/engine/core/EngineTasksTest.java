/*
 * Checks the engine's stats reporter and release task on the main looper. The reporter keeps
 * itself scheduled and sends the engine's stats to the sink given to RtcEngineImpl only while the
 * call is up; release stops the reports.
 */
package com.netease.nrtc.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nrtc.engine.rawapi.SessionStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTasksTest {
    final List<SessionStats> received = new ArrayList<>();
    final RtcEngineImpl engine = new RtcEngineImpl(received::add);

    @Test
    public void statsReachTheHandlerEveryTwoSecondsWhileTheCallIsUp() {
        engine.mainHandler.post(new StatsReporter(engine));
        shadowOf(Looper.getMainLooper()).idle();
        // The first run sends nothing because the call is not up, but the reporter stays
        // scheduled, so setting the flag later is enough.
        assertEquals(0, received.size());

        engine.callEstablished = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two 2-second steps give two reports, each the engine's own sessionStats object.
        assertEquals(2, received.size());
        assertSame(engine.sessionStats, received.get(0));

        new ReleaseTask(engine).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After release, the next period brings no report.
        assertEquals(2, received.size());
    }

    @Test
    public void releaseSwitchesTheEngineBackToVoipMode() {
        new ReleaseTask(engine).run();
        assertTrue(engine.voipMode);
    }
}
