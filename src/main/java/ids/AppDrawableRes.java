package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppDrawableRes {
    public static int PAUSE_ICON = ids.R.drawable.PAUSE_ICON;
    public static int PLAY_ICON = ids.R.drawable.PLAY_ICON;
}
