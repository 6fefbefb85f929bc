package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ColorRes {
    public static int colorHighlight = res.R.color.colorHighlight;
    public static int label_normal = res.R.color.label_normal;
    public static int label_selected = res.R.color.label_selected;
    public static int toneTextActive = res.R.color.toneTextActive;
    public static int toneTextNormal = res.R.color.toneTextNormal;
}
