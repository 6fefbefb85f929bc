package layout;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentLayoutIds {
    public static int ACTION = com.galsaza.app.R.layout.action;
    public static int GALLERY = com.galsaza.app.R.layout.gallery;
    public static int MIXED_VIEW = com.galsaza.app.R.layout.mixed_view;
    public static int ON_DEMAND_TILE = com.galsaza.app.R.layout.on_demand_tile;
    public static int PROMPT = com.galsaza.app.R.layout.prompt;
}
