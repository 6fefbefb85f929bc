/*
 * Copies from R the attribute tables of two custom views and the index of each attribute within
 * its table. A view reads its attributes by passing the int[] table to obtainStyledAttributes,
 * then reading each returned slot by the matching index field.
 */
package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleableIds {
    public static int[] GuitarLooperCircleButton = res.R.styleable.GuitarLooperCircleButton;
    public static int GuitarLooperCircleButton_debug = res.R.styleable.GuitarLooperCircleButton_debug;
    public static int GuitarLooperCircleButton_type = res.R.styleable.GuitarLooperCircleButton_type;
    public static int[] GuitarLooperTimeScaleView = res.R.styleable.GuitarLooperTimeScaleView;
    public static int GuitarLooperTimeScaleView_debug = res.R.styleable.GuitarLooperTimeScaleView_debug;
    public static int GuitarLooperTimeScaleView_maxValue = res.R.styleable.GuitarLooperTimeScaleView_maxValue;
    public static int GuitarLooperTimeScaleView_textSize = res.R.styleable.GuitarLooperTimeScaleView_textSize;
    public static int GuitarLooperTimeScaleView_viewPortShowCount = res.R.styleable.GuitarLooperTimeScaleView_viewPortShowCount;
}
