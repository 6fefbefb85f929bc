package resources;

/**
 * The images of the TIDAL pages' tiles: the home page's nine sections (featured, rising, moods,
 * genres, mixes, new albums, new playlists, my music, all music) and my music's four (playlists,
 * albums, tracks, artists), in the order that TidalPageFactory lists them.
 */
public final class AuraCastSettingParams {
    public static int battery_status_full = app.ids.R.drawable.tidal_home_featured;
    public static int lossless = app.ids.R.drawable.tidal_home_rising;
    public static int battery_status_low = app.ids.R.drawable.tidal_home_moods;
    public static int battery_status_max = app.ids.R.drawable.tidal_home_genres;
    public static int tone_1 = app.ids.R.drawable.tidal_home_mixes;
    public static int tone_11 = app.ids.R.drawable.tidal_home_new_albums;
    public static int tone_5 = app.ids.R.drawable.tidal_home_new_playlists;
    public static int tone_17 = app.ids.R.drawable.tidal_home_my_music;
    public static int Alarm = app.ids.R.drawable.tidal_home_all_music;
    public static int tone_32 = app.ids.R.drawable.tidal_my_playlists;
    public static int tone_33 = app.ids.R.drawable.tidal_my_albums;
    public static int tone_34 = app.ids.R.drawable.tidal_my_tracks;
    public static int tone_35 = app.ids.R.drawable.tidal_my_artists;

    private AuraCastSettingParams() {
    }
}
