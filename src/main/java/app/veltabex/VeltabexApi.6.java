package app.veltabex;

import app.log.AppLogger;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesAlbumItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchTracksData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeltabexApi
{

    /**
     * Callback for the list requests in this class. Which method fires depends on the path:
     * transport failures, parse failures and successful parses each report differently.
     */
    public interface ItemsCallback
    {
        /**
         * Transport failures carry a negative code that identifies the request: -1013 for
         * playlists, -1011 for tracks, -1004 for the cached fetch and -1008 for the query search.
         * A JSON parse failure always reports 500.
         */
        void onError(Throwable throwable, int code);

        /**
         * The list can be null, for example when the searched section is absent from the response.
         * Callers must handle null as well as an empty list.
         */
        void onSuccess(List<VeltabexBaseItem> songsList);
    }

    /**
     * The parameter order is key, limit, offset. The URL builder takes offset, limit, key, and
     * searchQuery takes limit, offset, key. Swapping two ints still compiles, so check the order
     * at each call.
     */
    public static void searchPlaylists(String key, int limit, int offset, ItemsCallback callback)
    {
        String url = VeltabexUrls.searchPlaylistsUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchAllPlaylists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1013);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                // A null result is sent through onError2, so the caller sees the transport code
                // -1013 rather than 500.
                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    JSONObject jo = new JSONObject(result.body);
                    // isNull is true both when the key is missing and when it holds JSON null.
                    // Either way this reports success with a null list, not an empty one.
                    if (jo.isNull("playlists"))
                    {
                        callback.onSuccess(null);
                        return;
                    }

                    // The list holds at most one element: the whole playlists container, not one
                    // entry per playlist.
                    List<VeltabexBaseItem> veltabexList = new ArrayList<>();
                    SearchPlaylistsData playlistsData = parseSearchPlaylistsData(jo.getJSONObject("playlists"));
                    if (playlistsData != null)
                    {
                        veltabexList.add(playlistsData);
                    }
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Only the message of the parse failure is passed on, not the original
                    // exception.
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }

    /**
     * Maps one purchased-album object onto a VeltabexPurchasesAlbumItem. Returns null only for null
     * input.
     */
    private static VeltabexBaseItem parseAlbumPurchase(JSONObject jo)
    {
        if (jo == null) return null;
        VeltabexBaseItem item = null;

        try
        {
            // The item exists before any field is read. A JSONException part way through therefore
            // returns a partly filled item, with every field after the failing one left at its
            // default.
            item = new VeltabexPurchasesAlbumItem();
            // Every read is guarded by isNull, so missing or null keys leave the field at its
            // default instead of throwing.
            if (!jo.isNull("tracks_count")) ((VeltabexPurchasesAlbumItem) item).tracks_count = jo.getString("tracks_count");

            if (!jo.isNull("genre"))
            {
                // Nested objects such as genre, image, label and artist are flattened into
                // prefixed fields on the item, for example genre.id becomes genre_id.
                JSONObject parseObject = jo.getJSONObject("genre");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).genre_id = parseObject.getString("id");
                if (!parseObject.isNull("color")) ((VeltabexPurchasesAlbumItem) item).genre_color = parseObject.getString("color");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).genre_name = parseObject.getString("name");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).genre_slug = parseObject.getString("slug");
            }

            if (!jo.isNull("articles"))
            {
                JSONArray articlesArray = jo.getJSONArray("articles");
                if (articlesArray != null)
                {
                    int size = articlesArray.length();
                    for (int i = 0; i < size; i++)
                    {
                        // Articles that parse to null are skipped, so the article list can be
                        // shorter than the JSON array.
                        SearchArticlesItem articlesItem = parseSearchArticle(articlesArray.getJSONObject(i));
                        if (articlesItem != null) ((VeltabexPurchasesAlbumItem) item).mArticlesList.add(articlesItem);
                    }
                }
            }

            if (!jo.isNull("image"))
            {
                JSONObject parseObject = jo.getJSONObject("image");
                if (!parseObject.isNull("thumbnail")) ((VeltabexPurchasesAlbumItem) item).image_thumbnail = parseObject.getString("thumbnail");
                if (!parseObject.isNull("small")) ((VeltabexPurchasesAlbumItem) item).image_small = parseObject.getString("small");
                if (!parseObject.isNull("large")) ((VeltabexPurchasesAlbumItem) item).image_large = parseObject.getString("large");
            }
            if (!jo.isNull("media_count")) ((VeltabexPurchasesAlbumItem) item).media_count = jo.getString("media_count");

            if (!jo.isNull("label"))
            {
                JSONObject parseObject = jo.getJSONObject("label");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).label_id = parseObject.getString("id");
                if (!parseObject.isNull("supplier_id")) ((VeltabexPurchasesAlbumItem) item).label_supplier_id = parseObject.getString("supplier_id");
                if (!parseObject.isNull("albums_count")) ((VeltabexPurchasesAlbumItem) item).label_albums_count = parseObject.getString("albums_count");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).label_name = parseObject.getString("name");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).label_slug = parseObject.getString("slug");
            }

            if (!jo.isNull("id")) ((VeltabexPurchasesAlbumItem) item).id = jo.getString("id");
            if (!jo.isNull("duration")) ((VeltabexPurchasesAlbumItem) item).duration = jo.getString("duration");
            if (!jo.isNull("released_at")) ((VeltabexPurchasesAlbumItem) item).released_at = jo.getString("released_at");
            if (!jo.isNull("release_date_original")) ((VeltabexPurchasesAlbumItem) item).release_date_original = jo.getString("release_date_original");
            if (!jo.isNull("title")) ((VeltabexPurchasesAlbumItem) item).title = jo.getString("title");

            if (!jo.isNull("artist"))
            {
                JSONObject parseObject = jo.getJSONObject("artist");
                if (!parseObject.isNull("picture")) ((VeltabexPurchasesAlbumItem) item).artist_picture = parseObject.getString("picture");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).artist_id = parseObject.getString("id");
                if (!parseObject.isNull("albums_count")) ((VeltabexPurchasesAlbumItem) item).artist_albums_count = parseObject.getString("albums_count");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).artist_name = parseObject.getString("name");
                if (!parseObject.isNull("image")) ((VeltabexPurchasesAlbumItem) item).artist_image = parseObject.getString("image");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).artist_slug = parseObject.getString("slug");
            }

            if (!jo.isNull("veltabex_id")) ((VeltabexPurchasesAlbumItem) item).veltabex_id = jo.getString("veltabex_id");
            if (!jo.isNull("popularity")) ((VeltabexPurchasesAlbumItem) item).popularity = jo.getString("popularity");
            // The flags are read with getBoolean, so a value of another type throws and ends
            // parsing of this item at that point.
            if (!jo.isNull("purchasable")) ((VeltabexPurchasesAlbumItem) item).purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) ((VeltabexPurchasesAlbumItem) item).streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable")) ((VeltabexPurchasesAlbumItem) item).previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) ((VeltabexPurchasesAlbumItem) item).sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) ((VeltabexPurchasesAlbumItem) item).downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) ((VeltabexPurchasesAlbumItem) item).displayable = jo.getBoolean("displayable");
            if (!jo.isNull("purchasable_at")) ((VeltabexPurchasesAlbumItem) item).purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) ((VeltabexPurchasesAlbumItem) item).streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) ((VeltabexPurchasesAlbumItem) item).maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) ((VeltabexPurchasesAlbumItem) item).maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) ((VeltabexPurchasesAlbumItem) item).hires = jo.getBoolean("hires");
            if (!jo.isNull("purchased_at")) ((VeltabexPurchasesAlbumItem) item).purchased_at = jo.getString("purchased_at");
            if (!jo.isNull("order_id")) ((VeltabexPurchasesAlbumItem) item).order_id = jo.getString("order_id");
            if (!jo.isNull("order_line_id")) ((VeltabexPurchasesAlbumItem) item).order_line_id = jo.getString("order_line_id");
            if (!jo.isNull("hires_purchased")) ((VeltabexPurchasesAlbumItem) item).hires_purchased = jo.getBoolean("hires_purchased");
        }
        catch (JSONException e)
        {
            // The exception is only printed. The caller still receives the partial item.
            e.printStackTrace();
        }

        return item;
    }

    /**
     * The parameter order is key, limit, offset, as in searchPlaylists.
     */
    public static void searchTracks(String key, int limit, int offset, ItemsCallback callback)
    {
        String url = VeltabexUrls.searchTracksUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchAllTracks url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1011);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                if (o == null)
                {
                    // A null result is reported through onError2 with code -1011.
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    JSONObject jo = new JSONObject(result.body);
                    // A missing or null "tracks" section is reported as success with a null list.
                    if (jo.isNull("tracks"))
                    {
                        callback.onSuccess(null);
                        return;
                    }

                    // Like the playlist search, this yields at most one element, the whole tracks
                    // container.
                    List<VeltabexBaseItem> veltabexList = new ArrayList<>();
                    SearchTracksData tracksData = parseSearchTracksData(jo.getJSONObject("tracks"));
                    if (tracksData != null)
                    {
                        veltabexList.add(tracksData);
                    }
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }

    /**
     * Turns the "items" array into a list of album purchases. Returns null for null input, a
     * missing "items" key or any parse failure. An empty array gives an empty list.
     */
    private static List<VeltabexBaseItem> parseAlbumPurchases(JSONObject jo)
    {
        if (jo == null)
        {
            return null;
        }
        if (jo.isNull("items"))
        {
            return null;
        }

        try
        {
            JSONArray parseArray = jo.getJSONArray("items");
            if (parseArray == null)
            {
                return null;
            }

            List<VeltabexBaseItem> purchasesList = new ArrayList<>();
            int size = parseArray.length();

            for (int i = 0; i < size; i++)
            {
                // If an element is not a JSON object, getJSONObject throws, the whole call returns
                // null and items already parsed are dropped. Failures inside parseAlbumPurchase do
                // not do this, because it catches its own exception.
                VeltabexBaseItem item = parseAlbumPurchase(parseArray.getJSONObject(i));
                if (item != null)
                {
                    purchasesList.add(item);
                }
            }

            return purchasesList;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Reached only after a JSONException.
        return null;
    }

    // Delivers a cached response first if there is one, then requests the URL and refreshes the cache.
    public static void fetchWithCache(int limit, int offset, ItemsCallback callback)
    {
        // The URL depends on offset and limit and also serves as the cache key, so each page is
        // cached separately.
        String url = VeltabexUrls.fetchUrl(offset, limit);
        VeltabexRequestBody requestBody = VeltabexRequestCache.getInstance().load(url);
        if (requestBody != null)
        {
            // A cache entry counts only if its stored URL is non-empty.
            if (requestBody.searchUrl != null && requestBody.searchUrl.length() > 0)
            {
                // The cached bytes are decoded with the platform default charset. This matches the
                // getBytes call used when saving, so both must change together.
                String content = new String(requestBody.content);
                JSONObject jo = null;
                try
                {
                    jo = new JSONObject(content);
                    List<VeltabexBaseItem> purchasesList = parseAlbumsSecondary(jo);
                    // On a cache hit the callback fires here and fires again when the network
                    // request below completes. Callers must accept two deliveries, and the second
                    // replaces the first.
                    callback.onSuccess(purchasesList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A cached body that fails to parse reports 500, but the network request below
                    // is still sent.
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("MUZO-UI", "request url = " + url);
        // The request is sent on every call, whether or not the cache hit.
        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onSuccess2(Object o)
            {

                // A null result is reported through onError2 with code -1004.
                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    String content = result.body;

                    // The raw body is written to the cache before it is parsed.
                    VeltabexRequestBody requestBody = new VeltabexRequestBody();
                    requestBody.searchUrl = url;
                    // Encoded with the platform default charset, matching the decode on the cached
                    // path.
                    requestBody.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(requestBody);

                    JSONObject jo = new JSONObject(content);
                    List<VeltabexBaseItem> purchasesList = parseAlbumsSecondary(jo);

                    // Like the cached path, this calls the callback without a null check, so
                    // callback must be non-null. Only the transport-error path tolerates null.
                    callback.onSuccess(purchasesList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1004);
                }
            }
        });
    }

    /**
     * Maps one purchased-track object onto a VeltabexPurchasesTrackItem. Like the album parser, it
     * returns null only for null input and returns a partly filled item when a read throws.
     */
    private static VeltabexBaseItem parseTrackPurchase(JSONObject jo)
    {
        if (jo == null) return null;
        VeltabexBaseItem item = null;

        try
        {
            item = new VeltabexPurchasesTrackItem();

            if (!jo.isNull("id")) ((VeltabexPurchasesTrackItem) item).id = jo.getString("id");
            if (!jo.isNull("composer"))
            {
                JSONObject parseObject = jo.getJSONObject("composer");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).composer_id = parseObject.getString("id");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesTrackItem) item).composer_name = parseObject.getString("name");
            }
            // "performers" is kept as a raw string. The structured "performer" object is read
            // separately into performer_id and performer_name.
            if (!jo.isNull("performers")) ((VeltabexPurchasesTrackItem) item).performers = jo.getString("performers");
            if (!jo.isNull("duration")) ((VeltabexPurchasesTrackItem) item).duration = jo.getString("duration");
            if (!jo.isNull("title")) ((VeltabexPurchasesTrackItem) item).title = jo.getString("title");
            // Album fields are flattened with an album_ prefix, and nested album objects get a
            // double prefix, for example album.genre.id becomes album_genre_id.
            if (!jo.isNull("album"))
            {
                JSONObject parseObject = jo.getJSONObject("album");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_id = parseObject.getString("id");
                if (!parseObject.isNull("genre"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("genre");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_genre_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("color")) ((VeltabexPurchasesTrackItem) item).album_genre_color = parseObject2.getString("color");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_genre_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_genre_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("tracks_count")) ((VeltabexPurchasesTrackItem) item).album_tracks_count = parseObject.getString("tracks_count");
                if (!parseObject.isNull("duration")) ((VeltabexPurchasesTrackItem) item).album_duration = parseObject.getString("duration");
                if (!parseObject.isNull("released_at")) ((VeltabexPurchasesTrackItem) item).album_released_at = parseObject.getString("released_at");
                // The album's original release date goes into the unprefixed field. No top-level
                // key fills this field for the track itself.
                if (!parseObject.isNull("release_date_original")) ((VeltabexPurchasesTrackItem) item).release_date_original = parseObject.getString("release_date_original");
                if (!parseObject.isNull("title")) ((VeltabexPurchasesTrackItem) item).album_title = parseObject.getString("title");
                if (!parseObject.isNull("image"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("image");
                    if (!parseObject2.isNull("thumbnail")) ((VeltabexPurchasesTrackItem) item).album_image_thumbnail = parseObject2.getString("thumbnail");
                    if (!parseObject2.isNull("small")) ((VeltabexPurchasesTrackItem) item).album_image_small = parseObject2.getString("small");
                    if (!parseObject2.isNull("large")) ((VeltabexPurchasesTrackItem) item).album_image_large = parseObject2.getString("large");
                }
                if (!parseObject.isNull("media_count")) ((VeltabexPurchasesTrackItem) item).album_media_count = parseObject.getString("media_count");
                if (!parseObject.isNull("label"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("label");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_label_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("supplier_id")) ((VeltabexPurchasesTrackItem) item).album_label_supplier_id = parseObject2.getString("supplier_id");
                    if (!parseObject2.isNull("albums_count")) ((VeltabexPurchasesTrackItem) item).album_label_albums_count = parseObject2.getString("albums_count");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_label_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_label_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("artist"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("artist");
                    if (!parseObject2.isNull("picture")) ((VeltabexPurchasesTrackItem) item).album_artist_picture = parseObject2.getString("picture");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_artist_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("albums_count")) ((VeltabexPurchasesTrackItem) item).album_artist_albums_count = parseObject2.getString("albums_count");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_artist_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("image")) ((VeltabexPurchasesTrackItem) item).album_artist_image = parseObject2.getString("image");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_artist_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("veltabex_id")) ((VeltabexPurchasesTrackItem) item).album_veltabex_id = parseObject.getString("veltabex_id");
                if (!parseObject.isNull("popularity")) ((VeltabexPurchasesTrackItem) item).album_popularity = parseObject.getString("popularity");
                if (!parseObject.isNull("purchasable")) ((VeltabexPurchasesTrackItem) item).album_purchasable = parseObject.getBoolean("purchasable");
                if (!parseObject.isNull("streamable")) ((VeltabexPurchasesTrackItem) item).album_streamable = parseObject.getBoolean("streamable");
                if (!parseObject.isNull("previewable")) ((VeltabexPurchasesTrackItem) item).album_previewable = parseObject.getBoolean("previewable");
                if (!parseObject.isNull("sampleable")) ((VeltabexPurchasesTrackItem) item).album_sampleable = parseObject.getBoolean("sampleable");
                if (!parseObject.isNull("downloadable")) ((VeltabexPurchasesTrackItem) item).album_downloadable = parseObject.getBoolean("downloadable");
                if (!parseObject.isNull("displayable")) ((VeltabexPurchasesTrackItem) item).album_displayable = parseObject.getBoolean("displayable");
                if (!parseObject.isNull("purchasable_at")) ((VeltabexPurchasesTrackItem) item).album_purchasable_at = parseObject.getString("purchasable_at");
                if (!parseObject.isNull("streamable_at")) ((VeltabexPurchasesTrackItem) item).album_streamable_at = parseObject.getString("streamable_at");
                if (!parseObject.isNull("maximum_sampling_rate")) ((VeltabexPurchasesTrackItem) item).album_maximum_sampling_rate = parseObject.getString("maximum_sampling_rate");
                if (!parseObject.isNull("maximum_bit_depth")) ((VeltabexPurchasesTrackItem) item).album_maximum_bit_depth = parseObject.getString("maximum_bit_depth");
                if (!parseObject.isNull("hires")) ((VeltabexPurchasesTrackItem) item).album_hires = parseObject.getBoolean("hires");
            }
            if (!jo.isNull("performer"))
            {
                JSONObject parseObject = jo.getJSONObject("performer");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).performer_id = parseObject.getString("id");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesTrackItem) item).performer_name = parseObject.getString("name");
            }
            if (!jo.isNull("copyright")) ((VeltabexPurchasesTrackItem) item).copyright = jo.getString("copyright");
            if (!jo.isNull("media_number")) ((VeltabexPurchasesTrackItem) item).media_number = jo.getString("media_number");
            if (!jo.isNull("track_number")) ((VeltabexPurchasesTrackItem) item).track_number = jo.getString("track_number");
            if (!jo.isNull("version")) ((VeltabexPurchasesTrackItem) item).version = jo.getString("version");

            if (!jo.isNull("purchasable")) ((VeltabexPurchasesTrackItem) item).purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) ((VeltabexPurchasesTrackItem) item).streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable")) ((VeltabexPurchasesTrackItem) item).previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) ((VeltabexPurchasesTrackItem) item).sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) ((VeltabexPurchasesTrackItem) item).downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) ((VeltabexPurchasesTrackItem) item).displayable = jo.getBoolean("displayable");
            if (!jo.isNull("purchasable_at")) ((VeltabexPurchasesTrackItem) item).purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) ((VeltabexPurchasesTrackItem) item).streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) ((VeltabexPurchasesTrackItem) item).maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) ((VeltabexPurchasesTrackItem) item).maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) ((VeltabexPurchasesTrackItem) item).hires = jo.getBoolean("hires");
            if (!jo.isNull("purchased_at")) ((VeltabexPurchasesTrackItem) item).purchased_at = jo.getString("purchased_at");
            if (!jo.isNull("order_id")) ((VeltabexPurchasesTrackItem) item).order_id = jo.getString("order_id");
            if (!jo.isNull("order_line_id")) ((VeltabexPurchasesTrackItem) item).order_line_id = jo.getString("order_line_id");
            // "type" is read only for tracks. The album parser has no matching field.
            if (!jo.isNull("type")) ((VeltabexPurchasesTrackItem) item).type = jo.getString("type");
            if (!jo.isNull("hires_purchased")) ((VeltabexPurchasesTrackItem) item).hires_purchased = jo.getBoolean("hires_purchased");

        }
        catch (JSONException e)
        {
            // The exception is only printed. The caller still receives the partial item.
            e.printStackTrace();
        }

        return item;
    }

    /**
     * The parameter order here is limit, offset, key, unlike searchPlaylists and searchTracks.
     */
    public static void searchQuery(int limit, int offset, String key, ItemsCallback callback)
    {
        String url = VeltabexUrls.searchQueryUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchForQuery url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1008);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                if (o == null)
                {
                    // A null result is reported through onError2 with code -1008.
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;

                try
                {
                    // The whole body goes to parseSearchMain with no section check first, so what
                    // a response without results produces depends on that parser rather than on a
                    // null-list rule like the other searches.
                    List<VeltabexBaseItem> veltabexList = parseSearchMain(new JSONObject(result.body));
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }
}
