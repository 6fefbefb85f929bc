package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Images {
    public static int calvolin_520 = res.R.drawable.calvolin_520;
    public static int calvolin_520_offline = res.R.drawable.calvolin_520_offline;
    public static int defaultCover = res.R.drawable.defaultCover;
}
