package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppViewIds {
    public static int btnBack = com.galsaza.app.R.id.btnBack;
    public static int tvTitle = com.galsaza.app.R.id.tvTitle;
    public static int webView = com.galsaza.app.R.id.webView;
}
