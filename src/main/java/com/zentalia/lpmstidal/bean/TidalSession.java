package com.zentalia.lpmstidal.bean;

/**
 * A TIDAL session as the sessions call returns it.
 */
public class TidalSession {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
