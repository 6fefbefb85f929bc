package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Fonts {
    public static int title_font = com.galsaza.app.R.font.title_font;
}
