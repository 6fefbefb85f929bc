/*
 * Holds one notification: a MessageAlbumType and an optional data object, both final and set only
 * by the constructor. getType, getMessageType, getAlbumType and getEventType return the same type,
 * and getData, getMessage and getPayload the same data, so an observer may read either through any
 * of those names.
 */
package playstatus;

import com.galsaza.model.albuminfo.MessageAlbumType;

/**
 * An event of {@link PlayStatusNotifier}: what changed, and the data that goes with it (may be
 * null).
 */
public class AlarmEvent {
    private final MessageAlbumType type;
    private final Object data;

    public AlarmEvent(MessageAlbumType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MessageAlbumType getType() {
        return type;
    }

    public MessageAlbumType getMessageType() {
        return type;
    }

    public MessageAlbumType getAlbumType() {
        return type;
    }

    public MessageAlbumType getEventType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Object getMessage() {
        return data;
    }

    public Object getPayload() {
        return data;
    }

    @Override
    public String toString() {
        return "AlarmEvent{type=" + type + ", data=" + data + "}";
    }
}
