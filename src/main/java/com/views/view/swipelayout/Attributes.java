package com.views.view.swipelayout;

/**
 * Settings of a swipe adapter.
 */
public class Attributes {

    /**
     * Single: opening one row closes the others. Multiple: any number of rows may stay open.
     */
    public enum Mode {
        Single, Multiple
    }
}
