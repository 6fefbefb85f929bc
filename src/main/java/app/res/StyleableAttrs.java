/*
 * Republishes styleable data from the generated R class. The two int arrays list the attributes of
 * a custom view, and each int field is an index into one of those arrays.
 * MaxHeightScrollView_maxHeight indexes MaxHeightScrollView, and the short names from color to
 * trackColor index CircularProgressBar.
 */
package app.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleableAttrs {
    public static int[] CircularProgressBar = app.res.R.styleable.CircularProgressBar;
    public static int[] MaxHeightScrollView = app.res.R.styleable.MaxHeightScrollView;
    public static int MaxHeightScrollView_maxHeight = app.res.R.styleable.MaxHeightScrollView_maxHeight;
    /**
     * The short names drop the CircularProgressBar_ prefix of the R field. Read them against the
     * TypedArray obtained with the CircularProgressBar array.
     */
    public static int color = app.res.R.styleable.CircularProgressBar_color;
    public static int maxSweep = app.res.R.styleable.CircularProgressBar_maxSweep;
    public static int minSweep = app.res.R.styleable.CircularProgressBar_minSweep;
    public static int secondarySpeed = app.res.R.styleable.CircularProgressBar_secondarySpeed;
    public static int speed = app.res.R.styleable.CircularProgressBar_speed;
    public static int strokeWidth = app.res.R.styleable.CircularProgressBar_strokeWidth;
    public static int trackColor = app.res.R.styleable.CircularProgressBar_trackColor;
}
