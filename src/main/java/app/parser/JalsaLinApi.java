/*
 * Builds signed request URLs for the radio service's web API, sends them through HttpClient2 and
 * turns the JSON replies into item lists or single values for the caller's listener. Every request
 * starts from a session user found by user(), whose API address, profile id and session id url()
 * puts in front of each path's query string. List replies go through getList or getPage, which
 * pick out the array with arrayOf, parse it with a ContentParser method and hand back the caller's
 * key and flag. The static CACHE, shared by all callers and threads, keeps the last lists and
 * names under prefixed string keys, and the readCached methods read those keys back.
 */
package app.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.galsaza.model.newiheartradio.NIHRSignUpItem;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.NIHeartRadioStreamUrlItem;
import com.zentalia.lpmdpkit.bean.LPAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.iheart.items.CustomRadioItem;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.EpisodeItem;
import app.iheart.items.FavoriteItem;
import app.iheart.items.ForYouItem;
import app.iheart.items.LiveRadioItem;
import app.iheart.items.RadioInfo2;
import app.iheart.items.RecentItem;
import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.iheart.items.SectionList;
import app.jalsalin.JalsaLinSession;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;

/**
 * The radio service's web API, for the signed-in user (the user info that the speaker gave, kept by
 * JalsaLinSession): favorites, recent stations, recommendations, genres, podcasts, search and custom
 * stations. Every answer arrives on the main thread. Lists are kept, so that the pages can show the
 * last ones at once (readCached...). The boolean that a fetch takes is handed back, unchanged, as
 * the listener's last argument.
 */
public class JalsaLinApi {
    // The paths of the service's web API: this app's own settings.
    private static final String FAVORITES = "/profiles/%s/favorites";
    /**
     * Each %s is filled by String.format with a value that has already passed through enc, so an
     * id holding a slash or a question mark stays inside its path segment.
     */
    private static final String RECENTS = "/profiles/%s/recents";
    private static final String FOR_YOU = "/profiles/%s/recommendations";
    private static final String STATIONS = "/profiles/%s/stations";
    private static final String SETTINGS = "/profiles/%s/settings";
    /**
     * Paths without %s take no id; the user is named only by the query string that url() appends.
     */
    private static final String PERFECT_FOR = "/activities";
    private static final String LIVE_GENRES = "/live/genres";
    private static final String LIVE = "/live";
    private static final String LIVE_STATION = "/live/%s";
    private static final String CUSTOM_GENRES = "/custom/genres";
    private static final String CUSTOM = "/custom";
    private static final String PODCAST_GENRES = "/podcasts/genres";
    private static final String PODCASTS = "/podcasts";
    private static final String PODCAST_EPISODES = "/podcasts/%s/episodes";
    private static final String ARTIST = "/artists/%s";
    private static final String FEATURED_STATION = "/featured/%s/station";
    private static final String STREAM = "/stations/%s/stream";
    private static final String SEARCH = "/search";
    private static final String USERS = "/users";

    /**
     * Keys are a prefix plus an id ("favorites:", "recents:", "foryou:", "artist:", "livename:",
     * "livesub:", "podcast:") or a fixed word ("perfectfor", "livegenres", "customgenres",
     * "podcastgenres"). Values are lists or strings, told apart only by the prefix. A
     * ConcurrentHashMap holds no null keys or values, so getList removes an entry rather than
     * storing a null list.
     */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    /**
     * onSuccess forwards to onSuccess5, so an implementer may override either one; one that
     * overrides neither loses the result without notice.
     */
    public interface ListListener<T> {
        default void onSuccess(List<T> items, boolean flag) {
            onSuccess5(items, flag);
        }

        default void onSuccess5(List<T> items, boolean flag) {
        }

        void onFailure(Throwable error);
    }

    /**
     * Adds no members; it can be passed wherever a ListListener is taken.
     */
    public interface FavoriteListListener<T> extends ListListener<T> {
    }

    /** One page of a list asked for by a key (a search query, a genre). */
    public interface ResultListener<T, K> {
        /**
         * Forwards to onSuccess4 in the same way that ListListener does. The key is the one the
         * request was made with, so the answer can be matched to its query when several are in
         * flight.
         */
        default void onSuccess(K key, List<T> items, boolean flag) {
            onSuccess4(key, items, flag);
        }

