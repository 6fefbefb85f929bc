/*
 * Keeps calm radio videos as files in the app's storage and lets only one download run at a time.
 * The chosen video's id lives in shared preferences. A download writes to a ".part" file, renames
 * it to "<id>.mp4" when complete, chooses it and then tells the listener. Call init before
 * anything that reaches videoFile or prefs without checking the context.
 */
package com.zentalia.lpmscalmradio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.locale2.ExecutorHolder;
import callback2.AbstractCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The calm radio videos kept on the phone: downloads one at a time (reporting progress in percent
 * and the end through the listener's onCount), deletes them, and remembers the one chosen to be
 * shown while a channel plays.
 */
public class ElmeTecInitializer {
    private static final String PREFS = "Calm_Radio_Videos";
    private static final String KEY_SELECTED = "selected_video";

    /**
     * Holds only the application context, which init stores.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ElmeTecInitializer instance;

    private Context context;
    private final OkHttpClient client = new OkHttpClient();
    private volatile boolean downloading;
    /**
     * -1 while no download runs, and reset to it by finish.
     */
    private volatile int downloadingId = -1;
    private volatile AbstractCallback downloadListener;

    private ElmeTecInitializer() {
    }

    /**
     * Double-checked locking; the field is volatile, so a half-built instance is never seen.
     */
    public static ElmeTecInitializer getInstance() {
        if (instance == null) {
            synchronized (ElmeTecInitializer.class) {
                if (instance == null) {
                    instance = new ElmeTecInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the folder on demand. For example, id 7 maps to the files folder's
     * "elmetec_videos/7.mp4".
     */
    private File videoFile(int id) {
        File dir = new File(context.getFilesDir(), "elmetec_videos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, id + ".mp4");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLocalVideo(int id) {
        return context != null && videoFile(id).exists();
    }

    public int getSelectedVideoId() {
        // -1 means no video is chosen, and also that init hasn't run.
        return context == null ? -1 : prefs().getInt(KEY_SELECTED, -1);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public int getDownloadingId() {
        return downloadingId;
    }

    public void setDownloadListener(AbstractCallback listener) {
        this.downloadListener = listener;
    }

    /**
     * Chooses the downloaded video to be shown.
     */
    public void playVideo(int id) {
        prefs().edit().putInt(KEY_SELECTED, id).apply();
    }

    /**
     * The path of the chosen video while it is on the phone, else null.
     */
    public String getVideoUrl() {
        int id = getSelectedVideoId();
        // The chosen file may have been deleted since, so its presence is checked each time.
        if (id < 0 || !isLocalVideo(id)) {
            return null;
        }
        return videoFile(id).getAbsolutePath();
    }

    public void deleteLocalVideo(int id) {
        // Clears the choice only when the deleted video was the chosen one.
        videoFile(id).delete();
        if (getSelectedVideoId() == id) {
            prefs().edit().remove(KEY_SELECTED).apply();
        }
    }

    /**
     * Downloads the video in the background and, once it is complete, chooses it to be shown.
     */
    public synchronized void startDownload(int id, String url) {
        // While a download runs, a second start is dropped silently, with no listener call.
        if (downloading) {
            return;
        }
        // Both are set under the lock, before the work is queued, so isDownloading is already true
        // when this returns.
        downloading = true;
        downloadingId = id;
        ExecutorHolder.getExecutor().execute(() -> {
            File target = videoFile(id);
            // Writing to a ".part" file first means a half-written video never passes
            // isLocalVideo.
            File part = new File(target.getPath() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed, code = " + response.code());
                }
                // -1 when the size is unknown, and then no progress is reported.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Read again for each chunk, since setDownloadListener may swap it
                        // meanwhile.
                        AbstractCallback listener = downloadListener;
                        if (listener != null && total > 0) {
                            // A percent. For example, 4,194,304 of 8,388,608 bytes gives 50.0.
                            listener.onProgress(done * 100f / total);
                        }
                    }
                }
                // If the rename fails, the catch deletes the part file and reports onError.
                if (!part.renameTo(target)) {
                    throw new IOException("can't keep " + target);
                }
                playVideo(id);
                // Clears the state before onCount, so the listener already sees no download
                // running.
                finish();
                AbstractCallback listener = downloadListener;
                if (listener != null) {
                    listener.onCount(id);
                }
            } catch (Exception e) {
                // Removes any partial file, so a failed download leaves nothing behind; callbacks
                // run on the executor's thread.
                part.delete();
                finish();
                AbstractCallback listener = downloadListener;
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Synchronized like startDownload, so a new start can't slip in between the two resets.
     */
    private synchronized void finish() {
        downloading = false;
        downloadingId = -1;
    }
}
