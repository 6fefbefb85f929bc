package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Drawables {
    public static int shuffleOff = com.galsaza.app.R.drawable.shuffleOff;
    public static int shuffleOn = com.galsaza.app.R.drawable.shuffleOn;
}
