package yd;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int am_index = com.galsaza.app.R.layout.am_index;
    public static int am_login = com.galsaza.app.R.layout.am_login;
}
