package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class RawIds {
    public static int perfectSound = res.R.raw.perfectSound;
}
