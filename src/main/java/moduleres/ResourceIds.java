package moduleres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIds {
    public static int buttonItemLayout = com.galsaza.app.R.id.buttonItemLayout;
    public static int itemButton = com.galsaza.app.R.id.itemButton;
    public static int statusDesc = com.galsaza.app.R.id.statusDesc;
    public static int statusItemLayout = com.galsaza.app.R.id.statusItemLayout;
    public static int statusMoreIcon = com.galsaza.app.R.id.statusMoreIcon;
    public static int statusTitle = com.galsaza.app.R.id.statusTitle;
}
