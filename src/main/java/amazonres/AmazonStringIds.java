package amazonres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AmazonStringIds {
    public static int music_ok = com.galsaza.app.R.string.music_ok;
    public static int music_warning_explicit_message = com.galsaza.app.R.string.music_warning_explicit_message;
    public static int music_warning_title = com.galsaza.app.R.string.music_warning_title;
    public static int no_tracks_found = com.galsaza.app.R.string.no_tracks_found;
}
