package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Dimens {
    public static int emptyViewTopMargin = com.galsaza.app.R.dimen.emptyViewTopMargin;
}
