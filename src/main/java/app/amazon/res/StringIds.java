package app.amazon.res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StringIds {
    public static int requestFailed = com.galsaza.app.R.string.requestFailed;
}
