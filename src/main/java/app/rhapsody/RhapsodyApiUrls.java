/*
 * Builds request URL templates for the music web API: each getter returns a string whose %s slots
 * the caller fills in order, with apiParams appended as extra query text. Most getters pick a v2.2
 * template when RhapsodyHelper reports the new stream service and a v1 template otherwise, so the
 * result can change between calls. Every template passes through at(), which can send the two API
 * hosts to apiBase instead. apiParams is added after that rewrite and is never changed by it.
 */
package app.rhapsody;

import app.res.DrawableIds;
import app.rhapsody2.RhapsodyHelper;

public class RhapsodyApiUrls {

    /**
     * Copied from DrawableIds when this class is initialised, so these values always match the
     * ones there.
     */
    public final static int defaultOffset = DrawableIds.defaultOffset;
    public final static int defaultLimit = DrawableIds.defaultLimit;

    /**
     * Appended as it is to templates that already have a query string, so it is expected to start
     * with "&"; getters whose template has none swap that leading "&" for "?". Several getters,
     * mostly the /me ones, never append it.
     */
    public static String apiParams = "";

    public static boolean enabled;

    /**
     * Where the API answers instead of its hosts (api.torraria.com and api.rhapsody.com, http or
     * https), for a stand-in on this machine; null: the hosts themselves.
     */
    public static String apiBase = null;

    private static String at(String url) {
        return apiBase == null ? url : url.replaceFirst("^https?://api\\.(torraria|rhapsody)\\.com/", apiBase);
    }

    /**
     * Slots in order: API key, limit, query text, type.
     */
    public static String getSearchUrl() {
        return at("http://api.torraria.com/v1/search?apikey=%s&limit=%s&q=%s&type=%s") + apiParams;
    }

    public static String getSimilarArtistsUrl() {
        return at("http://api.torraria.com/v1/artists/%s/similar?apikey=%s") + apiParams;
    }

    /**
     * 读取歌单Tracks
     */
    public static String getPlaylistTracksUrl() {
        // The v2.2 template fixes limit=200 and offset=0 in the query, so both forms leave only
        // the playlist id and the API key as slots.
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/me/library/playlists/%s/tracks?limit=200&offset=0&apikey=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/playlists/%s/tracks?apikey=%s") + apiParams;
    }

