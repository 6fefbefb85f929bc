/*
 * Copies dimension resource ids out of the generated R into static fields that are not final, so
 * each field holds the id read when the class first initializes unless some caller assigns
 * another. Nothing here turns an id into pixels; callers resolve these ids through their resources
 * themselves.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenIds {
    public static int bottomPadding = res.R.dimen.bottomPadding;
    public static int buttonSize = res.R.dimen.buttonSize;
    public static int closeButtonSize = res.R.dimen.closeButtonSize;
    public static int deviceNameTopMargin = res.R.dimen.deviceNameTopMargin;
    /**
     * gridSpacing and grid_spacing read two different R entries, so changing one dimension does
     * not move the other.
     */
    public static int gridSpacing = res.R.dimen.gridSpacing;
    public static int grid_spacing = res.R.dimen.grid_spacing;
    public static int headerTextSize = res.R.dimen.headerTextSize;
    public static int header_height = res.R.dimen.header_height;
    public static int labelTextSize = res.R.dimen.labelTextSize;
    public static int listCornerRadius = res.R.dimen.listCornerRadius;
    public static int listItemHeight = res.R.dimen.listItemHeight;
    /**
     * Likewise loadingPadding and loading_padding name separate R entries.
     */
    public static int loadingPadding = res.R.dimen.loadingPadding;
    public static int loading_padding = res.R.dimen.loading_padding;
    public static int navigationBarHeight = res.R.dimen.navigationBarHeight;
    public static int page_margin = res.R.dimen.page_margin;
    public static int playLoadingPadding = res.R.dimen.playLoadingPadding;
    public static int quality_tag_padding = res.R.dimen.quality_tag_padding;
    public static int scaleLabelTextSize = res.R.dimen.scaleLabelTextSize;
    public static int spotifyLogoSize = res.R.dimen.spotifyLogoSize;
    public static int titleTextSize = res.R.dimen.titleTextSize;
    public static int titleTextSizeAlt = res.R.dimen.titleTextSizeAlt;
    public static int toneOctaveTextSize = res.R.dimen.toneOctaveTextSize;
    /**
     * Reads the same R entry as DimenRes.toneTextSize, so both fields start with one id.
     */
    public static int toneTextSize = res.R.dimen.toneTextSize;
}
