package yd;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int downloadText = com.galsaza.app.R.string.downloadText;
    public static int errorGeneric = com.galsaza.app.R.string.errorGeneric;
    public static int errorUnauthorized = com.galsaza.app.R.string.errorUnauthorized;
    public static int loginTitle = com.galsaza.app.R.string.loginTitle;
    public static int playText = com.galsaza.app.R.string.playText;
}
