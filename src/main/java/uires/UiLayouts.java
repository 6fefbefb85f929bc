package uires;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class UiLayouts {
    public static int searchView = com.galsaza.app.R.layout.search_view;
}
