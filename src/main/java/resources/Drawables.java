package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Drawables {
    public static int icTimeTap = resources.R.drawable.icTimeTap;
    public static int iconActive = resources.R.drawable.iconActive;
    public static int iconInactive = resources.R.drawable.iconInactive;
    public static int trimLeft = resources.R.drawable.trimLeft;
    public static int trimLeftPressed = resources.R.drawable.trimLeftPressed;
    public static int trimRight = resources.R.drawable.trimRight;
    public static int trimRightPressed = resources.R.drawable.trimRightPressed;
}