        default void onSuccess4(K key, List<T> items, boolean flag) {
        }

        void onFailure(K key, Throwable error);
    }

    /** One value asked for by a key (a station's or an artist's id). */
    public interface KeyedResultListener<V> {
        /**
         * The key comes first on success but last on failure, the reverse of
         * ResultListener.onFailure.
         */
        void onSuccess(String key, V value, boolean flag);

        void onFailure(Throwable error, String key);
    }

    public interface StreamUrlListener {
        /**
         * fetchStreamUrl passes an NIHeartRadioStreamUrlItem here.
         */
        void onSuccess(Object result);

        void onFailure(Throwable error);
    }

    public interface SignUpListener {
        void onSuccess(NIHRSignUpItem item);

        /**
         * createUser passes the exception's message, which can be null.
         */
        void onFailure(String description);
    }

    /**
     * Gets the array that arrayOf picked out. It may return null, which getList treats by dropping
     * the cached entry.
     */
    private interface ListParser<T> {
        List<T> parse(JSONArray array);
    }

    // --- the user's stations ---

    public static void fetchFavoriteStations(String uuid, int limit, int offset, boolean flag, ListListener<FavoriteItem> listener) {
        // user() never returns null. With no session user the item is empty, its null profileId
        // becomes "" through enc, and the path reads "/profiles//favorites".
        NIHeartRadioGetUserInfoItem user = user(uuid);
        // url() already ends in the query string, so further parameters join with "&": limit 20
        // and offset 40 give "...?profileId=p&sessionId=s&limit=20&offset=40".
        String url = url(user, String.format(FAVORITES, enc(user.profileId))) + "&limit=" + limit + "&offset=" + offset;
        // The uuid in the cache key keeps each user's favorites apart for
        // readCachedFavoriteStations.
        getList(url, ContentParser::parseFavoriteStations, "favorites:" + uuid, flag, listener);
    }

    public static List<FavoriteItem> readCachedFavoriteStations(String uuid) {
        return cached("favorites:" + uuid);
    }

    public static void fetchRecentStations(String uuid, boolean flag, ListListener<RecentItem> listener) {
        NIHeartRadioGetUserInfoItem user = user(uuid);
        getList(url(user, String.format(RECENTS, enc(user.profileId))), ContentParser::parseRecentStations, "recents:" + uuid, flag, listener);
    }

    public static void fetchForYou(String uuid, int offset, int limit, boolean flag, ListListener<ForYouItem> listener) {
        NIHeartRadioGetUserInfoItem user = user(uuid);
        // Takes offset before limit, the reverse of fetchFavoriteStations' parameters, and appends
        // them in that order.
        String url = url(user, String.format(FOR_YOU, enc(user.profileId))) + "&offset=" + offset + "&limit=" + limit;
        getList(url, ContentParser::parseForYouList, "foryou:" + uuid, flag, listener);
    }

    /** Adds a live station to the favorites. */
    public static void addToFavorites(String liveId, HttpClient2.ResultCallback callback) {
        // Same request as addLiveStationFavorite: type "LR" with the given id.
        addStationFavorite("LR", liveId, callback);
    }

    public static void addLiveStationFavorite(String liveId, HttpClient2.ResultCallback callback) {
        addStationFavorite("LR", liveId, callback);
    }

    /** Adds a station of the type (LR live, CR custom, CT talk show) to the favorites. */
    public static void addStationFavorite(String type, String id, HttpClient2.ResultCallback callback) {
        // user(null) asks the session for the user under the empty uuid "".
        NIHeartRadioGetUserInfoItem user = user(null);
        List<HttpClient2.KeyValue> form = new ArrayList<>();
        // text() turns a null value into "", so no form field carries null.
        form.add(new HttpClient2.KeyValue("type", text(type)));
        form.add(new HttpClient2.KeyValue("id", text(id)));
        HttpClient2.getInstance().postForm(url(user, String.format(FAVORITES, enc(user.profileId))), callback, null, form);
    }

    public static void playStation(String type, String id, HttpClient2.ResultCallback callback) {
        addStationFavorite(type, id, callback);
    }

