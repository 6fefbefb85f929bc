package com.galsaza.model.veltabex.observable;

/**
 * A Veltabex change sent through VeltabexObervableInstaller: its type and, for a login status, the
 * payload.
 */
public class MessageItem {

    private final MessageType type;
    private DataItem message;

    public MessageItem(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }

    public DataItem getMessage() {
        return message;
    }

    public void setMessage(DataItem message) {
        this.message = message;
    }
}
