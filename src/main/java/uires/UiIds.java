package uires;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class UiIds {
    public static int searchButton = com.galsaza.app.R.id.searchButton;
    public static int searchCancel = com.galsaza.app.R.id.searchCancel;
    public static int searchDelete = com.galsaza.app.R.id.searchDelete;
    public static int searchInput = com.galsaza.app.R.id.searchInput;
}
