package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class TabDrawables {
    public static int tabNormal = res.R.drawable.tabNormal;
    public static int tabPressed = res.R.drawable.tabPressed;
}
