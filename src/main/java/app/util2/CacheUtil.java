/*
 * Stores serialized objects and byte arrays as files in a cache directory, one file per key, with
 * an optional time prefix on the data. getInstance and forDir keep one CacheUtil per directory and
 * process id, and each owns a FileCache that tracks total bytes, file count and per-file write
 * times. A write runs put2(Serializable) to serialize, adds a timestamp prefix when a time is
 * given, then goes to put2(byte[]), which drops the old entry, writes the file and calls put3.
 * put3 evicts the least recently written files until the new file fits the count and byte limits.
 */
package app.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheUtil {

    /**
     * Keyed by absolute directory path plus "_" and the process id, so every request for the same
     * directory in one process shares one FileCache and its counters.
     */
    private static Map<String, CacheUtil> instances = new HashMap<String, CacheUtil>();

    private FileCache fileCache;

    /**
     * Throws a RuntimeException when the directory is missing and cannot be created; getDefault
     * and getInstance pass that on to their callers.
     */
    private CacheUtil(File dir, long maxSize, int maxCount) {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        fileCache = new FileCache(dir, maxSize, maxCount);
    }

    public static CacheUtil getDefault(Context ctx) {
        return getInstance(ctx, "CacheUtil");
    }

    public static CacheUtil getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Byte limit 50 * 1000 * 1000 = 50,000,000; with a count limit of Integer.MAX_VALUE, only
        // the byte limit triggers eviction.
        return forDir(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static CacheUtil forDir(File dir, long maxSize, int maxCount) {
        CacheUtil manager = instances.get(dir.getAbsoluteFile() + pidSuffix());
        if (manager == null) {
            manager = new CacheUtil(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + pidSuffix(), manager);
        }
        return manager;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    public void put2(String key, Serializable value) {
        // -1 means no expiry, so the data is stored without a timestamp prefix.
        put2(key, value, -1);
    }

    /**
     * The whole object graph must be Serializable; a serialization failure is printed and
     * swallowed before anything is written, so any earlier file for the key stays as it was.
     */
    public void put2(String key, Serializable value, int saveTimeSeconds) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            byte[] data = baos.toByteArray();
            if (saveTimeSeconds != -1) {
                put2(key, data, saveTimeSeconds);
            } else {
                put2(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
            }
        }
    }

    public void put2(String key, byte[] value) {
        // The file name is key.hashCode(), so keys with equal hash codes share one file: "Aa" and
        // "BB" both hash to 2112.
        File file = fileCache.fileForKey(key);
        // Dropping the old entry first subtracts its size and count, so put3 can add the new
        // file's size without counting an overwritten file twice.
        fileCache.forget(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so a file that exists is counted even when the write failed.
            if (file.exists()) {
                fileCache.put3(file);
            }
        }
    }

    public void put2(String key, byte[] value, int timeSeconds) {
        byte[] data = TimestampPrefixer.addTimestampPrefix(timeSeconds, value);
        put2(key, data);
    }

    /**
     * The prefix written before timed data is the 13-digit zero-padded current millis, a '-', the
     * validity seconds and then a space. Example: millis 123 and 60 seconds give "0000000000123-60
     * ".
     */
    private static class TimestampPrefixer {

        static byte[] addTimestampPrefix(int validityDurationInSeconds, byte[] bytes) {
            return prefixBytes(validityDurationInSeconds, bytes);
        }

        private static String timestampTag(int validityDurationInSeconds) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            while (timestamp.length() < 13) timestamp = "0" + timestamp;
            return timestamp + "-" + validityDurationInSeconds + " ";
        }

        private static byte[] prefixBytes(int validityDurationInSeconds, byte[] bytes) {
            // getBytes uses the platform charset, and the tag holds only digits, '-' and a space.
            byte[] millisTag = timestampTag(validityDurationInSeconds).getBytes();
            byte[] timestampedBytes = new byte[millisTag.length + bytes.length];
            System.arraycopy(millisTag, 0, timestampedBytes, 0, millisTag.length);
            System.arraycopy(bytes, 0, timestampedBytes, millisTag.length, bytes.length);
            return timestampedBytes;
        }

    }

    /**
     * Bookkeeping for one directory: totalSize and count mirror the files in sizes, whose values
     * are write times in milliseconds, not byte sizes. evictOldest removes the entry with the
     * smallest time.
     */
    public class FileCache {
        private final Map<File, Long> sizes = Collections
                .synchronizedMap(new HashMap<File, Long>());
        protected File dir;
        private final AtomicLong totalSize;
        private final AtomicInteger count;
        private final long maxSize;
        private final int maxCount;

        private void scanExisting() {
            // Runs on a new thread, so the totals and count are incomplete until it finishes;
            // files already put by then are skipped through containsKey so they are not counted
            // twice.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        int totalSize = 0;
                        int count = 0;
                        for (File file : files) {
                            if (sizes.containsKey(file)) continue;
                            totalSize += fileSize(file);
                            count += 1;
                            // Files already on disk are ranked by their modified time, so older
                            // files from earlier runs are evicted first.
                            sizes.put(file, file.lastModified());
                        }
                        FileCache.this.totalSize.addAndGet(totalSize);
                        FileCache.this.count.addAndGet(count);
                    }
                }

            }).start();
        }

        private long fileSize(File file) {
            return file.length();
        }

        private FileCache(File dir, long maxSize, int maxCount) {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.count = new AtomicInteger();
            scanExisting();
        }

        private File fileForKey(String key) {
            // hashCode can be negative, which gives file names such as -42.
            return new File(dir, key.hashCode() + "");
        }

        private void forget(File file) {
            if (sizes.remove(file) != null) {
                totalSize.addAndGet(-fileSize(file));
                count.addAndGet(-1);
            }
        }

        /**
         * First evicts until one more file fits under maxCount, then evicts the oldest files until
         * the new file's bytes fit under maxSize or no tracked file is left. Example: with maxSize
         * 100, a total of 90 and a new 30-byte file, evicting a 20-byte file leaves 70, and 70 +
         * 30 = 100 is not over the limit, so the loop stops.
         */
        private void put3(File file) {
            int curCount = count.get();
            while (curCount + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                curCount = count.addAndGet(-1);
            }
            count.addAndGet(1);

            long fileSize = fileSize(file);
            long curSize = totalSize.get();
            // The isEmpty check lets a file larger than maxSize still be stored once every other
            // tracked file has been evicted.
            while (curSize + fileSize > maxSize && !sizes.isEmpty()) {
                long size = evictOldest();
                curSize = totalSize.addAndGet(-size);
            }
            totalSize.addAndGet(fileSize);

            // Stamping the file and the map with the same time makes this file the newest for
            // eviction, both now and when a later process rescans the directory.
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            sizes.put(file, now);
        }

        private long evictOldest() {
            if (sizes.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = sizes.entrySet();
            File leastRecent = null;

            Long oldestTime = null;
            // Iterating a view of a Collections.synchronizedMap requires holding the map's lock,
            // which keeps concurrent put and remove calls out during this linear scan.
            synchronized (sizes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecent == null) {
                        leastRecent = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldestTime) {
                            oldestTime = lastValueUsage;
                            leastRecent = entry.getKey();
                        }
                    }
                }
            }
            long fileSize = fileSize(leastRecent);
            // The entry stops being tracked even if the delete fails, and its size is still returned.
            leastRecent.delete();
            sizes.remove(leastRecent);
            return fileSize;
        }
    }

}
