package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Colors {
    public static int default_status_bar = com.galsaza.app.R.color.default_status_bar;
    public static int guide_status_bar = com.galsaza.app.R.color.guide_status_bar;
    public static int hint_muted = com.galsaza.app.R.color.hint_muted;
    public static int hint_normal = com.galsaza.app.R.color.hint_normal;
    public static int title_text = com.galsaza.app.R.color.title_text;
}
