package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ResourceStrings {
    public static int login_error_occur = resources.R.string.login_error_occur;
}
