package api;

import android.net.Uri;
import android.text.TextUtils;

import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidal.bean.TidalUserInfo;

import java.util.Locale;

import app.tidal.TidalSessionManager;

/**
 * The addresses of the TIDAL API that the TIDAL pages and manager call. The API and sign-in hosts
 * are settings (setApiBase, setLoginBase); every API address carries the country code, and a list
 * address its page (offset and limit) when a limit is given. The paths that the code names itself
 * (the API host, albums/{id}/similar, artists/{id}/related, artists/{id}/albums with
 * filter=EPSANDSINGLES, users/{id}/.../tracks, the home pages' paths) follow it; the other paths,
 * query names and the image address are this app's own choice, kept here in one place.
 */
public class TidalUrls {
    private static String apiBase = "https://api.tidal.com/v1/";
    private static String loginBase = "https://login.tidal.com/authorize";
    private static String imageBase = "https://resources.tidal.com/images/";

    public static String apiBase() {
        return apiBase;
    }

    public static void setApiBase(String base) {
        apiBase = base;
    }

    public static void setLoginBase(String base) {
        loginBase = base;
    }

    public static void setImageBase(String base) {
        imageBase = base;
    }

    /**
     * The picture of an image id (its dashes are path separators), or null without one.
     */
    public static String imageUrl(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }
        return imageBase + imageId.replace('-', '/') + "/320x320.jpg";
    }

    private static String userId() {
        TidalUserInfo info = TidalSessionManager.getUserInfo();
        return info == null || info.getUser() == null ? "" : String.valueOf(info.getUser().getUserId());
    }

    private static String countryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The address with the country code and, for a limit above 0, the page.
     */
    public static String apiUrl(String url, int offset, int limit) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?").append("countryCode=").append(countryCode());
        if (limit > 0) {
            sb.append("&offset=").append(offset).append("&limit=").append(limit);
        }
        return sb.toString();
    }

    /**
     * A page of a list in the given order (newest first); an empty order leaves the API's own.
     */
    public static String pagedUrl(String url, String order, int offset, int limit) {
        String paged = apiUrl(url, offset, limit);
        if (!TextUtils.isEmpty(order)) {
            paged += "&order=" + order + "&orderDirection=DESC";
        }
        return paged;
    }

    public static String myMusicPath(String type) {
        return favoritesPath(type);
    }

    public static String favoritesPath(String type) {
        return "users/" + userId() + "/favorites/" + type;
    }

    public static String playlistsByNameUrl(int offset, int limit) {
        return apiUrl(apiBase + "users/" + userId() + "/playlistsAndFavoritePlaylists", offset, limit) + "&order=NAME&orderDirection=ASC";
    }

    public static String playlistsByDateUrl(int offset, int limit) {
        return apiUrl(apiBase + "users/" + userId() + "/playlistsAndFavoritePlaylists", offset, limit) + "&order=DATE&orderDirection=DESC";
    }

    public static String trackPagesUrl(String albumId, int offset, int limit) {
        return apiUrl(apiBase + "albums/" + albumId + "/tracks", offset, limit);
    }

    public static String searchUrl(String query, String types, int offset, int limit) {
        return apiUrl(apiBase + "search?query=" + Uri.encode(query) + "&types=" + types, offset, limit);
    }

    public static String artistUrl(String artistId) {
        return apiUrl(apiBase + "artists/" + artistId, 0, 0);
    }

    public static String albumUrl(String albumId) {
        return apiUrl(apiBase + "albums/" + albumId, 0, 0);
    }

    public static String artistBioUrl(String artistId) {
        return apiUrl(apiBase + "artists/" + artistId + "/bio", 0, 0);
    }

    public static String albumsPagingUrl(String artistId, int offset, int limit) {
        return apiUrl(apiBase + "artists/" + artistId + "/albums", offset, limit);
    }

    public static String singlesPagingUrl(String artistId, int offset, int limit) {
        return apiUrl(apiBase + "artists/" + artistId + "/albums?filter=EPSANDSINGLES", offset, limit);
    }

    public static String relatedPagingUrl(String artistId, int offset, int limit) {
        return apiUrl(apiBase + "artists/" + artistId + "/related", offset, limit);
    }

    public static String similarPagingUrl(String albumId, int offset, int limit) {
        return apiUrl(apiBase + "albums/" + albumId + "/similar", offset, limit);
    }

    public static String playlistTracksUrl(String playlistId, int offset, int limit) {
        return apiUrl(apiBase + "playlists/" + playlistId + "/tracks", offset, limit);
    }

    public static String getPlaylistTracksUrl(String playlistId, int offset, int limit) {
        return playlistTracksUrl(playlistId, offset, limit);
    }

    public static String playlistItemsUrl(String playlistId, int offset, int limit) {
        return apiUrl(apiBase + "playlists/" + playlistId + "/items", offset, limit);
    }

    public static String mixTracksUrl(String mixId, int offset, int limit) {
        return apiUrl(apiBase + "mixes/" + mixId + "/items", offset, limit);
    }

    /**
     * The radio of a track, or else of an artist.
     */
    public static String radioTracksUrl(TidalPlayItem item) {
        String kind = item.isTrackRadio() ? "tracks/" : "artists/";
        return apiUrl(apiBase + kind + item.getTrackId() + "/radio", 0, 50);
    }

    public static String addItemsUrl(String playlistId) {
        return apiUrl(apiBase + "playlists/" + playlistId + "/items", 0, 0);
    }

    public static String deletePlaylistItemUrl(String playlistId, int index) {
        return apiUrl(apiBase + "playlists/" + playlistId + "/items/" + index, 0, 0);
    }

    public static String createPlaylistUrl() {
        return apiUrl(apiBase + "users/" + userId() + "/playlists", 0, 0);
    }

    public static String addFavoritesUrl(String type) {
        return apiUrl(apiBase + favoritesPath(type), 0, 0);
    }

    public static String deleteFavoriteUrl(String type, String id) {
        return apiUrl(apiBase + favoritesPath(type) + "/" + id, 0, 0);
    }

    public static String deleteFavoriteSessionUrl(String trackId) {
        TidalUserInfo info = TidalSessionManager.getUserInfo();
        String sessionId = info == null ? "" : info.getSessionId();
        return apiUrl(apiBase + favoritesPath("tracks") + "/" + trackId, 0, 0) + "&sessionId=" + sessionId;
    }

    public static String favoritesIdsUrl() {
        return apiUrl(apiBase + "users/" + userId() + "/favorites/ids", 0, 0);
    }

    public static String getFavoritesUrl() {
        return favoritesIdsUrl();
    }

    public static String getPremiumStateUrl() {
        return apiUrl(apiBase + "users/" + userId() + "/subscription", 0, 0);
    }

    /**
     * The sign-in page, for the client id that configureAuth set and the manager's redirect
     * address.
     */
    public static String oauthUrl() {
        return Uri.parse(loginBase).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", TidalSessionManager.getAccessToken())
                .appendQueryParameter("redirect_uri", TidalManager.getInstance().getRedirectUri())
                .build().toString();
    }

    public static String getLoginUrl() {
        return oauthUrl();
    }
}
