package com.galsaza.model;

/**
 * A change of a device's play queue: which device, what changed and the queue's current index (as
 * the device reports it, 1-based text).
 */
public class PlayQueueMessage {

    public enum PlayQueueMessageType {
        CurrentIndex,
        CurretPlayListName
    }

    private final String uuid;
    private final PlayQueueMessageType type;
    public String currentIndex;

    public PlayQueueMessage(String uuid, PlayQueueMessageType type, String currentIndex) {
        this.uuid = uuid;
        this.type = type;
        this.currentIndex = currentIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public PlayQueueMessageType getType() {
        return type;
    }

    public String getIndex() {
        return currentIndex;
    }
}
