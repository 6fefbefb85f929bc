package com.galsaza.model;

import java.io.Serializable;

/**
 * Which transport controls the player allows, as the track metadata's guibehavior JSON gives them,
 * for example {"prev":{"enabled":false},"next":{"enabled":true,"message":"..."}}. A control that is
 * missing is null.
 */
public class GuiBehavior implements Serializable {

    public static class Control implements Serializable {
        private boolean enabled;
        private String message;

        public boolean getEnabled() {
            return enabled;
        }

        public String getMessage() {
            return message;
        }
    }

    private Control prev;
    private Control next;
    private Control seek;

    public Control getPrev() {
        return prev;
    }

    public Control getNext() {
        return next;
    }

    public Control getSeek() {
        return seek;
    }
}
