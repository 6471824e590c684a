/*
 * Checks the two device-config sources. FileCompat reads a properties file through a cache that
 * holds while the file's modification time stays the same. RemoteCompat gives whatever was cached
 * in a directory and syncs that cache from a local ConfigHost on a thread it starts. load waits
 * for that thread, so each following load sees the synced cache, and host.answers records the
 * status of each fetch.
 */
package com.netease.nrtc.utility.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.nrtc.base.digest.DigestUtils;
import com.netease.nrtc.server.ConfigHost;
import com.netease.nrtc.utility.config.reader.ConfigReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    /**
     * A fixed modification time, so a rewrite can keep the file's time unchanged.
     */
    static final long TIME = 1_600_000_000_000L;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One CompatInfo shared by every source in the test.
     */
    final CompatInfo info = new CompatInfo(0, new ConfigReader());

    static void write(File file, String text, long time) throws IOException {
        Files.writeString(file.toPath(), text);
        // Set after writing, so the file time is the one given rather than the time of the write.
        file.setLastModified(time);
    }

    @Test
    public void fileConfigIsReadOnceThenFromItsCacheWhileTheFileTimeHolds() throws IOException {
        File file = tmp.newFile("device.properties");
        write(file, "codec=h264", TIME);
        assertEquals("h264", new FileCompat(file.getPath(), info).getValue("codec"));
        write(file, "codec=vp8", TIME);
        // Same time, new content: even a fresh FileCompat still gives the cached h264.
        assertEquals("h264", new FileCompat(file.getPath(), info).getValue("codec"));
        file.setLastModified(TIME + 1000);
        assertEquals("vp8", new FileCompat(file.getPath(), info).getValue("codec"));
        // A missing file gives no value rather than an error.
        assertFalse(new FileCompat(tmp.getRoot() + "/missing", info).hasValue("codec"));
    }

    @Test
    public void remoteConfigIsFetchedCachedRefreshedWhenStaleAndKeptOn304() throws Exception {
        File served = tmp.newFile("rtc.properties");
        write(served, "codec=h264", TIME);
        ConfigHost host = new ConfigHost(served);
        String dir = tmp.newFolder().getPath();
        // The cache file is named after the digest of the config url.
        File cache = new File(dir, DigestUtils.digest(host.url()));
        // 16 minutes old, old enough that the next load refreshes.
        long stale = System.currentTimeMillis() - 16 * 60 * 1000;
        try {
            // No cache yet: the first load has nothing to give, and its sync fetches and caches
            // the answer.
            assertFalse(load(host, dir).hasValue("codec"));
            assertEquals("h264", load(host, dir).getValue("codec"));
            assertEquals(List.of(200), host.answers);

            cache.setLastModified(stale);
            assertEquals("h264", load(host, dir).getValue("codec"));
            // The unchanged served file answers 304, and the cached value stays.
            assertEquals(List.of(200, 304), host.answers);
            // A 304 leaves the cache time as it was; the times are compared in seconds because
            // file times may be rounded.
            assertEquals(stale / 1000, cache.lastModified() / 1000);

            write(served, "codec=vp8", TIME + 60000);
            // The cache is still stale, so this load gives the old value while its sync fetches
            // the new one with a 200.
            assertEquals("h264", load(host, dir).getValue("codec"));
            assertEquals("vp8", load(host, dir).getValue("codec"));
            assertEquals(List.of(200, 304, 200), host.answers);
        } finally {
            host.stop();
        }
    }

    @Test
    public void aMalformedAnswerIsNotCachedAndTheNextLoadFetchesAgain() throws Exception {
        File served = tmp.newFile("rtc.properties");
        write(served, "codec=\\u00zz", TIME);
        ConfigHost host = new ConfigHost(served);
        String dir = tmp.newFolder().getPath();
        try {
            assertFalse(load(host, dir).hasValue("codec"));
            write(served, "codec=vp8", TIME + 60000);
            // Off the test's thread, so that a load that never returns fails the test instead of hanging it.
            FutureTask<RemoteCompat> next = new FutureTask<>(() -> load(host, dir));
            new Thread(next).start();
            // Nothing was cached from the malformed answer, so this load has no value and fetches
            // again.
            assertFalse(next.get(5, TimeUnit.SECONDS).hasValue("codec"));
            assertEquals("vp8", load(host, dir).getValue("codec"));
            assertEquals(List.of(200, 200), host.answers);
        } finally {
            host.stop();
        }
    }

    /**
     * Loads the remote config and waits for the sync thread it starts.
     */
    RemoteCompat load(ConfigHost host, String dir) throws InterruptedException {
        // A snapshot of live threads, so that only the threads the constructor starts are joined,
        // each for up to 5 seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        RemoteCompat compat = new RemoteCompat(host.url(), dir, info);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
        return compat;
    }
}
