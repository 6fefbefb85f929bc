package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Fonts {
    public static int looperFont = res.R.font.looperFont;
}
