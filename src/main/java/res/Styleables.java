/*
 * Holds the attribute table of HmInputLayout and the indexes of its six attributes into that
 * table, all copied from R.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Styleables {
    /**
     * Shares the array object with R rather than copying it, so a write into its elements would
     * change R's table too.
     */
    public static int[] HmInputLayout = res.R.styleable.HmInputLayout;
    public static int HmInputLayout_checkBoxButton = res.R.styleable.HmInputLayout_checkBoxButton;
    public static int HmInputLayout_errorBackground = res.R.styleable.HmInputLayout_errorBackground;
    public static int HmInputLayout_focusedBackground = res.R.styleable.HmInputLayout_focusedBackground;
    public static int HmInputLayout_hintTextAppearance = res.R.styleable.HmInputLayout_hintTextAppearance;
    public static int HmInputLayout_textAppearance = res.R.styleable.HmInputLayout_textAppearance;
    public static int HmInputLayout_unfocusedBackground = res.R.styleable.HmInputLayout_unfocusedBackground;
}
