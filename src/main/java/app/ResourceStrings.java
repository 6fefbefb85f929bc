package app;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceStrings {
    public static int continueText = app.R.string.continueText;
    public static int emailHint = app.R.string.emailHint;
    public static int errorMessage = app.R.string.errorMessage;
}
