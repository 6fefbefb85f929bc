package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ImageIds {
    public static int explicitBadge = res.R.drawable.explicitBadge;
    public static int placeholderArtist = res.R.drawable.placeholderArtist;
    public static int placeholderBanner = res.R.drawable.placeholderBanner;
    public static int placeholderDefault = res.R.drawable.placeholderDefault;
    public static int placeholderGenre = res.R.drawable.placeholderGenre;
    public static int placeholderPlaylist = res.R.drawable.placeholderPlaylist;
    public static int placeholderTrack = res.R.drawable.placeholderTrack;
}
