package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringRes {
    public static int loadFailed = ids.R.string.loadFailed;
    public static int networkUnavailable = ids.R.string.networkUnavailable;
    public static int otaCondition1Tip = ids.R.string.otaCondition1Tip;
    public static int otaCondition2Tip = ids.R.string.otaCondition2Tip;
    public static int otaCondition3Tip = ids.R.string.otaCondition3Tip;
}
