package moduleres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ModuleResourceIds {
    public static int menuContentFrame = com.galsaza.app.R.id.menuContentFrame;
}
