package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LocalColorIds {
    public static int highlight_title = res.R.color.highlight_title;
    public static int item_bg = res.R.color.item_bg;
    public static int more_icon_tint = res.R.color.more_icon_tint;
    public static int subtitle_text = res.R.color.subtitle_text;
}
