package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class RecyclerDrawables {
    public static int background = com.galsaza.app.R.drawable.background;
}
