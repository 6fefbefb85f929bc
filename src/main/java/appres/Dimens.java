package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Dimens {
    public static int title_text_size = com.galsaza.app.R.dimen.title_text_size;
}
