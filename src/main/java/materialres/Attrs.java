package materialres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Attrs {
    public static int colorOnBackground = com.galsaza.app.R.color.colorOnBackground;
    public static int colorSurface = com.galsaza.app.R.color.colorSurface;
    public static int tooltipStyle = com.galsaza.app.R.color.tooltipStyle;
}
