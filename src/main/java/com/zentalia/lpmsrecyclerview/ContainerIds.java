package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ContainerIds {
    public static int rootContainer = com.galsaza.app.R.id.rootContainer;
}
