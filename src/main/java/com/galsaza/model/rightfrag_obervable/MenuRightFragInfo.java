package com.galsaza.model.rightfrag_obervable;

/**
 * Names a right-menu event; observers compare action with the exact strings that
 * RightFragMenuNotifier sets.
 */
public class MenuRightFragInfo {
    public String action;
}
