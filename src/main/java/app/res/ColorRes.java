package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorRes {
    public static int quality_badge_text = app.res.R.color.quality_badge_text;
}
