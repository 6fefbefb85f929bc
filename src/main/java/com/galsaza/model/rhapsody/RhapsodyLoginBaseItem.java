package com.galsaza.model.rhapsody;

/**
 * Common part of the device's Torraria account replies: msg, which is "Auto_Define" when a user is
 * logged in.
 */
public class RhapsodyLoginBaseItem {
    public String msg;
}
