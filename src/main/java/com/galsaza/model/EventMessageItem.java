package com.galsaza.model;

/**
 * An event posted on the EventBus: its type and an optional payload.
 */
public class EventMessageItem {

    public enum MessageType {
        WiFi_Type,
        BlueTooth_Type,
        Permission_Location_Type
    }

    private MessageType type;
    private Object message;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
