package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppColorIds {
    public static int statusBarColor = com.galsaza.app.R.color.statusBarColor;
}
