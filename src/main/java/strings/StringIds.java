package strings;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int loginMessage = com.galsaza.app.R.string.loginMessage;
}
