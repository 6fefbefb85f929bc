package materialres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Styles {
    public static int tooltipDefault = com.galsaza.app.R.style.tooltipDefault;
}
