package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class RecyclerIds {
    public static int contentContainer = com.galsaza.app.R.id.contentContainer;
}
