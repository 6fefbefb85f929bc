package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppStrings {
    public static int app_name = res.R.string.app_name;
    public static int momentPreviewHint = res.R.string.momentPreviewHint;
}
