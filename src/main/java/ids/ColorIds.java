/*
 * Copies color ids from ids.R into non-final static fields, which callers read at run time.
 */
package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorIds {
    public static int colorIdActive = ids.R.color.colorIdActive;
    public static int colorIdNeutral = ids.R.color.colorIdNeutral;
    /**
     * disabledText and text_disabled are two separate entries of R, as are normalText,
     * text_primary and textIdle, so changing one of these colors leaves the others as they are.
     */
    public static int disabledText = ids.R.color.disabledText;
    public static int keywordColor = ids.R.color.keywordColor;
    public static int normalText = ids.R.color.normalText;
    public static int selectedText = ids.R.color.selectedText;
    public static int textActive = ids.R.color.textActive;
    public static int textIdle = ids.R.color.textIdle;
    public static int text_disabled = ids.R.color.text_disabled;
    public static int text_primary = ids.R.color.text_primary;
    public static int text_secondary = ids.R.color.text_secondary;
    public static int titleColor = ids.R.color.titleColor;
    public static int unselectedText = ids.R.color.unselectedText;
}
