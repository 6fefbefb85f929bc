package volume;

/**
 * What a volume slider reports, through GroupSeekBarListener: the touch that starts a gesture (a
 * grouped speaker opens its group volume dialog there), the start of the drag, each value the user
 * sets, and the end of the drag.
 */
public interface VolumeChangeListener {
    void onGroupTouch();

    void onStartTracking();

    void onVolumeChanged(int volume);

    void onStopTracking();
}
