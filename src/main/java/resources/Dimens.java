package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Dimens {
    public static int itemVerticalMargin = resources.R.dimen.itemVerticalMargin;
    public static int knobTextSize = resources.R.dimen.knobTextSize;
}
