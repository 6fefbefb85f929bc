package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ImageIds {
    public static int loading_dots = ids.R.drawable.loading_dots;
}
