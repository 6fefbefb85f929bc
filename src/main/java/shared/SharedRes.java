package shared;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class SharedRes {
    public static int shuffleButtonRes = com.galsaza.app.R.drawable.shuffleButtonRes;
}
