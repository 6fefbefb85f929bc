package tuneinres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DimenIds {
    public static int dimen_40 = com.galsaza.app.R.dimen.dimen_40;
}
