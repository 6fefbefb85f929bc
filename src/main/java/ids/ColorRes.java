package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorRes {
    public static int navigationBar = ids.R.color.navigationBar;
}
