package com.galsaza.model.playviewmore;

/**
 * A change of the current queue that PlayViewMoreObservable sends: its action and, for an index
 * change, the new index.
 */
public class MessageMoreCurrentObject {

    private final String type;
    private final Object message;

    public MessageMoreCurrentObject(String type) {
        this(type, null);
    }

    public MessageMoreCurrentObject(String type, Object message) {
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
