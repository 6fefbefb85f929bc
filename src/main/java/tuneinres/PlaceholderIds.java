package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class PlaceholderIds {
    public static int tunein_default_box = com.galsaza.app.R.drawable.tunein_default_box;
    public static int tunein_default_brick = com.galsaza.app.R.drawable.tunein_default_brick;
}
