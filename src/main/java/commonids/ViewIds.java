package commonids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    public static int itemExtraText = com.galsaza.app.R.id.itemExtraText;
}
