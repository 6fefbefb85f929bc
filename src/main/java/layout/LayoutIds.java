package layout;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int ARTISTS_GALLERY = com.galsaza.app.R.layout.artists_gallery;
    public static int DEFAULT = com.galsaza.app.R.layout.default_layout;
    public static int GALLERY = com.galsaza.app.R.layout.gallery;
    public static int HOME = com.galsaza.app.R.layout.home;
    public static int HOME_GALLERY = com.galsaza.app.R.layout.home_gallery;
    public static int INTACT = com.galsaza.app.R.layout.intact;
}
