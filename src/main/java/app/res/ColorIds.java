package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorIds {
    public static int disabledText = app.res.R.color.disabledText;
    public static int highlightColor = app.res.R.color.highlightColor;
    public static int highlightText = app.res.R.color.highlightText;
    public static int normalText = app.res.R.color.normalText;
    public static int textColor = app.res.R.color.textColor;
    public static int text_highlight = app.res.R.color.text_highlight;
    public static int text_primary = app.res.R.color.text_primary;
    public static int text_secondary = app.res.R.color.text_secondary;
}
