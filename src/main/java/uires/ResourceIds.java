package uires;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceIds {
    public static int contentContainer = com.galsaza.app.R.id.contentContainer;
}
