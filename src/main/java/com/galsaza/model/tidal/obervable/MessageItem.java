package com.galsaza.model.tidal.obervable;

/**
 * An account change sent through TidalNotifier: its type and payload.
 */
public class MessageItem {

    private final MessageType type;
    private final MessageContent message;

    public MessageItem(MessageType type, MessageContent message) {
        this.type = type;
        this.message = message;
    }

    public MessageType getType() {
        return type;
    }

    public MessageContent getMessage() {
        return message;
    }
}
