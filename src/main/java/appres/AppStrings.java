package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppStrings {
    public static int strFailedToLoadData = com.galsaza.app.R.string.strFailedToLoadData;
}
