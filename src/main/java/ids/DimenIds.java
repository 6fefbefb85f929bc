/*
 * Copies dimension ids from ids.R into static fields. Each field holds a resource id, not a size,
 * so a caller still has to resolve it through Resources before using it as pixels.
 */
package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenIds {
    public static int E = ids.R.dimen.E;
    public static int cornerRadius = ids.R.dimen.cornerRadius;
    public static int deviceNameTopMargin = ids.R.dimen.deviceNameTopMargin;
    public static int dialogCornerRadius = ids.R.dimen.dialogCornerRadius;
    public static int loadingPadding = ids.R.dimen.loadingPadding;
    /**
     * The manage button's corner radius and its stroke width are separate dimensions.
     */
    public static int manageButtonRadius = ids.R.dimen.manageButtonRadius;
    public static int manageButtonStroke = ids.R.dimen.manageButtonStroke;
    public static int manageServiceHeight = ids.R.dimen.manageServiceHeight;
    public static int menuItemHeight = ids.R.dimen.menuItemHeight;
    public static int subtitleTextSize = ids.R.dimen.subtitleTextSize;
}
