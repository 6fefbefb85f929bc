package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class TabStrings {
    public static int tabTitle = res.R.string.tabTitle;
}
