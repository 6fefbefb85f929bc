package theme;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ThemeColorIds {
    public static int setting_item_bg = com.galsaza.app.R.color.setting_item_bg;
}
