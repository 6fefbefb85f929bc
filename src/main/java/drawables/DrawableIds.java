package drawables;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int iconAmazonAlexa = com.galsaza.app.R.drawable.iconAmazonAlexa;
    public static int pageBackground = com.galsaza.app.R.drawable.pageBackground;
}
