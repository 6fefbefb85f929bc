package tidalres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int tidalCreatePlaylist = com.galsaza.app.R.layout.tidal_create_playlist;
    public static int tidalMyMusicTracksHead = com.galsaza.app.R.layout.tidal_my_music_tracks_head;
    public static int tidalSearch = com.galsaza.app.R.layout.tidal_search;
}