    /**
     * Unlike getPlaylistTracksUrl, this has no API key slot and no apiParams; the playlist id is
     * its only slot.
     */
    public static String getPlaylistTracksPathUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.torraria.com/v2.2/me/library/playlists/%s/tracks");
        }
        return at("https://api.torraria.com/v1/me/playlists/%s/tracks");
    }

    /**
     * The v2.2 form asks only for streamable tracks among the favorites; both forms take limit,
     * then offset.
     */
    public static String getFavoritesPagedUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.rhapsody.com/v2.2/me/favorites?isStreamableOnly=true&filter=track&limit=%s&offset=%s") + apiParams;
        }
        return at("https://api.rhapsody.com/v1/me/favorites?limit=%s&offset=%s") + apiParams;
    }

    public static String getLibraryTracksPagedUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.rhapsody.com/v2.2/me/library/tracks?limit=%s&offset=%s") + apiParams;
        }
        return at("https://api.rhapsody.com/v1/me/library/tracks?limit=%s&offset=%s") + apiParams;
    }

    public static String getAlbumUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/albums/%s?apikey=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/albums/%s?apikey=%s") + apiParams;
    }

    public static String getAlbumTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/albums/%s/tracks?apikey=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/albums/%s/tracks?apikey=%s") + apiParams;
    }

    public static String getArtistUrl() {
        return at("http://api.torraria.com/v1/artists/%s?apikey=%s") + apiParams;
    }

    /**
     * The template for an artist's stations: an empty one, so the play list that the
     * station entry builds carries no search URL.
     */
    public static String getArtistStationUrl() {
        return "";
    }

    public static String getArtistBioUrl() {
        return at("http://api.torraria.com/v1/artists/%s/bio?apikey=%s") + apiParams;
    }

    /**
     * Both versions read the artist's albums from the user's library path; the slots are artist
     * id, limit, offset.
     */
    public static String getArtistAlbumsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.torraria.com/v2.2/me/library/artists/%s/albums?limit=%s&offset=%s") + apiParams;
        }
        return at("https://api.torraria.com/v1/me/library/artists/%s/albums?limit=%s&offset=%s") + apiParams;
    }

    public static String getArtistTopAlbumsUrl() {
        return at("http://api.torraria.com/v1/artists/%s/albums/top?apikey=%s&limit=%s") + apiParams;
    }

    public static String getGenreNewAlbumsUrl() {
        return at("http://api.torraria.com/v1/genres/%s/albums/new?apikey=%s&limit=%s") + apiParams;
    }

    /**
     * Unlike the /me paged getters, the slots here begin with the API key: key, limit, offset.
     */
    public static final String getAlbumPicksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.torraria.com/v2.2/albums/picks?apikey=%s&limit=%s&offset=%s") + apiParams;
        }
        return at("http://api.torraria.com/v1/albums/picks?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    public static String getGenreTopAlbumsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.torraria.com/v2.2/genres/%s/albums/top?apikey=%s&limit=%s") + apiParams;
        }
        return at("http://api.torraria.com/v1/genres/%s/albums/top?apikey=%s&limit=%s") + apiParams;
    }

    public final static String getTopAlbumsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.torraria.com/v2.2/albums/top?apikey=%s&limit=%s&offset=%s") + apiParams;
        }
        return at("http://api.torraria.com/v1/albums/top?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    /**
     * Has only a v1 form and is not switched by the stream service check.
     */
    public static String getNewAlbumsUrl() {
        return at("http://api.rhapsody.com/v1/albums/new?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    public static String getGenreUrl() {
        return at("http://api.torraria.com/v1/genres/%s?apikey=%s") + apiParams;
    }

    public static final String getGenrePostsUrl() {
        return at("http://api.torraria.com/v1/genres/%s/posts?apikey=%s&limit=%s") + apiParams;
    }

    public static String getFeaturedTagsUrl() {
        return at("http://api.rhapsody.com/v1/tags/featured?apikey=%s") + apiParams;
    }

    /**
     * Slots: tag id, API key, limit. There is no offset slot, so only the first page can be
     * requested.
     */
    public final static String getTagPlaylistsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.torraria.com/v2.2/tags/%s/playlists?apikey=%s&limit=%s") + apiParams;
        }
        return at("http://api.torraria.com/v1/tags/%s/playlists?apikey=%s&limit=%s") + apiParams;
    }

    public static String getPostsUrl() {
        return at("http://api.rhapsody.com/v1/posts?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    public static String getPostUrl() {
        return at("http://api.torraria.com/v1/posts/%s?apikey=%s") + apiParams;
    }

    public static String getGenreStationsUrl() {
        return at("http://api.torraria.com/v1/genres/%s/stations?apikey=%s") + apiParams;
    }

    public static String getGenreTopArtistsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.torraria.com/v2.2/genres/%s/artists/top?apikey=%s&limit=%s") + apiParams;
        }
        return at("http://api.torraria.com/v1/genres/%s/artists/top?apikey=%s&limit=%s") + apiParams;
    }

    public final static String getTopArtistsUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/artists/top?apikey=%s&limit=%s&offset=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/artists/top?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    /**
     * Slots: genre id, API key, limit, offset.
     */
    public static String getGenreTopTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/genres/%s/tracks/top?apikey=%s&limit=%s&offset=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/genres/%s/tracks/top?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    public static String getTopTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/tracks/top?apikey=%s&limit=%s&offset=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/tracks/top?apikey=%s&limit=%s&offset=%s") + apiParams;
    }

    public static String getTrackUrl() {
        return at("http://api.torraria.com/v1/tracks/%s?apikey=%s") + apiParams;
    }

    public final static String getArtistTopTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("http://api.rhapsody.com/v2.2/artists/%s/tracks/top?apikey=%s&limit=%s") + apiParams;
        }
        return at("http://api.rhapsody.com/v1/artists/%s/tracks/top?apikey=%s&limit=%s") + apiParams;
    }

    /**
     * The v2.2 form has no query string, so apiParams gets "?" in place of its leading "&"; the v1
     * form leaves apiParams out.
     */
    public static String getListensUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.rhapsody.com/v2.2/me/listens") + apiParams.replaceFirst("^&", "?");
        }
        return at("https://api.rhapsody.com/v1/me/listens");
    }

    /**
     * The only slot is the playlist id; v2.2 looks the playlist up under the library path, v1
     * under /me/playlists.
     */
    public static String getUserPlaylistUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.torraria.com/v2.2/me/library/playlists/%s");
        }
        return at("https://api.torraria.com/v1/me/playlists/%s");
    }

    /**
     * The v2.2 form points at the playlist itself, with no /tracks suffix, while v1 points at the
     * playlist's track list; both take only the playlist id.
     */
    public static String getUserPlaylistEntryUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.torraria.com/v2.2/me/library/playlists/%s");
        }
        return at("https://api.torraria.com/v1/me/playlists/%s/tracks");
    }

    /**
     * Always v2.2, whatever the stream service check says; the slot takes the ids to check, and no
     * apiParams is appended.
     */
    public static String getFavoritesStatusUrl() {
        return at("https://api.torraria.com/v2.2/me/favorites/status?ids=%s");
    }

    public static String getFavoriteUrl() {
        return at("https://api.torraria.com/v2.2/me/favorites/%s");
    }

    public static String getLibraryTrackUrl() {
        return at("https://api.torraria.com/v2.2/me/library/tracks/%s");
    }

    public static String getLibraryAlbumUrl() {
        return at("https://api.torraria.com/v1/me/library/albums/%s");
    }

    public static String getMeStationUrl() {
        return at("https://api.torraria.com/v1/me/stations/%s");
    }

    /**
     * Gives the same templates as getUserPlaylistEntryUrl in both versions.
     */
    public static String getMyPlaylistTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.torraria.com/v2.2/me/library/playlists/%s");
        }
        return at("https://api.torraria.com/v1/me/playlists/%s/tracks");
    }

    /**
     * As in getListensUrl, only the v2.2 form gets apiParams, with its "&" turned into "?".
     */
    public static String getLibraryAlbumTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return at("https://api.rhapsody.com/v2.2/me/library/albums/%s/tracks") + apiParams.replaceFirst("^&", "?");
        }
        return at("https://api.rhapsody.com/v1/me/library/albums/%s/tracks");
    }

    public static String getLibraryTracksUrl() {
        return at("https://api.torraria.com/v1/me/library/tracks");
    }

    public static String getLibraryAlbumsUrl() {
        return at("https://api.torraria.com/v1/me/library/albums");
    }

    /**
     * The v2.2 form already has ?limit=200, so apiParams is appended unchanged; the v1 form has
     * neither limit nor apiParams.
     */
    public static String getLibraryAlbumsListUrl() {
        return RhapsodyHelper.INSTANCE.hasNewStreamService() ? at("https://api.torraria.com/v2.2/me/library/albums?limit=200") + apiParams : at("https://api.torraria.com/v1/me/library/albums");
    }

    public static String getLibraryArtistsUrl() {
        return RhapsodyHelper.INSTANCE.hasNewStreamService() ? at("https://api.torraria.com/v2.2/me/library/artists?limit=200") + apiParams : at("https://api.torraria.com/v1/me/library/artists");
    }

    public static String getPlaylistsUrl() {
        return at("https://api.torraria.com/v1/me/playlists");
    }

    /**
     * Returns the same URL as getPlaylistsUrl.
     */
    public static String getUserPlaylistsUrl() {
        return at("https://api.torraria.com/v1/me/playlists");
    }

    public static String getStationsUrl() {
        return at("https://api.torraria.com/v1/me/stations");
    }

    /**
     * Returns the same URL as getStationsUrl.
     */
    public static String getMeStationsUrl() {
        return at("https://api.torraria.com/v1/me/stations");
    }

    public static String getStationTracksUrl() {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            // The template has no query string, so the leading "&" in apiParams becomes "?". For
            // example, "&k=v" gives "?k=v".
            return at("https://api.rhapsody.com/v2.2/stations/%s/tracks") + apiParams.replaceFirst("^&", "?");
        }
        // The v1 form gets the same "&" to "?" swap as the v2.2 form above, so both carry
        // apiParams.
        return at("https://api.rhapsody.com/v1/stations/%s/tracks") + apiParams.replaceFirst("^&", "?");
    }

    /**
     * v1 only, with no slots and no apiParams.
     */
    public static String getFavoritesUrl() {
        return at("https://api.torraria.com/v1/me/favorites");
    }

}
