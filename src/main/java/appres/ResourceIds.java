/*
 * Gives callers view ids under the names they read. Each field copies the id of the same-named
 * entry in the app's generated R.id class, and it is read once when this class is first loaded.
 * This class shares its simple name with the ResourceIds classes in other packages, so the import
 * decides which set of ids a caller gets.
 */
package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIds {
    public static int bottomContainer = com.galsaza.app.R.id.bottomContainer;
    public static int containerView = com.galsaza.app.R.id.containerView;
    public static int contentLayout = com.galsaza.app.R.id.contentLayout;
    public static int deviceNameText = com.galsaza.app.R.id.deviceNameText;
    public static int fragmentContainer = com.galsaza.app.R.id.fragmentContainer;
    public static int headerIcon = com.galsaza.app.R.id.headerIcon;
    public static int leftButton = com.galsaza.app.R.id.leftButton;
    public static int loadingLayer = com.galsaza.app.R.id.loadingLayer;
    public static int loadingText = com.galsaza.app.R.id.loadingText;
    public static int overlayView = com.galsaza.app.R.id.overlayView;
    public static int playControlContainer = com.galsaza.app.R.id.playControlContainer;
    public static int rightButton = com.galsaza.app.R.id.rightButton;
    public static int secondaryOverlay = com.galsaza.app.R.id.secondaryOverlay;
    public static int slidingLayout = com.galsaza.app.R.id.slidingLayout;
}
