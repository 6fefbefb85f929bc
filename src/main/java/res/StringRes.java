/*
 * Copies string ids for channel names, tone labels and a seek bar's default name from R into
 * writable statics at class initialization.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringRes {
    /**
     * Each value is an id, not text; the caller resolves it through its resources.
     */
    public static int bass = res.R.string.bass;
    public static int channelCenter = res.R.string.channelCenter;
    public static int channelLeft = res.R.string.channelLeft;
    public static int channelRearLeft = res.R.string.channelRearLeft;
    public static int channelRearRight = res.R.string.channelRearRight;
    public static int channelRight = res.R.string.channelRight;
    public static int channelSideLeft = res.R.string.channelSideLeft;
    public static int channelSideRight = res.R.string.channelSideRight;
    public static int channelSubwoofer = res.R.string.channelSubwoofer;
    public static int placementSummaryFormat = res.R.string.placementSummaryFormat;
    public static int seekbar_default_name = res.R.string.seekbar_default_name;
    public static int treble = res.R.string.treble;
}
