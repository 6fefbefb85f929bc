package app.layouts;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int defaultLayout = com.galsaza.app.R.layout.default_layout;
    public static int galleryLayout = com.galsaza.app.R.layout.gallery_layout;
}
