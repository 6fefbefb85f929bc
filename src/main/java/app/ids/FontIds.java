package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FontIds {
    public static int font_primary = app.ids.R.font.font_primary;
    public static int font_secondary = app.ids.R.font.font_secondary;
    public static int linkFont = app.ids.R.font.linkFont;
}
