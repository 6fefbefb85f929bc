package com.views.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

/**
 * The dialog that the volume keys bring up: it shows the speaker's volume in its
 * {@link VolumeCircleView}, moves it by the key's step and hands the new volume to the
 * {@link VolumeChangeListener}. It hides itself two seconds after the last key.
 */
public class VolumeProgressDialog extends Dialog {
    private static final long HIDE_DELAY_MS = 2000;

    /** The new volume and the end it moves towards (100 going up, 0 going down). */
    public interface VolumeChangeListener {
        boolean onVolumeUp(int volume, int limit);

        boolean onVolumeDown(int volume, int limit);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private VolumeCircleView volumeView;
    private VolumeChangeListener listener;
    private int volume;

    public VolumeProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        volumeView = new VolumeCircleView(context);
    }

    /** Takes the layout and the id of its volume view. */
    public void setup(int layoutRes, int volumeViewId) {
        setContentView(layoutRes);
        volumeView = findViewById(volumeViewId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public VolumeCircleView getVolumeView() {
        return volumeView;
    }

    public void setOnVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /** The speaker's volume as it stands now. */
    public void updateVolume(int volume) {
        this.volume = Math.max(0, Math.min(VolumeCircleView.MAX, volume));
        volumeView.setProgress(this.volume);
    }

    /**
     * A volume key moves the volume by step (at least 1) and shows the dialog; true when it was a
     * volume key.
     */
    public boolean onKeyEvent(int keyCode, float step, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        int delta = Math.max(1, Math.round(step));
        boolean up = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        updateVolume(up ? volume + delta : volume - delta);
        if (!isShowing()) {
            show();
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        if (listener != null) {
            if (up) {
                listener.onVolumeUp(volume, VolumeCircleView.MAX);
            } else {
                listener.onVolumeDown(volume, 0);
            }
        }
        return true;
    }
}