    /** Removes a station of the type from the favorites. */
    public static void deleteStationFavorite(String type, String id, HttpClient2.ResultCallback callback) {
        NIHeartRadioGetUserInfoItem user = user(null);
        // Type and id are encoded one by one before url() appends the query: type "CR" and id "a
        // b" give ".../favorites/CR/a%20b?profileId=...".
        String url = url(user, String.format(FAVORITES, enc(user.profileId)) + "/" + enc(type) + "/" + enc(id));
        // delete2 takes the url as its second argument, unlike get and postForm.
        HttpClient2.getInstance().delete2(null, url, callback);
    }

    public static void updateStation(String type, String id, HttpClient2.ResultCallback callback) {
        deleteStationFavorite(type, id, callback);
    }

    /** Makes a custom station from its seed (an artist, a song or a featured station); the reply's body is its id. */
    public static void fetchRadioStationId(String artistId, String trackId, String featuredId, HttpClient2.ResultCallback callback) {
        NIHeartRadioGetUserInfoItem user = user(null);
        List<HttpClient2.KeyValue> form = new ArrayList<>();
        // Only the non-null seeds are sent; an empty string is still sent as an empty field.
        if (artistId != null) form.add(new HttpClient2.KeyValue("artistId", artistId));
        if (trackId != null) form.add(new HttpClient2.KeyValue("trackId", trackId));
        if (featuredId != null) form.add(new HttpClient2.KeyValue("featuredId", featuredId));
        HttpClient2.getInstance().postForm(url(user, String.format(STATIONS, enc(user.profileId))), callback, null, form);
    }

    /** The reply's body is the id of the featured station's custom station. */
    public static void fetchFeaturedRadioStationId(String featuredId, HttpClient2.ResultCallback callback) {
        // Only the featured id goes into the path; the user appears in the query string alone.
        HttpClient2.getInstance().get(url(user(null), String.format(FEATURED_STATION, enc(featuredId))), callback);
    }

    /** Sets the user's explicit-content setting. */
    public static void setCustomRadioValue(String uuid, String value, HttpClient2.ResultCallback callback) {
        NIHeartRadioGetUserInfoItem user = user(uuid);
        List<HttpClient2.KeyValue> form = new ArrayList<>();
        // The value is posted as given under the one field name "custom.radio".
        form.add(new HttpClient2.KeyValue("custom.radio", text(value)));
        HttpClient2.getInstance().postForm(url(user, String.format(SETTINGS, enc(user.profileId))), callback, null, form);
    }

