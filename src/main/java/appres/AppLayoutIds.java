package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppLayoutIds {
    public static int activityPrivacyWeb = com.galsaza.app.R.layout.activity_privacy_web;
}
