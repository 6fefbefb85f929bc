// Stand-in for AndroidX Media3's ExoPlayer (androidx.media3, not served by any registry): plays one
// media item with Android's MediaPlayer, looping it in REPEAT_MODE_ALL.
package androidx.media3.exoplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer implements Player {

    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int repeatMode;
    private float volume = 1f;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;

    private ExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Errors are only logged here and the player drops back to unprepared. Media3's
            // ExoPlayer instead reports them to its listeners through onPlayerError.
            Log.e("ExoPlayer", "playback error " + what + "/" + extra);
            prepared = false;
            return true;
        });
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    /** handleAudioFocus: the platform player never takes audio focus itself, so this is only the attributes. */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        // The flag is ignored. Media3's ExoPlayer requests and abandons audio focus itself when
        // handleAudioFocus is true.
        mediaPlayer.setAudioAttributes(audioAttributes.getAudioAttributesV21());
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        // Only REPEAT_MODE_ALL loops in this stub, so any other mode plays the item once. In
        // Media3, REPEAT_MODE_ONE also repeats the item.
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ALL);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    /** Opens the media item and gets it ready in the background; play() starts it once it is. */
    public void prepare() {
        if (mediaItem == null || released) {
            return;
        }
        try {
            mediaPlayer.reset();
            Uri uri = mediaItem.getUri();
            if ("asset".equals(uri.getScheme()) || (uri.getPath() != null && uri.getPath().startsWith(ASSET_PREFIX))) {
                String path = uri.getPath().startsWith(ASSET_PREFIX) ? uri.getPath().substring(ASSET_PREFIX.length()) : uri.getPath().substring(1);
                try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ALL);
            mediaPlayer.setVolume(volume, volume);
            prepared = false;
            mediaPlayer.prepareAsync();
            for (Player.Listener listener : listeners) {
                listener.onAudioSessionIdChanged(mediaPlayer.getAudioSessionId());
            }
        } catch (IOException | IllegalStateException e) {
            Log.e("ExoPlayer", "cannot open " + mediaItem.getUri(), e);
        }
    }

    public void play() {
        playWhenReady = true;
        if (prepared && !released) {
            mediaPlayer.start();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && !released && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        playWhenReady = false;
        if (prepared && !released) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    public void release() {
        if (!released) {
            released = true;
            playWhenReady = false;
            mediaPlayer.release();
            listeners.clear();
        }
    }
}
