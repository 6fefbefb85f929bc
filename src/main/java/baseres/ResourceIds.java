package baseres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIds {
    public static int actionButton = com.galsaza.app.R.id.actionButton;
    public static int backButton = com.galsaza.app.R.id.backButton;
    public static int container = com.galsaza.app.R.id.container;
    public static int emptyContainer = com.galsaza.app.R.id.emptyContainer;
    public static int headerText = com.galsaza.app.R.id.headerText;
    public static int listView = com.galsaza.app.R.id.listView;
    public static int playlistText = com.galsaza.app.R.id.playlistText;
}
