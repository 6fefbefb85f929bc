package app.veltabex;

import android.text.TextUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.playlist.TagsItem;
import com.galsaza.model.veltabex.search.SearchAlbumsData;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.search.SearchArticlesData;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsData;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.net.https.NoOpCallback;
import app.net.https.HttpResult;
import app.net.https.SharedHttpClient;
import app.upnp.AlarmService;
import upnp.callback.ResultCallback;
import app.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the Veltabex catalogue. Each list request builds its URL from VeltabexUrls,
 * answers from VeltabexRequestCache when an entry for that URL exists, then fetches with the shared
 * HTTP client and overwrites that entry.
 */
public class VeltabexApi {

    /**
     * Callback for list requests. onSuccess can run twice per request, once with cached data and
     * once with fresh data. onError receives 500 when a body is not valid JSON, and a negative
     * per-endpoint code when the request itself fails.
     */
    public interface ItemsCallback {

        void onSuccess(List<VeltabexBaseItem> items);
        void onError(Throwable error, int code);
    }

    /**
     * Callback for the logout request. Unlike ItemsCallback, onError carries no code, only an
     * exception with a message.
     */
    public interface UserInfoCallback {

        void onSuccess(VeltabexGetUserInfoItem item);
        void onError(Throwable error);
    }

    /**
     * Returns null when the object is null, when "items" is missing or null, or when any entry is
     * not a JSON object. An empty array gives an empty list. Entries that parseTrackPurchase turns
     * into null are dropped, so the list can be shorter than the array.
     */
    private static List<VeltabexBaseItem> parseBaseItems(JSONObject object) {

        if(object == null) return null;

        if(object.isNull("items")) return null;

        try {
            JSONArray items = object.getJSONArray("items");

            if(items == null) return null;

            List<VeltabexBaseItem> baseItems = new ArrayList<>();

            int size = items.length();

            for(int i =0; i<size; i++){

                VeltabexBaseItem item = parseTrackPurchase(items.getJSONObject(i));

                if(item != null) baseItems.add(item);
            }

            return baseItems;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Precondition: callback must be non-null. The success and parse-error paths call it without a
     * check, and only onError2 guards it.
     */
    public static void getReleases(int limit, int offset, ItemsCallback callback) {

        final String url = VeltabexUrls.getReleasesUrl(limit, offset);

        // A cached response is delivered first; the network request below then refreshes it.
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null ) {

            String urlCache = body.searchUrl;

            // The cached entry is used only when its searchUrl is non-empty. Otherwise only the
            // network result reaches the caller.
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbums(object, "");
                    // This is the first of up to two onSuccess calls for one request, so callers
                    // must accept this list being replaced by the network result.
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "releae url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {

                // A null result goes through onError2 so it reaches the caller with this
                // endpoint's code rather than as a parse error.
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult response = (HttpResult) o;

                try {

                    String content = response.body;

                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    // The body is stored as bytes in the platform default charset and read back
                    // with new String in the same default, so a change to the encoding on one side
                    // must be made on the other too.
                    body1.content = content.getBytes();

                    // The response is saved before it is parsed, so a body that fails to parse is
                    // still stored and is read back on the next call for this URL.
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbums(object, "");
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    // Each endpoint reports transport failure with its own negative code, so the
                    // caller can tell which request failed. Parse failures use 500 instead.
                    callback.onError(e, -1001);
                }
            }
        });
    }

    /**
     * A null callback is allowed. The logout is still sent when a service exists, and its result
     * is dropped.
     */
    public static void logout(String userName, UserInfoCallback callback) {

        AlarmService apiService = ZentaliaApplication.instance.getServiceProvider();
        // Without a service provider no request can be made, so the failure is reported at once.
        if (apiService == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }

        apiService.logoutVeltabex(userName, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                // Every service error is reported as the same logout failure, and the original
                // throwable is not passed on.
                if (callback != null) {
                    callback.onError(new Exception("User Logout Failed."));
                }
            }

            @Override
            public void onSuccess(final Map response) {
                if (callback != null) {
                    String value = response.get("Result").toString();
                    // An empty "Result" string counts as failure and is not passed to
                    // parseUserInfoMessage.
                    if (TextUtils.isEmpty(value)) {
                        callback.onError(new Exception("getVeltabexLogout empty"));
                        return;
                    }

                    VeltabexGetUserInfoItem item = parseUserInfoMessage(value);
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * The list passed to onSuccess holds zero or one item, because parsePurchases yields a single
     * item for the whole response.
     */
    public static void searchPurchases(ItemsCallback callback) {

        final String url = VeltabexUrls.getPurchasesUrl();

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {

                    List<VeltabexBaseItem> items = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(content);
                    VeltabexBaseItem item = parsePurchases(jsonObject);

                    if (item != null) items.add(item);

                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        AppLogger.d("PLAYER-UI", "searchPurchases url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    List<VeltabexBaseItem> items = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(content);
                    VeltabexBaseItem item = parsePurchases(jsonObject);

                    // A null parse result gives an empty list rather than an error.
                    if(item != null) items.add(item);

                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1028);
                }
            }
        });
    }

    /**
     * Copies each field that is present and non-null, and absent fields keep the item's defaults.
     * A type mismatch throws out of the try block, which leaves later fields unset. The partly
     * filled item is still returned, so non-null input never gives null.
     */
    private static VeltabexBaseItem parsePlaylist(JSONObject object) {

        if (object == null) return null;

        VeltabexPlaylistItem item = new VeltabexPlaylistItem();

        try {

            // Both a missing and a null "tags" are skipped. Null entries and entries that
            // parseTags rejects are dropped.
            if(!object.isNull("tags"))
            {
                JSONArray tags = object.getJSONArray("tags");

                if(tags != null) {
                    int count = tags.length();
                    for (int n = 0; n < count; n++) {

                        JSONObject object3 = tags.getJSONObject(n);

                        if (object3 != null) {
                            TagsItem tagsItem = parseTags(object3);
                            if (tagsItem != null) item.mTagsList.add(tagsItem);
                        }
                    }
                }
            }

            if(!object.isNull("tracks_count"))
            {
                item.tracks_count = object.getString("tracks_count");
            }

            if(!object.isNull("public_at"))
            {
                item.public_at = object.getString("public_at");
            }

            // Same rule as tags: null entries and entries that parseGenre rejects are left out of
            // mGenresList.
            if(!object.isNull("genres"))
            {
                JSONArray genres = object.getJSONArray("genres");

                if(genres != null) {

                    int count = genres.length();

                    for (int m = 0; m < count; m++) {
                        JSONObject object2 = genres.getJSONObject(m);
                        if (object2 != null) {
                            GenresItem genresItem = parseGenre(object2);
                            if (genresItem != null) item.mGenresList.add(genresItem);
                        }
                    }
                }
            }

            if(!object.isNull("images150"))
            {
                JSONArray array = object.getJSONArray("images150");

                if(array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        // Entry i goes to slot i, so positions follow the JSON array. An empty
                        // string leaves that slot at its default rather than shifting later
                        // entries down.
                        String string = array.getString(i);

                        if (!StringUtils.isEmpty(string)) {
                            item.image_small[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("is_collaborative"))
            {
                item.is_collaborative = object.getBoolean("is_collaborative");
            }

            if(!object.isNull("images300"))
            {
                JSONArray array = object.getJSONArray("images300");

                if(array != null) {

                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        String string = array.getString(i);

                        if (!StringUtils.isEmpty(string)) {
                            item.image_large[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("users_count"))
            {
                item.users_count = object.getString("users_count");
            }

            if(!object.isNull("id"))
            {
                item.id = object.getString("id");
            }

            if(!object.isNull("duration"))
            {
                String duration = object.getString("duration");

                // The duration is set only when ByteUtils.isDigitsOnly accepts the string, so for
                // example "245" becomes 245. Any other string leaves the duration at its default.
                if(ByteUtils.isDigitsOnly(duration)) {

                    item.setDuration( Long.parseLong(duration) );
                }
            }

            if(!object.isNull("updated_at"))
            {
                item.updated_at = object.getString("updated_at");
            }

            if(!object.isNull("is_featured"))
            {
                item.is_featured = object.getBoolean("is_featured");
            }

            if(!object.isNull("is_public"))
            {
                item.is_public = object.getBoolean("is_public");
            }

            if(!object.isNull("description"))
            {
                item.description = object.getString("description");
            }

            if(!object.isNull("is_published"))
            {
                item.is_published = object.getBoolean("is_published");
            }

            if(!object.isNull("name"))
            {
                item.name = object.getString("name");
            }

            if(!object.isNull("images"))
            {
                JSONArray array = object.getJSONArray("images");

                if(array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        String string = array.getString(i);
                        if (!StringUtils.isEmpty(string)) {
                            item.image_thumbnail[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("created_at"))
            {
                item.created_at = object.getString("created_at");
            }

            // Only the owner's id and name are read, and other owner fields are ignored.
            if(!object.isNull("owner"))
            {
                JSONObject object2 = object.getJSONObject("owner");

                if(!object2.isNull("id"))
                {
                    item.owner_id = object2.getString("id");
                }

                if(!object2.isNull("name"))
                {
                    item.owner_name = object2.getString("name");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return item;
    }

    public static void searchPlaylists(int limit, int offset, ItemsCallback callback) {

        // The URL builder takes offset before limit, which is the reverse of this method's
        // parameter order.
        final String url = VeltabexUrls.getPlaylistsUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parsePlaylists(object);
                    callback.onSuccess(baseItems);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "searchVeltabexPlaylists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult response = (HttpResult) o;

                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parsePlaylists(object);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1002);
                }
            }
        });
    }

    /**
     * Returns null for a null object or when "items" is missing, null or empty, so an empty page
     * gives null rather than an empty SearchAlbumsData. In that case the limit, offset and total
     * already read are discarded. If an entry is not a JSON object, the exception ends the loop
     * and the data holds only the items before it.
     */
    private static SearchAlbumsData parseAlbumsData(JSONObject object) {

        if(object == null) return null;

        SearchAlbumsData data = new SearchAlbumsData();
        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchAlbumsItem item = parseSearchAlbum(obj);

                if(item != null) data.mAlbumItemsList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void loadAlbumList(int limit, int offset, ItemsCallback callback) {

        // The URL builder takes offset before limit, which is the reverse of this method's
        // parameter order.
        final String url = VeltabexUrls.getAlbumListUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> albumsList = parseAlbumsTertiary(jsonObject);
                    callback.onSuccess(albumsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "request url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(),url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> albumsList = parseAlbumsTertiary(jsonObject);
                    callback.onSuccess(albumsList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1005);
                }
            }
        });
    }

    /**
     * Same rules as parseAlbumsData. It returns null when "items" is missing or empty, and a bad
     * entry keeps only the articles parsed before it.
     */
    private static SearchArticlesData parseArticlesData(JSONObject object) {

        if(object == null) return null;

        SearchArticlesData data = new SearchArticlesData();

        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchArticlesItem item = parseArticleItem(obj);

                if(item != null) data.mArticlesItemList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static void searchSelectedByMedia(int limit, int offset, ItemsCallback callback) {

        // The URL builder takes offset before limit, which is the reverse of this method's
        // parameter order.
        final String url = VeltabexUrls.getSelectedByMediaUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbumsSecondary(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }

        }

        AppLogger.d("PLAYER-UI", "searchSelectedByTheMedia url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {

            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbumsSecondary(jsonObject);
                    callback.onSuccess(baseItems);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1006);
                }
            }
        });
    }

    private static SearchArticlesItem parseArticleItem(JSONObject object) {

        if(object == null) return null;

        SearchArticlesItem item = new SearchArticlesItem();

        return item;
    }

    public static void searchSimilarArtists(String artistId, int limit, int offset, ItemsCallback callback) {

        // The URL builder takes offset before limit. The cache is looked up by the full URL, so
        // each artist and page is stored separately.
        final String url = VeltabexUrls.getSimilarArtistsUrl(offset, limit, artistId);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseArtists(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }

        }

        AppLogger.d("PLAYER-UI", "searchSimilarArtists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {

            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseArtists(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1016);
                }
            }
        });

    }

    /**
     * Same rules as parseAlbumsData. It returns null when "items" is missing or empty, and a bad
     * entry keeps only the artists parsed before it.
     */
    private static SearchArtistsData parseArtistsData(JSONObject object) {

        if(object == null) return null;

        SearchArtistsData data = new SearchArtistsData();

        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchArtistsItem item = parseSearchArtist(obj);

                if(item != null) data.mArtistsItemList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static void searchStreamingCharts(int limit, int offset, ItemsCallback callback) {

        // The URL builder takes offset before limit, which is the reverse of this method's
        // parameter order.
        final String url = VeltabexUrls.getStreamingChartsUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    List<VeltabexBaseItem> albumsList = parseAlbumsPrimary(jsonObject);
                    callback.onSuccess(albumsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "searchStreamingCharts url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(),url, new NoOpCallback() {
                    @Override
                    public void onSuccess2(Object o) {
                        if(o == null) {
                            onError2(new Exception("err"));
                            return;
                        }
                        HttpResult response = (HttpResult) o;
                        try {
                            String content = response.body;
                            VeltabexRequestBody body1 = new VeltabexRequestBody();
                            body1.searchUrl = url;
                            body1.content = content.getBytes();
                            VeltabexRequestCache.getInstance().save(body1);

                            JSONObject jsonObject = new JSONObject(content);
                            List<VeltabexBaseItem> albumsList = parseAlbumsPrimary(jsonObject);
                            callback.onSuccess(albumsList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(new Exception(e.getMessage()), 500);
                        }
                    }

                    @Override
                    public void onError2(Exception e) {
                        if(callback != null) {
                            callback.onError(e, -1003);
                        }
                    }
                });
    }

}
