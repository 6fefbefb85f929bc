package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Layouts {
    public static int customDetailView = com.galsaza.app.R.layout.custom_detail_view;
}
