package ui;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class IdRes {
    public static int loadingImage = com.galsaza.app.R.id.loadingImage;
    public static int loadingMessage = com.galsaza.app.R.id.loadingMessage;
}
