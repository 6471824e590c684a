/*
 * Loads a remote config for a URL from a serialized local cache, then refreshes that cache in the
 * background. The constructor reads the cache file, named by DigestUtils.digest of the URL inside
 * cacheDir, synchronously into the value map. It then starts a thread that fetches the URL with
 * conditional headers when the cache is missing or older than the refresh interval. The static
 * syncingUrls map serves as a per-URL lock, so cache reads and syncs for one URL never overlap
 * across instances. Fetched data reaches only the cache file, not this instance's values.
 */
package com.netease.nrtc.utility.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.digest.DigestUtils;
import com.netease.nrtc.utility.config.reader.ConfigReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class RemoteCompat extends BaseCompat {
    /**
     * A URL key being present means some thread holds that URL's lock; the value stored is always
     * placeholder.
     */
    private static final Map<String, Object> syncingUrls = new HashMap<>(4);
    private static final Object placeholder = new Object();

    private final ConfigReader loader;
    private final String url;
    private final String cacheDir;
    private final long refreshIntervalMs;

    RemoteCompat(String url, String cacheDir, CompatInfo info) {
        super(info);
        this.url = url;
        this.cacheDir = cacheDir;
        // 15 minutes; the sync thread skips age-based refresh unless this is positive.
        this.refreshIntervalMs = 900000L;

        // noinspection ConstantConditions
        this.loader = info.configReader;
        // Without a URL, a cache directory or a reader, nothing is loaded and no lock or thread is
        // used.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.cacheDir) || loader == null) {
            return;
        }

        acquireLock(this.url);

        final File cacheFile = new File(cacheDir, DigestUtils.digest(this.url));
        long lastModified = 0L;
        String etag = null;
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            ObjectInputStream reader = null;
            try {
                final long start = System.currentTimeMillis();
                reader = new ObjectInputStream(new FileInputStream(cacheFile));
                // The cache layout is a long Last-Modified value, a UTF ETag (empty when the
                // server sent none) and the parsed map, matching the writer below.
                lastModified = reader.readLong();
                etag = reader.readUTF();
                //noinspection unchecked
                putValues((Map<String, Object>) reader.readObject());
                Trace.i("RemoteCompat", "remote config file parsed with local cache: "
                        + (System.currentTimeMillis() - start) + "ms");
            } catch (Exception e) {
                e.printStackTrace();
                Trace.e("RemoteCompat", e.getMessage());
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        releaseLock(url);

        // With no readable cache these are 0 and null.
        final long ifModifiedSince = lastModified;
        final String eTag = etag;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                acquireLock(url);

                boolean shouldSync = false;
                // Age is judged by when the cache file was last written locally, not by the
                // server's Last-Modified; a cache written 10 minutes ago gives 600000 < 900000, so
                // there is no sync.
                if (!cacheFile.exists() || !cacheFile.isFile()) {
                    // no local cache yet
                    shouldSync = true;
                } else if (refreshIntervalMs > 0L) {
                    final long lastModified = cacheFile.lastModified();
                    if ((System.currentTimeMillis() - lastModified) >= refreshIntervalMs) {
                        // local cache is older than the refresh interval
                        shouldSync = true;
                    }
                }

                if (shouldSync) {
                    Trace.i("RemoteCompat", "start sync remote config: " + url);
                    ObjectOutputStream out = null;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setIfModifiedSince(ifModifiedSince);
                        // The empty string stored for a missing ETag is skipped here, so no
                        // If-None-Match header is sent.
                        if (eTag != null && eTag.length() > 0) {
                            connection.setRequestProperty("If-None-Match", eTag);
                        }
                        final int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            // parse the response and persist it as the local cache for later loads
                            final Map<String, Object> config = loader.parse(connection.getInputStream());
                            connection.disconnect();
                            // If the old cache cannot be deleted, the fetched config is dropped.
                            if (!cacheFile.exists() || cacheFile.delete()) {
                                out = new ObjectOutputStream(new FileOutputStream(cacheFile));
                                out.writeLong(connection.getLastModified());
                                final String tag = connection.getHeaderField("ETag");
                                out.writeUTF(tag == null ? "" : tag);
                                out.writeObject(config);
                                out.flush();
                                Trace.i("RemoteCompat", "finish sync remote config: updated");
                            } else {
                                Trace.i("RemoteCompat", "finish sync remote config: flush error");
                            }
                        } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            Trace.i("RemoteCompat", "finish sync remote config: not modified");
                        } else {
                            Trace.i("RemoteCompat", "finish sync remote config: error->" + code);
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Trace.e("RemoteCompat", "sync remote config file error: " + e.getMessage());
                    } finally {
                        IoUtils.closeQuietly(out);
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                // Reached after success and after caught failures, so waiting constructors and
                // syncs for the same URL can proceed.
                releaseLock(url);
            }
        }).start();
    }

    /**
     * Spins until the URL is free, sleeping 300 ms outside the monitor between tries so a holder
     * can release it; there is no timeout.
     */
    private static void acquireLock(String url) {
        for (; ; ) {
            synchronized (syncingUrls) {
                if (syncingUrls.get(url) == null) {
                    syncingUrls.put(url, placeholder);
                    return;
                }
            }
            SystemClock.sleep(300);
        }
    }

    private static void releaseLock(String url) {
        synchronized (syncingUrls) {
            syncingUrls.remove(url);
        }
    }
}
