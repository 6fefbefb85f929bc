package resources;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Strings {
    public static int favouriteOffFormat = resources.R.string.favouriteOffFormat;
    public static int favouriteOnFormat = resources.R.string.favouriteOnFormat;
    public static int myMusicOffLabel = resources.R.string.myMusicOffLabel;
    public static int myMusicOnLabel = resources.R.string.myMusicOnLabel;
    public static int ota_default_release_notes = resources.R.string.ota_default_release_notes;
    public static int usb_detached_recording_stopped = resources.R.string.usb_detached_recording_stopped;
}
