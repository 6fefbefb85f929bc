package com.galsaza.model.menuslide;

/**
 * A menu notification: its type and an optional payload (a menu list, a PlayQueueMessage, a source
 * key, ...), which observers cast by type.
 */
public class MessageMenuObject {

    private MessageMenuType type;
    public Object message;

    public MessageMenuObject(MessageMenuType type) {
        this.type = type;
    }

    public MessageMenuType getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
