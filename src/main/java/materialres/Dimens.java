package materialres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Dimens {
    public static int tooltipArrowSize = com.galsaza.app.R.dimen.tooltipArrowSize;
}
