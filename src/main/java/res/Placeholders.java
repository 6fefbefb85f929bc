package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Placeholders {
    public static int defaultCover = res.R.drawable.defaultCover;
    public static int downloadIcon = res.R.drawable.downloadIcon;
    public static int favoriteCover = res.R.drawable.favoriteCover;
}
