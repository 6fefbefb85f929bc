/*
 * Copies drawable ids from ids.R into static fields. It shares its simple name with
 * icons.DrawableIds, which reads com.galsaza.app.R, so a caller's import decides which set it
 * gets.
 */
package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DrawableIds {
    public static int icSettings = ids.R.drawable.icSettings;
    /**
     * The tuner string drawable comes as two ids, one for the normal state and one for the
     * selected state.
     */
    public static int ic_tuner_string_normal = ids.R.drawable.ic_tuner_string_normal;
    public static int ic_tuner_string_selected = ids.R.drawable.ic_tuner_string_selected;
    /**
     * There is one drawable per light pattern, lightPatternDefault among them. Adding a pattern
     * needs both its drawable in the resources and a field here.
     */
    public static int lightPatternBounce = ids.R.drawable.lightPatternBounce;
    public static int lightPatternClub = ids.R.drawable.lightPatternClub;
    public static int lightPatternCross = ids.R.drawable.lightPatternCross;
    public static int lightPatternDefault = ids.R.drawable.lightPatternDefault;
    public static int lightPatternFlash = ids.R.drawable.lightPatternFlash;
    public static int lightPatternFlow = ids.R.drawable.lightPatternFlow;
    public static int lightPatternFreeze = ids.R.drawable.lightPatternFreeze;
    public static int lightPatternLoop = ids.R.drawable.lightPatternLoop;
    public static int lightPatternNeon = ids.R.drawable.lightPatternNeon;
    public static int lightPatternRipple = ids.R.drawable.lightPatternRipple;
    public static int lightPatternRock = ids.R.drawable.lightPatternRock;
    public static int lightPatternSwitch = ids.R.drawable.lightPatternSwitch;
    public static int lightPatternTrim = ids.R.drawable.lightPatternTrim;
}
