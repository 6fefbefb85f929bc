package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class RecyclerLayouts {
    public static int rootLayout = com.galsaza.app.R.layout.root_layout;
}
