package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenRes {
    public static int historyLabelMargin = app.res.R.dimen.historyLabelMargin;
}
