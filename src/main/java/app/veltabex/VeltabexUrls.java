package app.veltabex;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The Veltabex service's addresses. The app asks them itself (VeltabexApi) and hands them to the
 * speaker as a list's SearchUrl, so both read the same URLs. The service is an outside host: its
 * API (baseUrl) and its sign-in page (loginUrl) are settings, and a test points them at a local
 * stand-in. The hosts, the paths and the query names are this
 * app's own choice, each path named after the builder that makes it.
 */
public class VeltabexUrls {
    public static String baseUrl = "https://api.veltabex.example/";
    public static String loginUrl = "https://www.veltabex.example/signin";

    /** The app's id at the service (X-App-Id), as the speaker's account record gives it. */
    public static String appId = "";
    /** Where the sign-in page sends its code back; it names service=veltabex (VeltabexLoginUriHandler). */
    public static String redirectUrl = "";
    /** True: requests carry the token as "Authorization: Bearer"; false: X-App-Id and X-User-Auth-Token. */
    public static boolean useBearerToken = false;
    /** True: the sign-in page opens in the browser instead of the app's web view. */
    public static boolean useExternalLogin = false;

    /**
     * Keeps the client id and the redirect address of the speaker's account record; an empty value
     * leaves the one held.
     */
    public static void validate(String clientId, String redirect) {
        if (!TextUtils.isEmpty(clientId)) appId = clientId;
        if (!TextUtils.isEmpty(redirect)) redirectUrl = redirect;
    }

