/*
 * Hands the Tooltip styleable array and its attribute indexes from the generated R to callers
 * under plain names.
 */
package materialres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Styleables {
    /**
     * Pass this array to obtainStyledAttributes. Each Tooltip_ field below is an index into the
     * returned TypedArray, not an attribute id.
     */
    public static int[] Tooltip = com.galsaza.app.R.styleable.Tooltip;
    public static int Tooltip_backgroundTint = com.galsaza.app.R.styleable.Tooltip_backgroundTint;
    public static int Tooltip_layoutMargin = com.galsaza.app.R.styleable.Tooltip_layoutMargin;
    public static int Tooltip_minHeight = com.galsaza.app.R.styleable.Tooltip_minHeight;
    public static int Tooltip_minWidth = com.galsaza.app.R.styleable.Tooltip_minWidth;
    public static int Tooltip_padding = com.galsaza.app.R.styleable.Tooltip_padding;
    public static int Tooltip_text = com.galsaza.app.R.styleable.Tooltip_text;
    public static int Tooltip_textAppearance = com.galsaza.app.R.styleable.Tooltip_textAppearance;
    public static int Tooltip_textColor = com.galsaza.app.R.styleable.Tooltip_textColor;
}
