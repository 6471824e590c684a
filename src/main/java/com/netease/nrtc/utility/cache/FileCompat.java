/*
 * Loads a local config file into the inherited value map, preferring a serialized cache kept
 * beside it. The cache sits in the same directory, is named by DigestUtils.digest of the path, and
 * stores the source file's lastModified followed by the parsed map. When the stored timestamp
 * matches the file's current one, the cached map is used; otherwise the ConfigReader parses the
 * file and the cache is rewritten. Failures are logged, not thrown, and leave the values empty.
 */
package com.netease.nrtc.utility.cache;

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
import java.util.Map;

public final class FileCompat extends BaseCompat {
    private final ConfigReader loader;
    private final String path;

    FileCompat(String path, CompatInfo info) {
        super(info);
        this.path = path;
        this.loader = info.configReader;

        // An empty path leaves the instance with no values; only the info is kept.
        if (TextUtils.isEmpty(this.path)) {
            Trace.e("FileCompat", "local config file path error");
            return;
        }

        final long start = System.currentTimeMillis();

        final File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            Trace.e("FileCompat", "Could not parse local config file: " + path);
            return;
        }

        final File parentDir = file.getParentFile();
        final File cacheFile = new File(parentDir, DigestUtils.digest(this.path));

        // deal with persisted config file firstly
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            ObjectInputStream reader = null;
            // noinspection all
            try {
                reader = new ObjectInputStream(new FileInputStream(cacheFile));
                long lm = reader.readLong();
                // Any difference, older or newer, counts as stale: a cache holding 1000 against a
                // file now at 2000 falls through to a full parse.
                if (file.lastModified() == lm) {
                    // noinspection all
                    putValues((Map<String, Object>) reader.readObject());
                    // Returning here skips both the reparse and the load-time log.
                    return;
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                Trace.e("FileCompat", "Could not parse local config file: " + path);
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        // use config loader and persist its result
        if (loader != null) {
            ObjectOutputStream writer = null;

            try {
                final Map<String, Object> config = loader.parse(path);
                putValues(config);

                // The old cache must be deleted before rewriting; if deletion fails, the values
                // are still loaded but no cache is written.
                if (!cacheFile.exists() || cacheFile.delete()) {
                    writer = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    writer.writeLong(file.lastModified());
                    writer.writeObject(config);
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Trace.e("FileCompat", "parse local config file error: " + e.getMessage());
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }

        Trace.i("FileCompat", "local config file loaded: " + (System.currentTimeMillis() - start) + "ms");
    }
}
