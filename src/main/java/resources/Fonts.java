package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Fonts {
    public static int bodyFont = resources.R.font.bodyFont;
    public static int headerFont = resources.R.font.headerFont;
    public static int knobFont = resources.R.font.knobFont;
}
