package com.galsaza.model.rightfrag_obervable;

/**
 * What RightFragMenuNotifier sends to its observers: the event's info and a payload.
 */
public class MessageMenuRightFragObject {

    private final MenuRightFragInfo type;
    private Object message;

    public MessageMenuRightFragObject(MenuRightFragInfo type) {
        this.type = type;
    }

    public MenuRightFragInfo getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
