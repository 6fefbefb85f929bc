package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenIds {
    public static int bottomMargin = app.res.R.dimen.bottomMargin;
    public static int topMargin = app.res.R.dimen.topMargin;
}
