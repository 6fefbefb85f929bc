package com.galsaza.model.rhapsody;

/**
 * An entry of the Torraria "My music" menu: its position (type) and its label.
 */
public class RhapsodyMenuItem {
    public int type;
    public String content;
}
