package com.galsaza.model.playviewmore;

/**
 * A request from the "more" menu of the player to show a page (artist, playlist, album, ...): its
 * action and the device that it concerns.
 */
public class MessageMoreObject {

    private final String type;
    private final Object message;

    public MessageMoreObject(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
