package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FontIds {
    public static int labelFont = res.R.font.labelFont;
    public static int toneFont = res.R.font.toneFont;
}
