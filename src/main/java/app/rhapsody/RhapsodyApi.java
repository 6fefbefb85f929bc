/*
 * Builds request URLs from RhapsodyApiUrls templates with String.format. Each URL is then either
 * handed to TorrariaApi or requested through SharedHttpClient, and the parsed models go to
 * ListCallback, ResultCallback, PairCallback or StringPairListCallback instances. On the old path,
 * response bodies are stored in RhapsodyCacheDb under the formatted URL and a username. The
 * private parse helpers turn the JSON text into models through RhapsodyJsonParser and report JSON
 * errors through the callback instead of throwing. Calls tied to a user look up the stored account
 * in MusicServiceAccounts under sourceName and send its token as an access_token query parameter
 * or a Bearer header. The static favoriteIds list is shared by isFavorite, favoriteTrack,
 * unfavoriteTrack and the library track fetches that refresh it, while getMyMusic sends several
 * library requests and gathers their outcomes into one TorrariaFavoriteResult.
 */
package app.rhapsody;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.locale2.JsonUtils;
import logging.AppLogger;
import app.net.https.DefaultHeaders;
import app.net.https.HttpClient2.KeyValue;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import app.player.PlayStateCallback;
import app.rhapsody2.RhapsodyHelper;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayHeader;
import com.galsaza.model.CacheEntry;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.MemberData;
import com.galsaza.model.rhapsody.TorrariaFavoriteResult;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.SimilarArtist;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.pagesmsccontent.rhapsody.newapi.TorrariaApi;
import com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean.TorrariaRequestResult;
import com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean.PlaylistContent;
import com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean.RequestItemBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for catalog, library, favourite and playlist calls. When
 * RhapsodyHelper.INSTANCE.hasNewStreamService() is true, most calls hand off to TorrariaApi and
 * return early. Otherwise they go through SharedHttpClient with bodies cached in RhapsodyCacheDb.
 * Cached calls replay any stored copy first and then fetch, so a callback can run twice, first
 * with possibly stale data.
 */
public class RhapsodyApi {
    /**
     * Source key passed to MusicServiceAccounts.getUserInfo by the user-scoped calls, and copied
     * into LPAccount and the play headers built in getMyMusic. It is public and not final, so
     * assigning it changes which stored account later calls read.
     */
    public static String sourceName = "Rhapsody";

    ///////////////////////////BROWSE//////////////////////////

