/*
 * Copies each color resource id from the generated R.color class into a static field of the same
 * name when Colors is first initialized, so callers read these fields instead of R. Renaming or
 * removing a color resource stops compilation here until the matching field changes.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Colors {
    /**
     * These hold resource ids, not color values; a caller must resolve them through the Android
     * Resources to get a color.
     */
    public static int DS243 = res.R.color.DS243;
    public static int DS245 = res.R.color.DS245;
    public static int activeText = res.R.color.activeText;
    public static int color_selected = res.R.color.color_selected;
    public static int color_text = res.R.color.color_text;
    public static int color_unselected = res.R.color.color_unselected;
    /**
     * These are color ids, while ConnectDevice3 holds string ids under the same names connected
     * and offline, so the class qualifier decides which resource type a caller gets.
     */
    public static int connected = res.R.color.connected;
    public static int dashLine = res.R.color.dashLine;
    public static int disabledText = res.R.color.disabledText;
    public static int divider = res.R.color.divider;
    public static int highlight = res.R.color.highlight;
    public static int highlightText = res.R.color.highlightText;
    public static int inactiveText = res.R.color.inactiveText;
    public static int looperDisabled = res.R.color.looperDisabled;
    public static int looperMain = res.R.color.looperMain;
    public static int looperRecord = res.R.color.looperRecord;
    public static int looperText = res.R.color.looperText;
    public static int normal = res.R.color.normal;
    public static int normalText = res.R.color.normalText;
    public static int offline = res.R.color.offline;
    public static int powered_off = res.R.color.powered_off;
    public static int primaryBackground = res.R.color.primaryBackground;
    public static int primaryText = res.R.color.primaryText;
    public static int secondaryText = res.R.color.secondaryText;
    /**
     * These status fields are separate color ids from connected, offline and powered_off above,
     * even where the names are alike, since each copies its own R.color entry.
     */
    public static int statusConnected = res.R.color.statusConnected;
    public static int statusDefault = res.R.color.statusDefault;
    public static int statusNormal = res.R.color.statusNormal;
    public static int statusOffline = res.R.color.statusOffline;
    public static int statusOnline = res.R.color.statusOnline;
    public static int statusPending = res.R.color.statusPending;
    public static int statusPoweredOff = res.R.color.statusPoweredOff;
    public static int statusStandby = res.R.color.statusStandby;
    public static int textHighlight = res.R.color.textHighlight;
    public static int textNeutral = res.R.color.textNeutral;
    public static int trimLineActive = res.R.color.trimLineActive;
    public static int trimLineNormal = res.R.color.trimLineNormal;
}
