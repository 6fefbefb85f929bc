package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Ids {
    public static int container = resources.R.id.container;
    public static int divider = resources.R.id.divider;
    public static int extraView = resources.R.id.extraView;
    public static int icon = resources.R.id.icon;
    public static int moreIcon = resources.R.id.moreIcon;
    public static int subDesc = resources.R.id.subDesc;
    public static int switchButton = resources.R.id.switchButton;
    public static int title = resources.R.id.title;
}