    public static String getLoginUrl() {
        return Uri.parse(loginUrl).buildUpon()
                .appendQueryParameter("client_id", appId)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "code")
                .build().toString();
    }

    /** baseUrl + path, with the pairs name, value, ... as its query. */
    private static String url(String path, Object... pairs) {
        Uri.Builder builder = Uri.parse(baseUrl + path).buildUpon();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return builder.build().toString();
    }

    // Favorites: create and delete take the key of the ids ("track_ids", "album_ids",
    // "artist_ids") and the ids; the status takes the type ("track", ...) and the id.

    public static String createFavoriteUrl(String idsKey, String ids) {
        return url("favorite/create", idsKey, ids);
    }

    public static String deleteFavoriteUrl(String idsKey, String ids) {
        return url("favorite/delete", idsKey, ids);
    }

    public static String checkFavoriteUrl(String type, String id) {
        return url("favorite/status", "type", type, "item_id", id);
    }

    /** type: "albums", "artists" or "tracks". */
    public static String getUserFavoritesUrl(String type, int offset, int limit) {
        return url("favorite/getUserFavorites", "type", type, "offset", offset, "limit", limit);
    }

    public static String getFavoritesUrl(String type, int offset, int limit) {
        return getUserFavoritesUrl(type, offset, limit);
    }

    // Playlists

    public static String userPlaylistsUrl() {
        return url("playlist/getUserPlaylists");
    }

    public static String createPlaylistUrl(String name, String description, int isPublic, int isCollaborative) {
        return url("playlist/create", "name", name, "description", description,
                "is_public", isPublic, "is_collaborative", isCollaborative);
    }

    /** As createPlaylistUrl, with the tracks that the new playlist starts with. */
    public static String createPlaylistWithDescriptionUrl(String name, String description, int isPublic, int isCollaborative, String trackIds) {
        return url("playlist/create", "name", name, "description", description,
                "is_public", isPublic, "is_collaborative", isCollaborative, "track_ids", trackIds);
    }

    public static String createPlaylistWithOptionsUrl(String name, String description, int isPublic, int isCollaborative, String trackIds) {
        return createPlaylistWithDescriptionUrl(name, description, isPublic, isCollaborative, trackIds);
    }

    public static String getUpdatePlaylistUrl(String playlistId, String name, int isPublic, int isCollaborative) {
        return url("playlist/update", "playlist_id", playlistId, "name", name,
                "is_public", isPublic, "is_collaborative", isCollaborative);
    }

    public static String deletePlaylistUrl(String playlistId) {
        return url("playlist/delete", "playlist_id", playlistId);
    }

    public static String addTracksUrl(String playlistId, String trackIds) {
        return url("playlist/addTracks", "playlist_id", playlistId, "track_ids", trackIds);
    }

    /** trackIds: the playlist's own ids of the entries (playlist_track_id). */
    public static String deleteTracksUrl(String playlistId, String playlistTrackIds) {
        return url("playlist/deleteTracks", "playlist_id", playlistId, "playlist_track_ids", playlistTrackIds);
    }

    /** A playlist with its part named by extra ("tracks"). */
    public static String playlistTracksUrl(int offset, int limit, String playlistId, String extra) {
        return url("playlist/get", "playlist_id", playlistId, "extra", extra, "offset", offset, "limit", limit);
    }

    public static String getPlaylistUrl(int offset, int limit, String playlistId, String extra) {
        return playlistTracksUrl(offset, limit, playlistId, extra);
    }

    public static String buildTracksUrl(int offset, int limit, String playlistId, String extra) {
        return playlistTracksUrl(offset, limit, playlistId, extra);
    }

    /** The playlists that the service features. */
    public static String getPlaylistsUrl(int offset, int limit) {
        return url("playlist/getFeatured", "offset", offset, "limit", limit);
    }

    public static String genresUrl() {
        return url("genre/list");
    }

    // Albums and the pages of albums

    /** An album with its tracks. */
    public static String getReleaseDetailUrl(String albumId) {
        return url("album/get", "album_id", albumId);
    }

    public static String getAlbumUrl(String albumId) {
        return getReleaseDetailUrl(albumId);
    }

    public static String albumUrl(String albumId) {
        return getReleaseDetailUrl(albumId);
    }

    public static String getReleasesUrl(int limit, int offset) {
        return url("album/getNewReleases", "offset", offset, "limit", limit);
    }

    /** The new releases of a genre: the similar albums of an album. */
    public static String getNewReleasesUrl(int limit, int offset, int genreId) {
        return url("album/getNewReleases", "genre_id", genreId, "offset", offset, "limit", limit);
    }

    public static String getAlbumListUrl(int offset, int limit) {
        return url("album/getSelectedByVeltabex", "offset", offset, "limit", limit);
    }

    public static String getSelectedByMediaUrl(int offset, int limit) {
        return url("album/getSelectedByTheMedia", "offset", offset, "limit", limit);
    }

    public static String getStreamingChartsUrl(int offset, int limit) {
        return url("album/getStreamingCharts", "offset", offset, "limit", limit);
    }

    /** The download charts. */
    public static String fetchUrl(int offset, int limit) {
        return url("album/getDownloadCharts", "offset", offset, "limit", limit);
    }

    // Artists

    public static String getArtistAlbumsUrl(int limit, int offset, String artistId, String releaseType) {
        return url("artist/getAlbums", "artist_id", artistId, "release_type", releaseType,
                "offset", offset, "limit", limit);
    }

    public static String getSimilarArtistsUrl(int offset, int limit, String artistId) {
        return url("artist/getSimilarArtists", "artist_id", artistId, "offset", offset, "limit", limit);
    }

    public static String getSubscribeUrl(String artistId) {
        return url("artist/subscribe", "artist_id", artistId);
    }

    public static String getUnsubscribeUrl(String artistId) {
        return url("artist/unsubscribe", "artist_id", artistId);
    }

    // Purchases

    public static String getPurchasesUrl() {
        return url("purchase/getUserPurchases");
    }

    /** The purchased tracks, as the speaker plays them. */
    public static String getSearchUrl() {
        return getPurchasesUrl();
    }

    // Search: the whole catalogue (every type) or one type

    public static String searchQueryUrl(int offset, int limit, String query) {
        return url("catalog/search", "query", query, "offset", offset, "limit", limit);
    }

    public static String searchUrl(int limit, int offset, String query) {
        return searchQueryUrl(offset, limit, query);
    }

    public static String buildSearchUrl(int limit, int offset, String query) {
        return searchQueryUrl(offset, limit, query);
    }

    public static String searchAlbumsUrl(int limit, int offset, String query) {
        return url("album/search", "query", query, "offset", offset, "limit", limit);
    }

    public static String searchArtistsUrl(int limit, int offset, String query) {
        return url("artist/search", "query", query, "offset", offset, "limit", limit);
    }

    public static String searchPlaylistsUrl(int offset, int limit, String query) {
        return url("playlist/search", "query", query, "offset", offset, "limit", limit);
    }

    public static String searchTracksUrl(int offset, int limit, String query) {
        return url("track/search", "query", query, "offset", offset, "limit", limit);
    }

    public static String getSearchTracksUrl(int limit, int offset, String query) {
        return searchTracksUrl(offset, limit, query);
    }
}
