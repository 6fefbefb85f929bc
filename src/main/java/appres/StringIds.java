package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int eulaTitle = com.galsaza.app.R.string.eulaTitle;
    public static int openSourceLicensesTitle = com.galsaza.app.R.string.openSourceLicensesTitle;
    public static int privacyPolicyTitle = com.galsaza.app.R.string.privacyPolicyTitle;
}
