package playstatus;

import com.galsaza.model.albuminfo.MessageAlbumType;

import java.util.Observable;

/**
 * Tells the pages what changed on the selected device (play status, track, volume, cover) and in
 * the alarm and sleep-timer settings. Each call sends one {@link AlarmEvent} to the observers, on
 * the caller's thread.
 */
public class PlayStatusNotifier extends Observable {

    private static class Holder {
        static final PlayStatusNotifier INSTANCE = new PlayStatusNotifier();
    }

    public static PlayStatusNotifier getInstance() {
        return Holder.INSTANCE;
    }

    private PlayStatusNotifier() {
    }

    private void sendEvent(MessageAlbumType type, Object data) {
        setChanged();
        notifyObservers(new AlarmEvent(type, data));
    }

    public void notifyPlayStatusUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS, message);
    }

    public void notifyStatus(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS, message);
    }

    public void update(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS, message);
    }

    public void post(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS, message);
    }

    public void notifyTickTimeUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_SEEKTIME, message);
    }

    public void notifyVolumeUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_VOLUME, message);
    }

    public void notifyAlbumInfoUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_ALBUMINFO, message);
    }

    public void notifyPlayModeUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_ALL, message);
    }

    public void notifyChannelUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_ALL, message);
    }

    public void notifyOtherUpdate(String message) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_ALL, message);
    }

    /** The cover changed: the pages load it again. */
    public void notifyBlurChanged(Object data) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_COVER, data);
    }

    /** The cover bitmap, blurred for a background: element 0 of the array (or null). */
    public void send(Object[] cover) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG, cover);
    }

    public void notifyCoverChanged(Object[] cover) {
        sendEvent(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG, cover);
    }

    /** The alarm list changed: the alarm pages reload it. */
    public void notifyAlarmChanged() {
        sendEvent(MessageAlbumType.TYPE_ALARM_MAIN_CHANGED, null);
    }

    public void notifyChanged() {
        sendEvent(MessageAlbumType.TYPE_ALARM_MAIN_CHANGED, null);
    }

    /** A setting of the alarm or timer being edited changed: the data is the new value. */
    public void notifyChanged(Object data) {
        sendEvent(MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED, data);
    }

    public void notifyUpdate(Object data) {
        sendEvent(MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED, data);
    }

    public void updateSleepTimer(Object item) {
        sendEvent(MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED, item);
    }

    public void notifySleepTimerSelected(Object item) {
        sendEvent(MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED, item);
    }
}
