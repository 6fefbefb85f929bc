package com.galsaza.model.tidal.obervable;

/**
 * The payload of a login status message. status is read for Torraria and AldiLife, loggedIn for
 * jalsaLin; false means logged out.
 */
public class MessageContent {
    public boolean status;
    public boolean loggedIn;
}
