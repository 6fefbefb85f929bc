/*
 * Copies color resource ids for knobs, drum state, seek lines and text from R into writable
 * statics at class initialization. Each value is an id, not a color, so resolve it through the
 * resources before painting.
 */
package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Colors {
    public static int drumInactive = resources.R.color.drumInactive;
    public static int highlight = resources.R.color.highlight;
    public static int inactive = resources.R.color.inactive;
    public static int knobAccentColor = resources.R.color.knobAccentColor;
    public static int knobColor = resources.R.color.knobColor;
    public static int knobContentColor = resources.R.color.knobContentColor;
    public static int learnMoreLink = resources.R.color.learnMoreLink;
    public static int moreIconTint = resources.R.color.moreIconTint;
    /**
     * Four separate seek-line ids follow; a caller picks one, and this class holds no state to
     * choose between them.
     */
    public static int seekLineDefault = resources.R.color.seekLineDefault;
    public static int seekLinePressed = resources.R.color.seekLinePressed;
    public static int seekLineRecording = resources.R.color.seekLineRecording;
    public static int seekLineTrim = resources.R.color.seekLineTrim;
    public static int textPrimary = resources.R.color.textPrimary;
}
