package volume;

import android.widget.SeekBar;

/**
 * Hands a volume slider's gestures to a VolumeChangeListener. Only values that the user sets are
 * handed on. Made with a speaker's uuid, each touch first asks the listener about the speaker's
 * group (onGroupTouch); made without one, it doesn't.
 */
public class GroupSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final boolean groupTouch;
    private final String uuid;
    private final VolumeChangeListener listener;

    public GroupSeekBarListener(VolumeChangeListener listener) {
        this(false, null, listener);
    }

    public GroupSeekBarListener(boolean groupTouch, String uuid, VolumeChangeListener listener) {
        this.groupTouch = groupTouch;
        this.uuid = uuid;
        this.listener = listener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener == null) return;
        if (groupTouch && uuid != null) listener.onGroupTouch();
        listener.onStartTracking();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null && fromUser) listener.onVolumeChanged(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStopTracking();
    }
}
