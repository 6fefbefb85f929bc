package common;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class CommonIds {
    public static int fragmentContainer = common.R.id.fragmentContainer;
}
