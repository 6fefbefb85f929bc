package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableRes {
    public static int defaultCover = app.res.R.drawable.defaultCover;
}