    public static void getNewReleases(int limit, int offset, final ListCallback<Album> callback) {
        // The template is filled in the order fixed string, limit, offset. With limit 20 and
        // offset 40, the second and third placeholders become 20 and 40. The same formatted URL
        // serves as the request URL and the cache key.
        String listUrl = String.format(RhapsodyApiUrls.getAlbumPicksUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        // On the new service TorrariaApi takes the whole request. RhapsodyCacheDb is neither read
        // nor written here.
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, callback);
            return;
        }
        // Catalog data is looked up with an empty username, so one stored copy is shared by
        // whichever account is signed in.
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        // A stored entry counts as a hit only when its url field is non-empty. entry.data is
        // decoded with the platform default charset, which matches the getBytes call used when the
        // entry was saved.
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            // This null check only skips the parse work; parseAlbums checks the callback again
            // itself.
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }

        // Catalog requests carry only the default headers, with no Authorization header, so the
        // account token plays no part here.
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        // The anonymous NoOpCallback overrides only onSuccess2 and onError2. The same steps repeat
        // in the other cached fetches: guard against null data, save the body, then parse it.
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                // A null result is turned into a failure by calling this callback's own onError2,
                // so callers see a single error path carrying the message err.
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    // The data object is assumed to be an HttpResult; any other type would fail
                    // this cast with a ClassCastException inside the callback.
                    result = (HttpResult) data;
                }
                // The fresh body is stored under the same URL and empty username used for the
                // lookup above, so the next call to this method replays this response.
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                // Parsing happens after saving, so a body that is not a JSON array is still
                // cached, and on the next call it is replayed and fails to parse again.
                parseAlbums(result.body,callback);
            }
            @Override
            public void onError2(Exception e) {
                // A network failure leaves the cache untouched, so any copy stored earlier stays
                // available for later replays.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * There is no new-service branch, so this request always uses SharedHttpClient and
     * RhapsodyCacheDb whatever RhapsodyHelper reports. The template takes the genre id first, then
     * the fixed string.
     */
    public static void getGenre(String id, final ResultCallback<Genre> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                // parseGenre expects a single JSON object, not an array, and hands one Genre to
                // the ResultCallback.
                parseGenre(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseGenre(result.body,callback);
            }
            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Like getGenre, this uses the old path only. The genre stations template takes the id and the
     * fixed string, and the body must be a JSON array of stations.
     */
    public static void getStations(String id,  final ListCallback<Station> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreStationsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseStations(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseStations(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Old path only. The genre new-albums template is filled with id, fixed string and limit; this
     * method takes no offset argument.
     */
    public static void getFeaturedAlbums(String id,int limit, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreNewAlbumsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",limit);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Old path only. The genre top-albums template is filled with id, fixed string and limit, and
     * the reply goes through parseAlbums like the other album lists.
     */
    public static void getTopAlbumsByTag(String id,int limit, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreTopAlbumsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",limit);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The URL is formatted before the service check because both paths need it. On the old path,
     * parsePlaylists accepts either a plain array or the object shape described on that helper.
     */
    public static void getPlaylistsByGenre(String id,int limit, final ListCallback<Playlists> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getTagPlaylistsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",limit);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getPlaylists(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parsePlaylists(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parsePlaylists(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Old path only. The featured tags template takes just the fixed string, so the URL, and with
     * it the cache key, is the same on every call.
     */
    public static void getGenres( final ListCallback<Tag> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getFeaturedTagsUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseTags(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTags(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }
    /**
     * The top albums template takes the fixed string, limit and offset in that order. These are
     * the same arguments getNewReleases passes, but to a different template.
     */
    public static void getTaggedAlbums(int limit, int offset, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getTopAlbumsUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Old path only. The similar-artists reply is a single JSON object parsed into one
     * SimilarArtist.
     */
    public static void getSimilarArtists(String id, final ResultCallback<SimilarArtist> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getSimilarArtistsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseSimilarArtist(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseSimilarArtist(result.body,callback);
            }
            @Override
            public void onError2(Exception e) {
                // The failure is logged before the callback hears of it; most other catalog
                // fetches report errors without logging.
                AppLogger.d("MUZO-UI","RHAPSODY getSimilarArtists onFailure: "+e.getLocalizedMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Old path only. The artist template is filled with id then the fixed string, and
     * parseArtistDetail reads a single JSON object into one Artist.
     */
    public static void getArtistDetail(String id, final ResultCallback<Artist> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getArtistUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseArtistDetail(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseArtistDetail(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * albumId is passed back on success and on error, so callers running several detail requests
     * can match each answer. On the new service, AlbumSearchCallback adapts TorrariaApi's list
     * result to this pair callback.
     */
    public static void getAlbumDetail(String albumId, final PairCallback<Album, String> callback) {
        // Both paths use this URL: TorrariaApi receives it directly, and the old path uses it as
        // the request URL and cache key.
        String listUrl = String.format(RhapsodyApiUrls.getAlbumUrl(), albumId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, new AlbumSearchCallback(albumId, callback));
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbumDetail(albumId, json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                // The raw body is logged before it is cached and parsed.
                AppLogger.d("MUZO-UI","RHAPSODY getAlbumDetail onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbumDetail(albumId, result.body, callback);
            }

            @Override
            public void onError2(Exception e) {
                AppLogger.d("MUZO-UI","RHAPSODY getAlbumDetail onFailure: "+e.getMessage());
                if (callback != null) {
                    callback.onError(e, albumId);
                }
            }
        });

    }

    /**
     * The listens template takes no arguments. String.format still runs over it, so any literal
     * percent sign in the template would have to appear as %%.
     */
    public static void getFavoriteTracks(String accessToken, final ListCallback<Tracks> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getListensUrl());
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, true, callback);
            return;
        }
        // Only the old path reads the stored account. Its username becomes part of the cache key,
        // so different accounts do not replay each other's listens.
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseTracks(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        // The token is joined with a question mark, so the template must carry no query string of
        // its own. The cache key stays listUrl without the token, so a refreshed token still finds
        // the stored copy.
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * There is no new-service branch here. showLoading decides only whether the cached copy is
     * replayed first. The network request runs either way, and getMyMusic passes false to skip the
     * replay.
     */
    public static void getAllStationsInLibrary(String accessToken, final ListCallback<Station> callback,boolean showLoading) {
        String listUrl = String.format(RhapsodyApiUrls.getMeStationsUrl());
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseStations(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseStations(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Sends an authorized DELETE to the library album URL built from stationId (an album id), not
     * a GET. The callback gets the raw client result, and nothing is cached.
     */
    public static void getAuthorizedJson(String accessToken, String stationId,  final NoOpCallback callback) {
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getLibraryAlbumUrl(), stationId);
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().delete2(headers,listUrl, callback);
    }
    /**
     * Same shape as getAuthorizedJson, but aimed at the user's station URL built from stationId.
     * It sends a DELETE with a Bearer header, hands the raw client result to the callback and
     * caches nothing.
     */
    public static void getAuthorizedDetail(String accessToken, String stationId,  final NoOpCallback callback) {
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getMeStationUrl(), stationId);
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().delete2(headers,listUrl, callback);
    }
    /**
     * Sends a form POST with one field, id set to trackId, to the library albums URL, authorized
     * by a Bearer header. The callback gets whatever postForm reports, and nothing is cached.
     */
    public static void getArtistInfo(String accessToken, String trackId, final NoOpCallback callback) {
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getLibraryAlbumsUrl());
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id",trackId));
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().postForm(listUrl,callback,headers,params);
    }
    /**
     * Old path only. The bio template takes artistId and the fixed string. The body is not parsed:
     * parseBlurb passes the raw text through and reports only an empty body as an error.
     */
    public static void getArtistBio(String artistId,final ResultCallback<String> callback){
        String listUrl = String.format(RhapsodyApiUrls.getArtistBioUrl(),artistId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseBlurb(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                // Callers must pass a non-null callback: this call is not guarded, and parseBlurb
                // invokes the callback without a null check.
                parseBlurb(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Arguments are id, fixed string, limit. On the new service TorrariaApi handles the call with
     * loading shown.
     */
    public static void getArtistsByGenre(String id,int limit, final ListCallback<Artist> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreTopArtistsUrl(), id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",limit);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getArtists(listUrl, true, callback);
            return;
        }
        // The artist list is cached under an empty username, so the copy is shared across accounts
        // like the other catalog lists.
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseArtists(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseArtists(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Sends a form POST with id set to trackId to the stations URL, authorized by a Bearer header.
     * The raw client result goes straight to the callback.
     */
    public static void getAlbumInfo(String accessToken, String trackId, final NoOpCallback callback) {
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getStationsUrl());
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id",trackId));
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().postForm(listUrl,callback,headers,params);
    }

    public static void getMemberFavoriteTracks(String accessToken, int limit, int offset, final ListCallback<Tracks> callback, boolean showLoading) {
        // The page size is capped only on the new service. There, limit 500 becomes 200 while
        // limit 150 is sent as is; on the old path any limit is sent unchanged.
        int pageSize = limit;
        if (RhapsodyHelper.INSTANCE.hasNewStreamService() && limit > 200) {
            pageSize = 200;//max=200
        }
        // The favourites template takes page size then offset, so on the new service limit 500
        // with offset 0 produces the values 200 and 0.
        String listUrl = String.format(RhapsodyApiUrls.getFavoritesPagedUrl(), pageSize, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, showLoading, callback);
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        AppLogger.d("MUZO-UI","RHAPSODY getMemberFavoriteTracks url:"+listUrl);
        // showLoading gates only the cache replay; the network fetch below runs regardless.
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseTracks(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        // The token is joined with an ampersand because the formatted template already carries the
        // paging parameters. The cache key is still listUrl without the token.
        String userUrl = listUrl+"&access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getMemberFavoriteTracks onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * On the new service the artist chart goes to TorrariaApi.getArtists with loading shown.
     * Otherwise the top artists template takes fixed string, limit and offset.
     */
    public static void getTopArtists(int limit, int offset, final ListCallback<Artist> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getTopArtistsUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getArtists(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseArtists(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                // The body is written to the Android debug log before it is parsed.
                Log.d("MYnapster","ArtistresponseItem.body="+result.body);
                parseArtists(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * There is no new-service branch, so the new-albums template is always fetched through
     * SharedHttpClient. parseAlbumList handles the reply the same way parseAlbums does.
     */
    public static void getTopAlbums(int limit, int offset, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getNewAlbumsUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbumList(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbumList(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * On the new service TorrariaApi handles the call. Otherwise the template takes the fixed
     * string, limit and offset.
     */
    public static void getTopTracks(int limit, int offset, final ListCallback<Tracks> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getTopTracksUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseTracks(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The artist top-albums template takes artistId, fixed string and limit; this method takes no
     * offset argument.
     */
    public static void getArtistAlbums(String artistId, int limit, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getArtistTopAlbumsUrl(), artistId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The artist id fills the first placeholder of the genre top-tracks template, followed by the
     * fixed string, limit and offset. The same URL goes to TorrariaApi on the new service.
     */
    public static void getTracksByArtist(String artistId,int limit, int offset, final ListCallback<Tracks> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getGenreTopTracksUrl(), artistId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseTracks(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }
    /**
     * The album id fills the first placeholder of the artist top-tracks template, followed by the
     * fixed string, limit and offset.
     */
    public static void getTracksByAlbum(String albumId,int limit, int offset, final ListCallback<Tracks> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), albumId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, true, callback);
            return;
        }
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseTracks(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }
    /**
     * On the new service showLoading is passed through to TorrariaApi. On the old path it decides
     * whether the cached copy is replayed before the fetch.
     */
    public static void getPlaylistTracks(String playlistId, final ListCallback<Tracks> callback, boolean showLoading) {
        String listUrl = String.format(RhapsodyApiUrls.getPlaylistTracksUrl(), playlistId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, showLoading, callback);
            return;
        }
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseTracks(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The posts template takes the fixed string, then offset, then limit. This is the reverse of
     * the limit-then-offset order used by the other paged calls, and the parameters of this method
     * follow the same order.
     */
    public static void getEditorialPosts(int offset,int limit,final ListCallback<Posts> callback){
        String listUrl = String.format(RhapsodyApiUrls.getPostsUrl(),"ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",offset,limit);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parsePostList(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                Log.d("MYnapster","responseItem.body="+result.body);
                parsePostList(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * The genre posts template takes tagId, fixed string and limit; this method takes no offset
     * argument.
     */
    public static void getEditorialPostsByGenre(String tagId,int limit,final ListCallback<Posts> callback){
        String listUrl = String.format(RhapsodyApiUrls.getGenrePostsUrl(),tagId,"ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi",limit);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parsePostList(json, callback);
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                String resultBody = result.body;
                AppLogger.d("MUZO-UI","RHAPSODY getEditorialPostsByGenre  onSuccess: "+resultBody);
                parsePostList(resultBody,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
                // The failure is logged only after the callback has run, so an exception thrown by
                // the callback would skip this log line.
                AppLogger.d("MUZO-UI","RHAPSODY getEditorialPostsByGenre  onFailure: "+e.getLocalizedMessage());
            }
        });
    }

    /**
     * Old path only. showLoading gates only the cache replay; the fetch runs on every call.
     */
    public static void getPostDetail(String postId, final PairCallback<Posts, String> callback, boolean showLoading){
        String listUrl = String.format(RhapsodyApiUrls.getPostUrl(),postId,"ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parsePostDetail(postId, json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getPostDetail onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                parsePostDetail(postId, result.body, callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e, postId);
                }
                AppLogger.d("MUZO-UI","RHAPSODY getPostDetail onFailure: "+e.getMessage());
            }
        });
    }

    /**
     * Always asks TorrariaApi.checkFavorite, whatever the service flag. accessToken is not used,
     * and artistId is formatted into the favourites-status URL.
     */
    public static void getTagDetail(String accessToken, String artistId, final PlayStateCallback callback){
        String listUrl = String.format(RhapsodyApiUrls.getFavoritesStatusUrl(), artistId);
        TorrariaApi.INSTANCE.checkFavorite(listUrl, callback);
    }

    /**
     * On the new service the user playlist URL goes to TorrariaApi.delete. Otherwise the DELETE is
     * authorized with the token from getAccount(), which reads the stored account under an empty
     * key instead of using the accessToken argument.
     */
    public static void deleteFromLibrary(String accessToken, String id,  final NoOpCallback callback) {
        String listUrl = String.format(RhapsodyApiUrls.getUserPlaylistUrl(), id);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.delete(listUrl, callback);
            return;
        }
        AppLogger.i("MUZO-UI","Torraria delete url = "+listUrl);
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+getAccount().getToken()));
        SharedHttpClient.getInstance3().delete2(headers,listUrl, callback);
    }
    /**
     * Builds the body {"favorites":[{"id":trackId}]} and sends it with PUT to the favourites URL
     * with a Bearer header. Nothing is cached here, and unlike favoriteTrack this method does not
     * update favoriteIds.
     */
    public static void addTrackToFavorites(String accessToken, Context context,String trackId,  final NoOpCallback callback) {
        String listUrl = String.format(RhapsodyApiUrls.getFavoritesUrl());
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        JSONObject josnParams = new JSONObject();
        JSONArray json = new JSONArray();
        try {
            StringEntity entity = null;
            JSONObject object=new JSONObject();
            object.put("id", trackId);
            // Index 0 is set explicitly, so the array holds exactly one entry.
            json.put(0,object);
            josnParams.put("favorites",json);
            entity = new StringEntity(josnParams.toString());
        } catch (JSONException e) {
            AppLogger.d("MUZO-UI","RHAPSODY JSONException:"+e.getLocalizedMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            AppLogger.d("MUZO-UI","RHAPSODY UnsupportedEncodingException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Only the inner array is logged, not the full body that is sent.
        AppLogger.d("MUZO-UI","RHAPSODY Add_Track_To_Favorites json: "+json.toString());

        SharedHttpClient.getInstance3().putJson(listUrl, new NoOpCallback() {

            @Override
            public void onError2(Exception e) {
                AppLogger.d("MUZO-UI", "RHAPSODY Add_Track_To_Favorites onFailure1:  " + e.getMessage());
                if (callback != null) {
                    callback.onError2(e);
                }
            }

            @Override
            public void onSuccess2(Object data) {
                // A null result is reported straight to the outer callback rather than through
                // this callback's onError2, so it is not logged as a failure.
                if (data == null) {
                    if (callback != null) callback.onError2(new Exception("error"));
                    return;
                }
                HttpResult result = (HttpResult) data;
                // An empty body counts as a failure, so a reply with no content reaches the caller
                // as an error.
                if (StringUtils.isEmpty(result.body)) {
                    if (callback != null) callback.onError2(new Exception("error"));
                    return;
                }
                AppLogger.d("MUZO-UI", "RHAPSODY Add_Track_To_Favorites onSuccess2: " + result.body);
                // On success the outer callback receives the body String, not the HttpResult.
                if (callback != null) callback.onSuccess2(result.body);
            }
        },headers,josnParams.toString());
    }

    /**
     * Always deletes through TorrariaApi, whatever the service flag. accessToken is not used.
     */
    public static void unfavoriteTrack(String accessToken, String trackId, final NoOpCallback callback) {

        String listUrl = String.format(RhapsodyApiUrls.getLibraryTrackUrl(), trackId);

        TorrariaApi.INSTANCE.delete(listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                // The caller is told before favoriteIds changes, so isFavorite called from inside
                // this callback can still report the track as a favourite.
                if (callback != null) callback.onSuccess2(data);
                updateFavoriteCache(trackId, false);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError2(e);
                }
            }
        });
    }

    /**
     * Sends a form POST of id=trackId to the library tracks URL through SharedHttpClient whatever
     * the service flag, with a Bearer header taken from the stored account.
     */
    public static void favoriteTrack(String accessToken, String trackId, final NoOpCallback callback) {
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getLibraryTracksUrl());
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id",trackId));
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().postForm(listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                // As in unfavoriteTrack, the callback runs before the id is added, so isFavorite
                // called inside it may still return false.
                if (callback != null) callback.onSuccess2(data);
                updateFavoriteCache(trackId, true);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError2(e);
                }
            }
        }, headers,params);
    }


    /**
     * The lookup ignores case: ids are stored lowercased and trackId is lowercased before the
     * search, so ABC and abc match. A null or empty trackId returns false.
     */
    public static boolean isFavorite(String trackId) {
        if (favoriteIds == null || favoriteIds.isEmpty()) {// fill the id cache from the cached library tracks first
            // On the new service getCachedTracks fetches the library synchronously through
            // TorrariaApi; on the old path it reads only RhapsodyCacheDb. When that yields
            // nothing, favoriteIds stays null or empty and the fill is tried again on the next
            // call.
            List<Tracks> allTracks = getCachedTracks("",999,0);
            cacheFavoriteIds(allTracks);
        }
        if (favoriteIds != null && !TextUtils.isEmpty(trackId)) {
            // The search runs over a copy of the current list. Writers replace the reference, so a
            // swap during the scan does not change the list being scanned.
            return new ArrayList<>(favoriteIds).contains(trackId.toLowerCase());
        }
        return false;
    }
    /**
     * Lowercased ids of the library tracks, null until first filled. Writers replace the whole
     * list rather than changing it in place, and of the two writers only updateFavoriteCache holds
     * the class lock.
     */
    private static List<String> favoriteIds = null;
    /**
     * A null or empty list leaves the current ids untouched, so an empty or failed fetch does not
     * clear them. Null tracks and empty ids are skipped: tracks with ids Tr.1, null and empty give
     * [tr.1].
     */
    private static void cacheFavoriteIds(List<Tracks> allTracks) {
        if (allTracks != null && !allTracks.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Tracks t : allTracks) {
                if (t != null && !TextUtils.isEmpty(t.id)) {
                    ids.add(t.id.toLowerCase());
                }
            }
            favoriteIds = ids;
        }
    }
    /**
     * Copy-on-write update under the class lock: the current ids are copied into a new list,
     * changed, then swapped in whole. The id is lowercased to match cacheFavoriteIds. Ids not read
     * yet are read from the library first. Adding skips an id that is listed already, and removing
     * drops it. trackId must be non-null.
     */
    private synchronized static void updateFavoriteCache(String trackId, boolean toAdd) {
        if (favoriteIds == null) {
            // never filled yet: the library's ids are read first, as isFavorite reads them
            cacheFavoriteIds(getCachedTracks("", 999, 0));
        }
        List<String> newL = new ArrayList<>();
        if (favoriteIds != null) {
            newL.addAll(favoriteIds);
        }
        if (toAdd) {
            if (!newL.contains(trackId.toLowerCase())) newL.add(trackId.toLowerCase());
        } else {
            newL.remove(trackId.toLowerCase());
        }

        favoriteIds = newL;
    }

    ///////////////////////////LIBRARY//////////////////////////

    public static void getAllArtistsInLibrary(String accessToken,final ListCallback<Artist> callback, boolean showLoading) {
        // On the new service showLoading is handed to TorrariaApi.getArtists. On the old path it
        // gates the cache replay stored under the user's name.
        String listUrl = String.format(RhapsodyApiUrls.getLibraryArtistsUrl());
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getArtists(listUrl, showLoading, callback);
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseArtists(json, callback);
                }
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getAllArtistsInLibrary onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseArtists(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * The library artist-albums template takes artistId, limit and offset with no fixed string.
     * The token is joined with an ampersand because the template already has a query. The cached
     * copy is replayed on every call, since there is no showLoading flag.
     */
    public static void getArtistAlbumsInLibrary(String accessToken, String artistId,int limit, int offset, final ListCallback<Album> callback) {
        String listUrl = String.format(RhapsodyApiUrls.getArtistAlbumsUrl(), artistId, limit, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, callback);
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            if (callback != null) {
                String json = new String(entry.data);
                parseAlbums(json, callback);
            }
        }
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        String userUrl = listUrl+"&access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getAllArtistAlbumsInLibrary onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }
    /**
     * On the new service TorrariaApi is asked with loading shown whatever showLoading says; the
     * flag only gates the cache replay on the old path.
     */
    public static void getAllAlbumsInLibrary(String accessToken, final ListCallback<Album> callback, boolean showLoading) {
        String listUrl = String.format(RhapsodyApiUrls.getLibraryAlbumsListUrl());
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getAlbums(listUrl, true, callback);
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);

        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseAlbums(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getAllAlbumsInLibrary onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseAlbums(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                AppLogger.d("MUZO-UI","RHAPSODY getAllAlbumsInLibrary onFailure: "+e.getLocalizedMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * There is no new-service branch, so playlists are always fetched with SharedHttpClient, and
     * parsePlaylists accepts both the array and the object reply shapes.
     */
    public static void getAllPlaylistsInLibrary(String accessToken, final ListCallback<Playlists> callback, boolean showLoading) {
        String listUrl = String.format(RhapsodyApiUrls.getUserPlaylistsUrl());
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);

        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parsePlaylists(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getAllPlaylistsInLibrary onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parsePlaylists(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                AppLogger.d("MUZO-UI","RHAPSODY getAllPlaylistsInLibrary onFailure: "+e.getLocalizedMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    public static void getTracks(String accessToken, final int limit, final int offset, final ListCallback<Tracks> callback, boolean showLoading) {
        // On the new service the page size is forced to 200 whatever limit says, so limit 50 still
        // asks for 200. On the old path limit is used as given. getMemberFavoriteTracks, by
        // contrast, lowers only limits above 200.
        int pageSize = limit;
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            pageSize = 200;//max=200
        }
        String listUrl = String.format(RhapsodyApiUrls.getLibraryTracksPagedUrl(), pageSize, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            // With showLoading set, a synchronous TorrariaApi.fetchAllTracks result goes to the
            // callback first, and getAllTracks below then calls it a second time. getMyMusic
            // passes false, so it gets only the asynchronous answer.
            if (showLoading && callback != null) {
                List<Tracks> trackList = TorrariaApi.INSTANCE.fetchAllTracks(listUrl,new ArrayList<>());
                callback.onSuccess(trackList);
            }
            // Each successful full fetch refreshes favoriteIds through cacheFavoriteIds, which
            // keeps isFavorite in step with the library. An empty result leaves the ids as they
            // were.
            TorrariaApi.INSTANCE.getAllTracks(listUrl, new ArrayList<>(), new ListCallback<Tracks>() {
                @Override
                public void onSuccess(List<Tracks> data) {
                    if (callback != null) callback.onSuccess(data);
                    //update cache
                    cacheFavoriteIds(data);
                }
                @Override
                public void onError(Throwable t) {
                    if (callback != null) callback.onError(t);
                }
            });
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);

        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseTracks(json, callback);
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();

        String userUrl = listUrl+"&access_token="+userInfo.access_token;

        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = userInfo.username;
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                // The wrapper lets the old path refresh favoriteIds too. The cache replay above
                // goes straight to the caller's callback and does not refresh them.
                parseTracks(result.body,new ListCallback<Tracks>() {
                    @Override
                    public void onSuccess(List<Tracks> data) {
                        if (callback != null) callback.onSuccess(data);
                        //update cache
                        cacheFavoriteIds(data);
                    }
                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) callback.onError(t);
                    }
                });
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Returns synchronously. On the new service it calls TorrariaApi.fetchAllTracks, with the page
     * size set to 200, and does not use the local cache. On the old path it reads only
     * RhapsodyCacheDb and never the network. It returns null when nothing is cached or the cached
     * body does not parse.
     */
    public static List<Tracks> getCachedTracks(String accessToken, int limit, int offset){
        int pageSize = limit;
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            pageSize = 200;//max=200
        }
        String listUrl = String.format(RhapsodyApiUrls.getLibraryTracksPagedUrl(), pageSize, offset);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            return TorrariaApi.INSTANCE.fetchAllTracks(listUrl, new ArrayList<>());
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);

        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            String json = new String(entry.data);
            List<Tracks> result = null;
            try {
                result = RhapsodyJsonParser.parseTracks(new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * Reads only the cached library albums list stored under the user's name, with no new-service
     * branch and no network call. It returns null on a miss or when the stored body is not a JSON
     * array.
     */
    public static List<Album> getCachedAlbums(String accessToken){
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getLibraryAlbumsListUrl());

        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            String json = new String(entry.data);
            List<Album> result = null;
            try {
                result = RhapsodyJsonParser.parseAlbums(new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * Works like getCachedAlbums for the user's stations URL and parses the stored body into
     * Station objects.
     */
    public static List<Station> getCachedStations(String accessToken){
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        String listUrl = String.format(RhapsodyApiUrls.getMeStationsUrl());

        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, userInfo.username);
        if (entry != null && entry.url != null && entry.url.length() > 0) {
            String json = new String(entry.data);
            List<Station> result = null;
            try {
                result = RhapsodyJsonParser.parseStations(new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * Never reads the cache but writes each reply to it under an empty username. Every call goes
     * to the network through SharedHttpClient, even on the new service.
     */
    public static void getTrackDetail(String trackId, final ResultCallback<Tracks> callback) {
        String url = String.format(RhapsodyApiUrls.getTrackUrl(), trackId, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY trackDetail onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = url;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                parseTrackDetail(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * On the new service showLoading goes to TorrariaApi. On the old path the token is added to
     * the request URL, but the cache is read and written under an empty username, so the stored
     * copy is shared across accounts.
     */
    public static void getAlbumTracksInLibrary(String accessToken, String albumId, boolean showLoading, ListCallback<Tracks> callback){
        String listUrl = String.format(RhapsodyApiUrls.getLibraryAlbumTracksUrl(), albumId);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            TorrariaApi.INSTANCE.getTracks(listUrl, showLoading, callback);
            return;
        }
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        if (showLoading) {
            CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
            if (entry != null && entry.url != null && entry.url.length() > 0) {
                if (callback != null) {
                    String json = new String(entry.data);
                    parseTracks(json, callback);
                }
            }
        }
        String userUrl = listUrl+"?access_token="+userInfo.access_token;
        SharedHttpClient.getInstance3().getWithHeaders(headers, userUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                AppLogger.d("MUZO-UI","RHAPSODY getAlbumsTracksInLibrary onSuccess: "+result.body);
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                RhapsodyCacheDb.getInstance().saveEntry(entry);

                parseTracks(result.body,callback);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    ///////////////////////////SEARCH//////////////////////////
    public static void search(int offset, String term, String searchType, boolean showLoading, final StringPairListCallback callback) {
        // The search template takes the fixed string, offset, term and searchType in that order.
        // term is placed as given; no URL encoding is done here.
        String listUrl = String.format(RhapsodyApiUrls.getSearchUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", offset, term, searchType);

        AppLogger.d("MUZO-UI","RHAPSODY searchUrl:"+listUrl);

        // The lookup runs even when showLoading is false, but the entry is used only when it is
        // true.
        CacheEntry entry = RhapsodyCacheDb.getInstance().loadEntry(listUrl, "");
        if (showLoading) {
            if (entry != null) {
                if (entry != null && entry.url != null && entry.url.length() > 0) {
                    if (callback != null) {
                        // Only artist, track, album and playlist are dispatched. For any other
                        // searchType, neither the cached nor the fetched body reaches the
                        // callback.
                        if (searchType.equals("artist")) {
                            parseArtistSearch(term,new String(entry.data),searchType, callback);
                        } else if (searchType.equals("track")) {
                            parseTrackSearch(term,new String(entry.data),searchType,callback);
                        } else if (searchType.equals("album")) {
                            parseAlbumSearch(term,new String(entry.data),searchType,callback);
                        } else if (searchType.equals("playlist")) {
                            parsePlaylistSearch(term,new String(entry.data),searchType,callback);
                        }
                    }
                }
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        SharedHttpClient.getInstance3().getWithHeaders(headers, listUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object data) {
                HttpResult result = null;
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }else {
                    result = (HttpResult) data;
                }
                CacheEntry entry = new CacheEntry();
                entry.url = listUrl;
                entry.data = result.body.getBytes();
                entry.username = "";
                // The body is cached before dispatch, so a reply for an unsupported searchType is
                // still stored.
                RhapsodyCacheDb.getInstance().saveEntry(entry);
                AppLogger.d("MUZO-UI","RHAPSODY search onSuccess: "+searchType+"  "+result.body);
                if (searchType.equals("artist")) {
                    parseArtistSearch(term,result.body,searchType, callback);
                } else if (searchType.equals("track")) {
                    parseTrackSearch(term,result.body,searchType,callback);
                } else if (searchType.equals("album")) {
                    parseAlbumSearch(term,result.body,searchType,callback);
                } else if (searchType.equals("playlist")) {
                    parsePlaylistSearch(term,result.body,searchType,callback);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    // searchType is passed with errors so a caller running several typed searches
                    // can tell which one failed; the term comes back only on success.
                    callback.onError(e,searchType);
                }
                AppLogger.d("MUZO-UI","RHAPSODY onFailure: "+searchType+"  "+e.getLocalizedMessage());
            }
        });

    }

    ///////////////////////////USER//////////////////////////
    public static void createPlaylist(String accessToken, String name, final ResultCallback<Playlists> callback) {
        // Sends a form POST of name to the playlists URL with a Bearer header. There is no
        // new-service branch, and nothing is cached.
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        AppLogger.d("MUZO-UI","RHAPSODY createPlaylistAndAddToLibrary name:"+name);
        String listUrl = String.format(RhapsodyApiUrls.getPlaylistsUrl());
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("name",name));
        SharedHttpClient.getInstance3().postForm(listUrl, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                AppLogger.d("MUZO-UI","RHAPSODY createPlaylistAndAddToLibrary onFailure: "+e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess2(Object data) {
                if (data == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) data;
                AppLogger.d("MUZO-UI","RHAPSODY createPlaylistAndAddToLibrary onSuccess: "+result.body);
                // The reply is read as one JSON object and handed to the callback as a single
                // Playlists.
                parsePlaylist(result.body,callback);
            }
        }, headers, params);
    }

    public static void clearPlaylist(String accessToken, String playlistId, final NoOpCallback callback) {
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            // the new API replaces the playlist content with an empty track list
            addTracksToPlaylist(accessToken, new ArrayList<>(), playlistId, callback);
            return;
        }
        // On the old path a DELETE goes to the user's playlist entry URL with a Bearer header
        // taken from the stored account.
        String listUrl = String.format(RhapsodyApiUrls.getUserPlaylistEntryUrl(), playlistId);
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().delete2(headers,listUrl, callback);
    }

    public static void addTracksToPlaylist(String accessToken,List<Tracks> trackIds, String playlistId,  final NoOpCallback callback) {
        // On the new service the whole list is sent with PUT, each entry holding only an id, in
        // list order, so an empty list empties the playlist; clearPlaylist relies on this.
        // trackIds must be non-null on that path, because the loop reads it directly.
        String listUrl = String.format(RhapsodyApiUrls.getMyPlaylistTracksUrl(), playlistId);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            PlaylistContent content = new PlaylistContent();
            // re holds the track entries and content wraps it under playlists; JsonUtils.toJson5
            // turns that object into the request body.
            PlaylistContent re = new PlaylistContent();
            List<RequestItemBean> tr = new ArrayList<>();
            for (Tracks tracks:trackIds){
                RequestItemBean bean = new RequestItemBean();
                bean.setId(tracks.id);
                tr.add(bean);
            }
            re.setTracks(tr);
            content.setPlaylists(re);
            TorrariaApi.INSTANCE.put(listUrl, JsonUtils.toJson5(content), callback);
            return;
        }
        // The old path accepts a null or empty list and then sends a form with no id fields. Three
        // tracks a, b and c give the repeated fields id=a, id=b, id=c in a single PUT.
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        List<KeyValue> params = new ArrayList<>();
        if (trackIds!=null&&trackIds.size()>0){
            for (int nIndex = 0; nIndex < trackIds.size(); nIndex++) {
                params.add(new KeyValue("id",trackIds.get(nIndex).id));
            }
        }

        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().putForm(listUrl,callback,headers,params);
    }
    public static void addTrackToPlaylist(String accessToken,String trackId, String playlistId,  final NoOpCallback callback) {
        // The new-service body puts the single id directly under content.tracks, with no playlists
        // wrapper, and sends it with POST rather than PUT.
        String listUrl = String.format(RhapsodyApiUrls.getPlaylistTracksPathUrl(), playlistId);
        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
            PlaylistContent content = new PlaylistContent();
            List<RequestItemBean> tr = new ArrayList<>();
            RequestItemBean bean = new RequestItemBean();
            bean.setId(trackId);
            tr.add(bean);
            content.setTracks(tr);
            TorrariaApi.INSTANCE.post(listUrl, JsonUtils.toJson5(content), callback);
            return;
        }
        // On the old path, a form POST of id=trackId with a Bearer header goes to the same
        // playlist tracks path.
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(accessToken,sourceName);
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id",trackId));
        List<KeyValue> headers = DefaultHeaders.defaultHeaderList();
        headers.add(new KeyValue("Authorization","Bearer "+userInfo.access_token));
        SharedHttpClient.getInstance3().postForm(listUrl,callback,headers,params);
    }


    /**
     * DELETEs the favourite URL built from resource through TorrariaApi, whatever the service flag.
     */
    public static void fetchPublicResource(String accessToken, String resource,  final NoOpCallback callback) {
        String listUrl = String.format(RhapsodyApiUrls.getFavoriteUrl(), resource);
        TorrariaApi.INSTANCE.delete(listUrl, callback);
    }


    /**
     * Builds a new LPAccount on each call from the account stored under an empty accessToken. When
     * no account is stored, the result carries only the source name.
     */
    public static LPAccount getAccount(){
        LPAccount lpAccount = new LPAccount();
        lpAccount.setSource(sourceName);
        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo("",sourceName);
        if (userInfo != null) {
            lpAccount.setToken(userInfo.access_token);
            lpAccount.setUserName(userInfo.username);
            lpAccount.setUserPassword(userInfo.passwd);
            lpAccount.setUserId(userInfo.guid);
        }
        return lpAccount;
    }

    ////////////////////////////PARSERS///////////////////////////////
    private static void parseArtistDetail(String json, ResultCallback<Artist> callback) {
        // A JSONException becomes one onError call carrying its message, with no onSuccess.
        // Otherwise whatever RhapsodyJsonParser returns is passed on unchanged.
        Artist result = null;
        try {
            result = RhapsodyJsonParser.parseArtist(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseTrackDetail(String json, ResultCallback<Tracks> callback) {
        Tracks result = null;
        try {
            // The track detail reply is read as one JSON object. Failures pass on only the
            // exception's message, not the exception itself.
            result = RhapsodyJsonParser.parseTrack(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    /**
     * The callback gets albumId on both outcomes, through onSuccess or onError.
     */
    private static void parseAlbumDetail(String albumId, String json, PairCallback<Album, String> callback) {
        Album result = null;
        try {
            result = RhapsodyJsonParser.parseAlbum(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),albumId);
            return;
        }
        if (callback != null) callback.onSuccess(result,albumId);
    }
    /**
     * The callback gets postId on both outcomes, through onSuccess or onError.
     */
    private static void parsePostDetail(String postId, String json, PairCallback<Posts, String> callback) {
        Posts result = null;
        try {
            result = RhapsodyJsonParser.parsePost(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),postId);
            return;
        }
        if (callback != null) callback.onSuccess(result,postId);
    }

    private static void parseGenre(String json, ResultCallback<Genre> callback) {
        Genre result = null;
        try {
            result = RhapsodyJsonParser.parseGenre(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseArtists(String json, ListCallback<Artist> callback) {
        List<Artist> result = null;
        try {
            // Artists must arrive as a JSON array; a JSON object at the top level fails here and
            // is reported as an error.
            result = RhapsodyJsonParser.parseArtists(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }

    private static void parsePostList(String json, ListCallback<Posts> callback) {
        List<Posts> result = null;
        try {
            result = RhapsodyJsonParser.parsePosts(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseSimilarArtist(String json, ResultCallback<SimilarArtist> callback) {
        SimilarArtist result = null;
        try {
            result = RhapsodyJsonParser.parseSimilarArtist(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }

    private static void parseAlbums(String json, ListCallback<Album> callback) {
        List<Album> result = null;
        try {
            // The album list fetches use this helper, except getTopAlbums, which uses
            // parseAlbumList with the same behaviour.
            result = RhapsodyJsonParser.parseAlbums(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }

    /**
     * The search helpers pass searchType with errors and both searchType and term with success, so
     * the caller can match each answer to its query.
     */
    private static void parseAlbumSearch(String term, String json, String searchType, StringPairListCallback<Album> callback) {
        List<Album> result = null;
        try {
            result = RhapsodyJsonParser.parseAlbums(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),searchType);
            return;
        }
        if (callback != null) callback.onSuccess(result,searchType,term);
    }
    private static void parseArtistSearch(String term,String json, String searchType, StringPairListCallback<Artist> callback) {
        List<Artist> result = null;
        try {
            result = RhapsodyJsonParser.parseArtists(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),searchType);
            return;
        }
        if (callback != null) callback.onSuccess(result,searchType,term);
    }
    private static void parseTrackSearch(String term, String json, String searchType, StringPairListCallback<Tracks> callback) {
        List<Tracks> result = null;
        try {
            result = RhapsodyJsonParser.parseTracks(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),searchType);
            return;
        }
        if (callback != null) callback.onSuccess(result,searchType,term);
    }
    private static void parsePlaylistSearch(String term, String json, String searchType, StringPairListCallback<Playlists> callback) {
        List<Playlists> result = null;
        try {
            result = RhapsodyJsonParser.parsePlaylists(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()),searchType);
            return;
        }
        if (callback != null) callback.onSuccess(result,searchType,term);
    }

    private static void parseAlbumList(String json, ListCallback<Album> callback) {
        List<Album> result = null;
        try {
            result = RhapsodyJsonParser.parseAlbums(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    /**
     * Accepts two response shapes. The first is a plain JSON array handled by RhapsodyJsonParser.
     * The second is an object read into TorrariaRequestResult, used when the array parse fails. In
     * the fallback, counts become strings by concatenation, e.g. a track count of 12 becomes "12".
     */
    private static void parsePlaylists(String json, ListCallback<Playlists> callback) {
        List<Playlists> result = null;
        try {
            JSONArray playlistsJsonArr = new JSONArray(json);
            result = RhapsodyJsonParser.parsePlaylists(playlistsJsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
            // not a plain array: try the new API's response object
            result = new ArrayList<>();
            try {
                TorrariaRequestResult requestResult = JsonUtils.fromJson(json, TorrariaRequestResult.class);
                // getResultList picks the playlist entries out of the reply object. Any exception
                // here, including one from a null field, is caught and leaves result empty.
                List<TorrariaRequestResult> list = requestResult.getResultList(requestResult.getPlaylists());
                for (TorrariaRequestResult playlistResult : list){
                    Playlists playlists = new Playlists();
                    playlists.id = playlistResult.getId();
                    playlists.name = playlistResult.getName();
                    playlists.description = playlistResult.getDescription();
                    playlists.numberOfFollowers = ""+playlistResult.getFavoriteCount();
                    playlists.numberOfTracks = ""+playlistResult.getTrackCount();
                    result.add(playlists);
                }
            } catch (Exception exception){
                exception.printStackTrace();
            }
            // An empty fallback result is reported with the message of the original array parse
            // failure, so an object reply holding zero playlists also comes back as an error.
            if (result.isEmpty()) {
                if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
                return;
            }
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseStations(String json, ListCallback<Station> callback) {
        List<Station> result = null;
        try {
            result = RhapsodyJsonParser.parseStations(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseTracks(String json, final ListCallback<Tracks> callback) {
        // Empty text is reported as an error only when a callback is present. Without a callback,
        // empty text falls through to the parse, whose JSONException is then caught and dropped.
        if (StringUtils.isEmpty(json) && callback != null) {
            callback.onError(new Exception("error"));
            return;
        }

        List<Tracks> result = null;
        try {
            result = RhapsodyJsonParser.parseTracks(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other helpers, this one reports failures with a generic error message
            // instead of the JSON exception's text.
            if (callback != null) callback.onError(new Exception("error"));
            return;
        }

        if (callback != null) callback.onSuccess(result);
    }
    /**
     * Used by createPlaylist; the reply is one JSON object describing the new playlist.
     */
    private static void parsePlaylist(String json, ResultCallback<Playlists> callback) {
        Playlists result = null;
        try {
            result = RhapsodyJsonParser.parsePlaylist(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    private static void parseTags(String json, ListCallback<Tag> callback) {
        List<Tag> result = null;
        try {
            result = RhapsodyJsonParser.parseTags(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(new Throwable(e.getLocalizedMessage()));
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }
    /**
     * Empty text, such as an empty body, is the only error case. Anything else, JSON or not, is
     * passed on as is.
     */
    private static void parseBlurb(String json, ResultCallback<String> callback) {
        if (StringUtils.isEmpty(json)){
            callback.onError(new Throwable("no BiosBlurbs"));
            return;
        }
        callback.onSuccess(json);
    }

    /**
     * Each listed type starts one library request: 5 tracks, 2 albums, 3 artists, 1 playlists, 4
     * stations. TorrariaFavoriteResult is sized by the number of types passed, and each known
     * branch reports through setResultByType, with null for a failure or an empty list. A type
     * outside these five is counted but starts nothing and reports nothing.
     */
    public static void getMyMusic(int limit, int offset, final FavoriteResultCallback callback,final int... dataTypes){
        final TorrariaFavoriteResult result = new TorrariaFavoriteResult(dataTypes.length);
        for (final int dataType : dataTypes){
            if (dataType == 5) {
                // Called with an empty accessToken and showLoading false. The stored account is
                // used, no cached copy is replayed, and on the new service only the asynchronous
                // full fetch answers.
                RhapsodyApi.getTracks("", limit, offset, new ListCallback<Tracks>() {
                    @Override
                    public void onSuccess(List<Tracks> list) {
                        if (list == null || list.isEmpty()){
                            // An empty library counts as a failure and goes through this
                            // callback's own onError, which reports null for the type.
                            onError(new Exception("null list"));
                            return;
                        }
                        LPPlayMusicList lp = new LPPlayMusicList();
                        lp.setAccount(getAccount());
                        TorrariaPlayHeader header = new TorrariaPlayHeader();
                        MemberData data = new MemberData();
                        // The MemberData acts as the parent entry of the list: its name becomes
                        // the header title, and covert2PlayItem turns it into the father play
                        // item.
                        data.name = "Torraria my tracks";
                        data.showType = 2;
                        header.setHeadTitle(data.name);
                        header.setMediaSource(sourceName);
                        header.setMediaType("SONGLIST-LOCAL");
                        // The header's search URL uses page size 999, or 200 on the new service,
                        // and offset 0, whatever limit and offset were passed to getMyMusic.
                        int pageSize = 999;
                        if (RhapsodyHelper.INSTANCE.hasNewStreamService()) {
                            pageSize = 200;//max=200
                        }
                        header.setSearchUrl(String.format(RhapsodyApiUrls.getLibraryTracksPagedUrl(), pageSize, 0));
                        header.setHeadType(dataType);
                        header.setFatherPlayItem(data.covert2PlayItem());
                        lp.setHeader(header);
                        List<LPPlayItem> trackList = new ArrayList<>();
                        for (Tracks tracks : list) {
                            if (tracks != null) {
                                LPPlayItem item = tracks.covert2PlayItem();
                                // Track items get step type 1; the album, artist, playlist and
                                // station branches keep the step type that covert2PlayItem sets.
                                item.setStepType(1);
                                trackList.add(item);
                            }
                        }
                        lp.setList(trackList);
                        result.setResultByType(dataType,lp,callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.setResultByType(dataType,null,callback);
                    }
                },false);
            } else
            if (dataType == 2) {
                // With showLoading false, the old path skips the cache replay. On the new service
                // getAllAlbumsInLibrary still asks TorrariaApi with loading shown.
                RhapsodyApi.getAllAlbumsInLibrary("", new ListCallback<Album>() {
                    @Override
                    public void onSuccess(List<Album> list) {
                        if (list == null || list.isEmpty()){
                            onError(new Exception("null list"));
                            return;
                        }
                        LPPlayMusicList lp = new LPPlayMusicList();
                        lp.setAccount(getAccount());
                        // Unlike the track branch, this header gets a fixed head id and title and
                        // no father play item.
                        LPPlayHeader header = new TorrariaPlayHeader();
                        header.setHeadId("Torraria My Music Albums");
                        header.setHeadTitle("Torraria My Music Albums");
                        header.setMediaSource(sourceName);
                        header.setMediaType("SONGLIST-LOCAL");
                        header.setSearchUrl(RhapsodyApiUrls.getLibraryAlbumsListUrl());
                        header.setHeadType(dataType);
                        lp.setHeader(header);
                        List<LPPlayItem> trackList = new ArrayList<>();
                        for (Album tracks : list) {
                            if (tracks != null) {
                                LPPlayItem item = tracks.covert2PlayItem();
                                trackList.add(item);
                            }
                        }
                        lp.setList(trackList);
                        result.setResultByType(dataType,lp,callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.setResultByType(dataType,null,callback);
                    }
                },false);
            } else
            if (dataType == 3) {
                RhapsodyApi.getAllArtistsInLibrary("", new ListCallback<Artist>() {
                    @Override
                    public void onSuccess(List<Artist> list) {
                        if (list == null || list.isEmpty()){
                            onError(new Exception("null list"));
                            return;
                        }
                        LPPlayMusicList lp = new LPPlayMusicList();
                        lp.setAccount(getAccount());
                        LPPlayHeader header = new TorrariaPlayHeader();
                        header.setHeadId("Torraria My Music Artists");
                        header.setHeadTitle("Torraria My Music Artists");
                        header.setMediaSource(sourceName);
                        header.setMediaType("SONGLIST-LOCAL");
                        header.setSearchUrl(RhapsodyApiUrls.getLibraryArtistsUrl());
                        header.setHeadType(dataType);
                        lp.setHeader(header);
                        List<LPPlayItem> trackList = new ArrayList<>();
                        for (Artist tracks : list) {
                            if (tracks != null) {
                                LPPlayItem item = tracks.covert2PlayItem();
                                trackList.add(item);
                            }
                        }
                        lp.setList(trackList);
                        result.setResultByType(dataType,lp,callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.setResultByType(dataType,null,callback);
                    }
                },false);
            } else
            if (dataType == 1) {
                // getAllPlaylistsInLibrary has no new-service branch, so this branch always goes
                // through SharedHttpClient and parsePlaylists.
                RhapsodyApi.getAllPlaylistsInLibrary("", new ListCallback<Playlists>() {
                    @Override
                    public void onSuccess(List<Playlists> list) {
                        if (list == null || list.isEmpty()){
                            onError(new Exception("null list"));
                            return;
                        }
                        LPPlayMusicList lp = new LPPlayMusicList();
                        lp.setAccount(getAccount());
                        LPPlayHeader header = new TorrariaPlayHeader();
                        header.setHeadId("Torraria My Music Playlists");
                        header.setHeadTitle("Torraria My Music Playlists");
                        header.setMediaSource(sourceName);
                        header.setMediaType("SONGLIST-LOCAL");
                        header.setSearchUrl(RhapsodyApiUrls.getUserPlaylistsUrl());
                        header.setHeadType(dataType);
                        lp.setHeader(header);
                        List<LPPlayItem> trackList = new ArrayList<>();
                        for (Playlists tracks : list) {
                            if (tracks != null) {
                                LPPlayItem item = tracks.covert2PlayItem();
                                trackList.add(item);
                            }
                        }
                        lp.setList(trackList);
                        result.setResultByType(dataType,lp,callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.setResultByType(dataType,null,callback);
                    }
                },false);
            } else
            if (dataType == 4) {
                // getAllStationsInLibrary has no new-service branch either, so stations always
                // come from SharedHttpClient.
                RhapsodyApi.getAllStationsInLibrary("", new ListCallback<Station>() {
                    @Override
                    public void onSuccess(List<Station> list) {
                        if (list == null || list.isEmpty()){
                            onError(new Exception("null list"));
                            return;
                        }
                        LPPlayMusicList lp = new LPPlayMusicList();
                        lp.setAccount(getAccount());
                        LPPlayHeader header = new TorrariaPlayHeader();
                        header.setHeadId("Torraria My Music Stations");
                        header.setHeadTitle("Torraria My Music Stations");
                        header.setMediaSource(sourceName);
                        header.setMediaType("SONGLIST-LOCAL");
                        header.setSearchUrl(RhapsodyApiUrls.getMeStationsUrl());
                        header.setHeadType(dataType);
                        lp.setHeader(header);
                        List<LPPlayItem> trackList = new ArrayList<>();
                        for (Station tracks : list) {
                            if (tracks != null) {
                                LPPlayItem item = tracks.covert2PlayItem();
                                trackList.add(item);
                            }
                        }
                        lp.setList(trackList);
                        result.setResultByType(dataType,lp,callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.setResultByType(dataType,null,callback);
                    }
                },false);
            }

        }

    }
}
