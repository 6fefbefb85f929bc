package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorIds {
    public static int color_red = com.galsaza.app.R.color.color_red;
    public static int white = com.galsaza.app.R.color.white;
}