    /** The next track of a custom station, with the skips left to the user (NIHeartRadioStreamUrlItem). */
    public static void fetchStreamUrl(String stationId, String trackId, String playedFrom, final StreamUrlListener listener) {
        // A null trackId or playedFrom still sends its parameter, with an empty value.
        String url = url(user(null), String.format(STREAM, enc(stationId))) + "&trackId=" + enc(trackId) + "&playedFrom=" + enc(playedFrom);
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                try {
                    // objectOf takes the first element when the reply is an array.
                    JSONObject o = objectOf(r);
                    NIHeartRadioStreamUrlItem item = new NIHeartRadioStreamUrlItem();
                    // optInt yields 0 for a missing or non-numeric field, so such a reply reads as
                    // no skips left.
                    item.daySkipsRemaining = o.optInt("daySkipsRemaining");
                    item.hourSkipsRemaining = o.optInt("hourSkipsRemaining");
                    listener.onSuccess(item);
                } catch (Exception e) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                listener.onFailure(e);
            }
        });
    }

    // --- browsing ---

    public static void fetchPerfectFor(ListListener<SectionList> listener) {
        // The flag is always false here, and the list is kept under the fixed key "perfectfor".
        getList(url(user(null), PERFECT_FOR), ContentParser::parseActivities, "perfectfor", false, listener);
    }

    public static void fetchLiveRadioGenres(boolean flag, ListListener<RadioInfo2> listener) {
        getList(url(user(null), LIVE_GENRES), ContentParser::parseLiveRadioGenres, "livegenres", flag, listener);
    }

    public static List<RadioInfo2> readCachedLiveRadioGenres() {
        return cached("livegenres");
    }

    public static void fetchLiveRadioByGenre(String genre, boolean flag, ResultListener<LiveRadioItem, String> listener) {
        // getPage keeps nothing in CACHE; the genre is handed back as the key.
        getPage(url(user(null), LIVE) + "&genre=" + enc(genre), ContentParser::parseLiveRadios, genre, flag, listener);
    }

    public static void fetchCustomRadioGenres(boolean flag, ListListener<RadioInfo2> listener) {
        getList(url(user(null), CUSTOM_GENRES), ContentParser::parseCustomRadioGenres, "customgenres", flag, listener);
    }

    public static List<RadioInfo2> readCachedRadioGenres() {
        return cached("customgenres");
    }

    public static void fetchCustomByGenre(String genreId, boolean flag, ResultListener<CustomRadioItem, String> listener) {
        getPage(url(user(null), CUSTOM) + "&genre=" + enc(genreId), ContentParser::parseCustomRadios, genreId, flag, listener);
    }

    public static void fetchPodcastGenres(String uuid, boolean flag, ListListener<RadioInfo2> listener) {
        // The uuid picks the user for the address, but the cache key holds no uuid, so
        // readCachedPodcastCategories returns the last list fetched for any user.
        getList(url(user(uuid), PODCAST_GENRES), ContentParser::parsePodcastsGenres, "podcastgenres", flag, listener);
    }

    public static List<RadioInfo2> readCachedPodcastCategories() {
        return cached("podcastgenres");
    }

    public static void fetchPodcastRadioGenreByCategory(String uuid, String categoryId, boolean flag, ResultListener<EpisodeInfo, String> listener) {
        getPage(url(user(uuid), PODCASTS) + "&category=" + enc(categoryId), ContentParser::parsePodcastRadios, categoryId, flag, listener);
    }

    public static void fetchPodcastEpisodes(String uuid, String podcastId, int offset, int limit, boolean flag, ListListener<EpisodeItem> listener) {
        String url = url(user(uuid), String.format(PODCAST_EPISODES, enc(podcastId))) + "&offset=" + offset + "&limit=" + limit;
        // A null cache key keeps episode pages out of CACHE, so each page is fetched anew.
        getList(url, ContentParser::parseEpisodes, null, flag, listener);
    }

    // --- search ---

    public static void searchStations(NIHeartRadioGetUserInfoItem user, String query, int offset, int limit, boolean flag, ResultListener<SearchStationItem, String> listener) {
        // The query itself is the key handed back with each page.
        getPage(searchUrl(user, "station", query, offset, limit), ContentParser::parseSearchStations, query, flag, listener);
    }

    public static void searchArtists(NIHeartRadioGetUserInfoItem user, String query, int offset, int limit, boolean flag, ResultListener<SearchArtistItem, String> listener) {
        getPage(searchUrl(user, "artist", query, offset, limit), ContentParser::parseSearchArtists, query, flag, listener);
    }

    public static void searchSongs(NIHeartRadioGetUserInfoItem user, String query, int offset, int limit, boolean flag, ResultListener<SearchSongItem, String> listener) {
        getPage(searchUrl(user, "song", query, offset, limit), ContentParser::parseSearchSongs, query, flag, listener);
    }

    /** The podcasts found also give the podcast sublabels (readCachedPodcastSublabel). */
    public static void searchPodcasts(NIHeartRadioGetUserInfoItem user, String query, int offset, int limit, boolean flag, ResultListener<SearchPodcastItem, String> listener) {
        // Wraps ContentParser.parseSearchPodcasts so that each parsed page also fills the podcast
        // sublabels before the listener sees it.
        getPage(searchUrl(user, "podcast", query, offset, limit), array -> {
            List<SearchPodcastItem> items = ContentParser.parseSearchPodcasts(array);
            if (items != null) {
                for (SearchPodcastItem item : items) {
                    // The search item's trackId serves as the key that readCachedPodcastSublabel
                    // looks up, with the artist name as the sublabel. Items with an empty trackId
                    // are left out.
                    if (item != null && !TextUtils.isEmpty(item.trackId)) CACHE.put("podcast:" + item.trackId, item.artistName);
                }
            }
            return items;
        }, query, flag, listener);
    }

    private static String searchUrl(NIHeartRadioGetUserInfoItem user, String type, String query, int offset, int limit) {
        // A null user falls back to the session user. For example, type "song", query "a&b",
        // offset 0 and limit 10 give
        // "...search?profileId=p&sessionId=s&type=song&q=a%26b&offset=0&limit=10".
        return url(user != null ? user : user(null), SEARCH) + "&type=" + type + "&q=" + enc(query) + "&offset=" + offset + "&limit=" + limit;
    }

    // --- names and sublabels of stations ---

    /** The artist's name, the sublabel of a custom station seeded by the artist. */
    public static void fetchArtistSublabel(final String artistId, final boolean flag, final KeyedResultListener<String> listener) {
        HttpClient2.getInstance().get(url(user(null), String.format(ARTIST, enc(artistId))), new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                try {
                    // optString gives "" when there is no "name", so an empty name is cached and
                    // passed on rather than reported as a failure.
                    String name = objectOf(r).optString("name");
                    CACHE.put("artist:" + artistId, name);
                    if (listener != null) listener.onSuccess(artistId, name, flag);
                } catch (Exception e) {
                    // Sends parse errors down the same path as network errors, so the listener has
                    // a single failure route.
                    onError2(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (listener != null) listener.onFailure(e, artistId);
            }
        });
    }

    public static String readCachedArtistSublabel(String artistId) {
        return cached("artist:" + artistId);
    }

    /** A live station's "name" and "description" (its sublabel). */
    public static void fetchLiveStation(final String liveId, final boolean flag, final KeyedResultListener<Map<String, String>> listener) {
        HttpClient2.getInstance().get(url(user(null), String.format(LIVE_STATION, enc(liveId))), new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                try {
                    JSONObject o = objectOf(r);
                    Map<String, String> station = new HashMap<>();
                    station.put("name", o.optString("name"));
                    station.put("description", o.optString("description"));
                    // Name and sublabel are kept under separate prefixes so that each can be read
                    // on its own; both are "" when the reply lacks them.
                    CACHE.put("livename:" + liveId, station.get("name"));
                    CACHE.put("livesub:" + liveId, station.get("description"));
                    if (listener != null) listener.onSuccess(liveId, station, flag);
                } catch (Exception e) {
                    onError2(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (listener != null) listener.onFailure(e, liveId);
            }
        });
    }

    public static String readCachedLiveStationName(String liveId) {
        return cached("livename:" + liveId);
    }

    public static String readCachedLiveStationSublabel(String liveId) {
        return cached("livesub:" + liveId);
    }

    public static String readCachedPodcastSublabel(String podcastId) {
        return cached("podcast:" + podcastId);
    }

    // --- the account ---

    public static LPAccount getLpAccount() {
        NIHeartRadioGetUserInfoItem user = user(null);
        LPAccount account = new LPAccount();
        // The source is fixed; the other fields come from the session user and are null when there
        // is none.
        account.setSource("jalsaLin");
        account.setUserId(user.profileId);
        account.setUserName(user.name);
        // The service's session id serves as the account's token.
        account.setToken(user.sessionId);
        return account;
    }

    public static void createUser(String email, String password, String zipCode, String birthYear, final SignUpListener listener) {
        List<HttpClient2.KeyValue> form = new ArrayList<>();
        form.add(new HttpClient2.KeyValue("email", text(email)));
        form.add(new HttpClient2.KeyValue("password", text(password)));
        form.add(new HttpClient2.KeyValue("zipCode", text(zipCode)));
        form.add(new HttpClient2.KeyValue("birthYear", text(birthYear)));
        HttpClient2.getInstance().postForm(ApiEndpoints.API_URL + USERS, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                NIHRSignUpItem item = new NIHRSignUpItem();
                try {
                    JSONObject o = objectOf(r);
                    // A reply without a "success" field counts as success; errors_description is
                    // "" when absent.
                    item.success = o.optBoolean("success", true);
                    item.errors_description = o.optString("errors_description");
                } catch (Exception e) {
                    item.success = true;
                }
                listener.onSuccess(item);
            }

            @Override
            public void onError2(Exception e) {
                // The listener gets only the message text, not the exception.
                listener.onFailure(e.getMessage());
            }
        }, null, form);
    }

    // --- requests and replies ---

    private static NIHeartRadioGetUserInfoItem user(String uuid) {
        // A null uuid is turned into "" before the session lookup.
        NIHeartRadioGetUserInfoItem user = JalsaLinSession.getInstance().getUserInfo(uuid == null ? "" : uuid);
        // The empty fallback lets callers read fields without null checks; its fields may be null,
        // which is why enc and text map null to "".
        return user != null ? user : new NIHeartRadioGetUserInfoItem();
    }

    /** The path under the user's API address, signed in with the user's profile and session. */
    private static String url(NIHeartRadioGetUserInfoItem user, String path) {
        // apiUrl is filled per country by JalsaLinManager.fetchLocationConfig; while it is empty,
        // the default ApiEndpoints.API_URL is used.
        String base = TextUtils.isEmpty(user.apiUrl) ? ApiEndpoints.API_URL : user.apiUrl;
        // The query string starts here, so callers append only "&" parameters, and a path given
        // here must not contain its own "?".
        return base + path + "?profileId=" + enc(user.profileId) + "&sessionId=" + enc(user.sessionId);
    }

    private static String enc(String value) {
        // Uri.encode percent-encodes everything but letters, digits and a few marks, so "a/b"
        // becomes "a%2Fb" and stays one path segment.
        return value == null ? "" : Uri.encode(value);
    }

    /**
     * Used for form values, which are passed on without encoding.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cached(String key) {
        // The cast is unchecked. A key read as the wrong type fails with ClassCastException where
        // the caller assigns the result; a missing key gives null.
        return (T) CACHE.get(key);
    }

    private static <T> void getList(String url, final ListParser<T> parser, final String cacheKey, final boolean flag, final ListListener<T> listener) {
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                List<T> items;
                try {
                    // Any exception from arrayOf or the parser goes to onError2 and returns, so
                    // the listener gets only onFailure and the cache is left as it was.
                    items = parser.parse(arrayOf(r));
                } catch (Exception e) {
                    onError2(e);
                    return;
                }
                // A null cacheKey, as fetchPodcastEpisodes passes, skips caching entirely.
                if (cacheKey != null) {
                    // A null list removes the old entry, so readCached returns null afterwards
                    // instead of a stale list.
                    if (items != null) CACHE.put(cacheKey, items);
                    else CACHE.remove(cacheKey);
                }
                // The listener gets the parsed list even when it is null.
                if (listener != null) listener.onSuccess(items, flag);
            }

            @Override
            public void onError2(Exception e) {
                if (listener != null) listener.onFailure(e);
            }
        });
    }

    private static <T> void getPage(String url, final ListParser<T> parser, final String key, final boolean flag, final ResultListener<T, String> listener) {
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback<HttpResult>() {
            @Override
            public void onSuccess2(HttpResult r) {
                List<T> items;
                try {
                    items = parser.parse(arrayOf(r));
                } catch (Exception e) {
                    onError2(e);
                    return;
                }
                // Unlike getList, nothing is cached; the key and flag go back to the listener
                // unchanged.
                if (listener != null) listener.onSuccess(key, items, flag);
            }

            @Override
            public void onError2(Exception e) {
                if (listener != null) listener.onFailure(key, e);
            }
        });
    }

    // A reply's list is the reply itself or the first array in it.
    private static JSONArray arrayOf(HttpResult r) throws JSONException {
        // A null reply becomes a JSONException, so it takes the same failure path as bad JSON.
        if (r == null) throw new JSONException("no reply");
        // nextValue reads only the first JSON value of the body; an empty body throws
        // JSONException.
        Object value = new JSONTokener(r.body).nextValue();
        if (value instanceof JSONArray) return (JSONArray) value;
        if (!(value instanceof JSONObject)) throw new JSONException("not a list: " + r.body);
        JSONObject object = (JSONObject) value;
        // A wrapper object yields the first array field found while iterating its keys:
        // {"total":3,"hits":[...]} gives the hits array.
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object field = object.opt(keys.next());
            if (field instanceof JSONArray) return (JSONArray) field;
        }
        // An object with no array field gives an empty list rather than an error.
        return new JSONArray();
    }

    private static JSONObject objectOf(HttpResult r) throws JSONException {
        if (r == null) throw new JSONException("no reply");
        Object value = new JSONTokener(r.body).nextValue();
        // An array reply gives its first element; an empty array makes getJSONObject throw, which
        // callers report as a failure.
        if (value instanceof JSONArray) return ((JSONArray) value).getJSONObject(0);
        if (!(value instanceof JSONObject)) throw new JSONException("not an object: " + r.body);
        return (JSONObject) value;
    }
}
