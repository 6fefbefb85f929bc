package app.parser;

import app.res.DrawableIds;

/**
 * Where the radio service's web API answers, the formats of the play URLs that a speaker is given
 * for its stations (each takes the station's id), and the pages' shared sign-out flags.
 */
public class ApiEndpoints {
    // The service's address and paths: this app's own settings.
    public static String API_URL = "https://api.jalsalin.invalid";

    public static final String LIVE_PATH = "/live/%s";
    public static final String STATION_PATH = "/station/%s";
    public static final String SONG_PATH = "/song/%s";
    public static final String SHOW_PATH = "/show/%s";
    public static final String FEATURED_PATH = "/featured/%s";
    public static final String MOOD_PATH = "/mood/%s";

    public static int defaultCover = DrawableIds.defaultCover;
    public static int defaultImageRes = DrawableIds.coverPlaceholder;

    /** Set while the user signs out of the service, and after it, until the main page has seen it. */
    public static boolean loggingOut;
    public static boolean userLoggedOut;

    // A live station.
    public static String getLiveUrlFormat() {
        return API_URL + LIVE_PATH;
    }

    public static String getLiveSearchUrl() {
        return getLiveUrlFormat();
    }

    public static String getLiveSearchUrlFormat() {
        return getLiveUrlFormat();
    }

    public static String getLiveRadioUrlFormat() {
        return getLiveUrlFormat();
    }

    public static String getLiveStationUrl() {
        return getLiveUrlFormat();
    }

    public static String stationUrlFormat() {
        return getLiveUrlFormat();
    }

    // A custom station, seeded by an artist.
    public static String getStationUrlFormat() {
        return API_URL + STATION_PATH;
    }

    public static String getArtistSearchUrl() {
        return getStationUrlFormat();
    }

    public static String getArtistSearchUrlFormat() {
        return getStationUrlFormat();
    }

    public static String getArtistStationUrl() {
        return getStationUrlFormat();
    }

    public static String artistUrlFormat() {
        return getStationUrlFormat();
    }

    public static String getSearchUrlFormat() {
        return getStationUrlFormat();
    }

    // A custom station, seeded by a song.
    public static String getSongUrlFormat() {
        return API_URL + SONG_PATH;
    }

    public static String songUrlFormat() {
        return getSongUrlFormat();
    }

    public static String getTrackSearchUrl() {
        return getSongUrlFormat();
    }

    // A podcast (talk show) and its episodes.
    public static String getEpisodeUrlFormat() {
        return API_URL + SHOW_PATH;
    }

    public static String getShowSearchUrl() {
        return getEpisodeUrlFormat();
    }

    public static String trackSearchUrlFormat() {
        return getEpisodeUrlFormat();
    }

    public static String getFeaturedUrlFormat() {
        return API_URL + FEATURED_PATH;
    }

    public static String getFeaturedSearchUrl() {
        return getFeaturedUrlFormat();
    }

    public static String getMoodSearchUrl() {
        return API_URL + MOOD_PATH;
    }
}
