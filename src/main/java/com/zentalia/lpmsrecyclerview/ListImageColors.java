package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ListImageColors {
    public static int textColorRes = com.galsaza.app.R.color.textColorRes;
}
