package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class TransitionAnims {
    public static int enter = com.galsaza.app.R.anim.enter;
    public static int exit = com.galsaza.app.R.anim.exit;
}
