package app.veltabex;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.VeltabexSelectedByVeltabexItem;
import com.galsaza.model.veltabex.VeltabexSelectedByTheMediaItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.model.veltabex.search.SearchTracksData;
import com.galsaza.model.veltabex.search.SearchTracksItem;

import java.util.ArrayList;
import java.util.List;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import app.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback pair used by the request methods. In this file, errorCode is -1024 for a failed
 * artist-albums request, -1030 for a failed playlist update, and 500 when a response body cannot
 * be parsed as JSON.
 */
public class VeltabexApi {
    public interface ItemsCallback {
        void onSuccess(List<VeltabexBaseItem> items);
        void onError(Throwable ex, int errorCode);
    }


    /**
     * Builds an artist search item from one JSON object. Returns null for a null input, and also
     * on any JSONException, so fields already read are thrown away rather than returned in part.
     */
    private static SearchArtistsItem parseSearchArtist(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchArtistsItem item = null;
        try {
            item = new SearchArtistsItem();
            // isNull is true both when the key is absent and when it holds JSON null, so every
            // field here is optional and keeps its default when missing.
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("slug")) {
                item.slug = object.getString("slug");
            }
            // The nested "image" object wins over a flat "picture" field. The flat field is read
            // only when "image" is missing or null.
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                // Takes the first present size in the order small, medium, large. For example,
                // {"medium":"m","large":"l"} gives "m".
                if (!imageObject.isNull("small")) {
                    item.picture = imageObject.getString("small");
                } else if (!imageObject.isNull("medium")) {
                    item.picture = imageObject.getString("medium");
                } else if (!imageObject.isNull("large")) {
                    item.picture = imageObject.getString("large");
                }
            } else if (!object.isNull("picture")) {
                item.picture = object.getString("picture");
            }
            if (!object.isNull("albums_count")) {
                item.albums_count = object.getString("albums_count");
            }
            if (!object.isNull("name")) {
                item.name = object.getString("name");
            }
            if (!object.isNull("favorited_at")) {
                item.favorited_at = object.getString("favorited_at");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Fetches an artist with its albums. On a cache hit the callback runs at once with the cached
     * data, and the network request is still sent, so onSuccess can be called twice for one call:
     * first cached, then fresh.
     */
    public static void fetchArtistAlbums(String artistId, String releaseType,int limit, int offset, ItemsCallback callback) {
        final String TAG = "MUZO-UI";
        // The full URL is the cache key, so limit, offset and releaseType all take part in
        // matching a cached entry.
        final String url = VeltabexUrls.getArtistAlbumsUrl(limit, offset, artistId, releaseType);
        VeltabexRequestCache cache = VeltabexRequestCache.getInstance();
        VeltabexRequestBody obj = cache.load(url);
        // An entry only counts as a hit when its stored URL is non-empty. Otherwise the method
        // goes straight to the network.
        if (obj != null && obj.searchUrl != null && obj.searchUrl.length() > 0) {
            // Decodes with the platform default charset, the same charset body.getBytes() uses
            // when the entry is saved below. Changing one side alone would garble non-ASCII text.
            String json = new String(obj.content);
            try {
                List<VeltabexBaseItem> itemsList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(json);
                // The albums list is only attached when parseArtist returned an item. Without the
                // "albums" key the artist is delivered with no album list set.
                VeltabexBaseItem artistItem = parseArtist(jsonObject);
                if (!jsonObject.isNull("albums") && artistItem != null) {
                    // 有包含专辑信息
                    JSONObject albumsObject = jsonObject.getJSONObject("albums");
                    if (!albumsObject.isNull("items")) {
                        // 获得专辑列表
                        JSONArray sourceJsonArray = albumsObject.getJSONArray("items");
                        ((ArtistAlbumItem) artistItem).mArtistAlbumTrackses = parseItemList(sourceJsonArray);
                    }
                }
                itemsList.add(artistItem);
                callback.onSuccess(itemsList);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(new Exception(e.getMessage()), 500);
            }
        }
        AppLogger.d(TAG, "seeAristsAlbums url = " + url);
        // This request runs whether or not the cache was hit, and it refreshes the cache entry for
        // the same URL.
        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override
            public void onError2(Exception error) {
                if (callback != null) {
                    callback.onError(error, -1024);
                }
            }

            @Override
            public void onSuccess2(Object result) {
                // A null result is sent down the same path as a transport error, so the caller
                // sees -1024.
                if (result == null) {
                    onError2(new Exception("err"));
                    return;
                }
                final HttpResult rst = (HttpResult)result;
                try {
                    String body = rst.body;
                    // The raw body is stored before it is parsed. A body that later fails to parse
                    // is still cached and will be replayed, and fail again with 500, on the next
                    // call for the same URL.
                    VeltabexRequestBody obj = new VeltabexRequestBody();
                    obj.searchUrl = url;
                    obj.content = body.getBytes();
                    VeltabexRequestCache.getInstance().save(obj);
                    List<VeltabexBaseItem> itemsList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(body);
                    VeltabexBaseItem artistItem = parseArtist(jsonObject);
                    if (!jsonObject.isNull("albums") && artistItem != null) {
                        // 有包含专辑信息
                        JSONObject albumsObject = jsonObject.getJSONObject("albums");
                        if (!albumsObject.isNull("items")) {
                            // 获得专辑列表
                            JSONArray sourceJsonArray = albumsObject.getJSONArray("items");
                            ((ArtistAlbumItem) artistItem).mArtistAlbumTrackses = parseItemList(sourceJsonArray);
                        }
                    }
                    itemsList.add(artistItem);
                    callback.onSuccess(itemsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });

    }

    /**
     * Reads paging fields and playlist items from a playlist search result. Returns null when the
     * input is null or when "items" is missing or empty. In that case the limit, offset and total
     * just read are dropped.
     */
    private static SearchPlaylistsData parseSearchPlaylistsData(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchPlaylistsData rst = new SearchPlaylistsData();
        try {
            if (!object.isNull("limit")) {
                rst.limit = object.getInt("limit");
            }
            if (!object.isNull("offset")) {
                rst.offset = object.getInt("offset");
            }
            if (!object.isNull("total")) {
                rst.total = object.getInt("total");
            }
            JSONArray jsonArray = null;
            if (!object.isNull("items")) {
                jsonArray = object.getJSONArray("items");
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++){
                // Items that fail to parse come back as null and are skipped, so the list can be
                // shorter than the JSON array.
                SearchPlaylistsItem item = parseSearchPlaylist(jsonArray.getJSONObject(i));
                if (item != null) {
                    rst.mPlaylistsItemsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Sends the playlist update as a GET whose query carries the new name and both flags. Flags
     * are encoded as 1 for true and 0 for false.
     */
    public static void updatePlaylistName(String playlistId, String playlistName, boolean isPublic, boolean isAuthorized, ItemsCallback callback) {
        final String TAG = "MUZO-UI";
        final String url = VeltabexUrls.getUpdatePlaylistUrl(playlistId, playlistName, isPublic ? 1 : 0, isAuthorized ? 1 : 0);
        AppLogger.d(TAG, "updatePlaylistName url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override
            public void onError2(Exception error) {
                if (callback != null) {
                    callback.onError(error, -1030);
                }
            }

            @Override
            public void onSuccess2(Object result) {
                if (callback != null) {
                    // The response body is not read. Any success reply is reported as
                    // onSuccess(null), so callers must not expect a list here.
                    callback.onSuccess(null);
                }
            }
        });

    }

    /**
     * Builds one playlist item from its JSON object. Returns null for a null input or on any
     * JSONException, and partial fields are dropped.
     */
    private static SearchPlaylistsItem parseSearchPlaylist(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchPlaylistsItem item = null;
        try {
            item = new SearchPlaylistsItem();
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getString("tracks_count");
            }
            if (!object.isNull("public_at")) {
                item.public_at = object.getString("public_at");
            }
            if (!object.isNull("genres")) {
                JSONArray jsonArray = object.getJSONArray("genres");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        // Genre entries that parse to null are left out, so mGenresList only holds
                        // genres that parsed.
                        GenresItem genre = parseGenre(jsonArray.getJSONObject(i));
                        if (genre != null) {
                            item.mGenresList.add(genre);
                        }
                    }
                }
            }
            if (!object.isNull("images150")) {
                JSONArray jsonArray = object.getJSONArray("images150");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        // Each URL goes into the slot with the same index in the item's fixed
                        // image_150 array, so array order is kept.
                        item.image_150[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("published_from")) {
                item.published_from = object.getString("published_from");
            }
            if (!object.isNull("published_to")) {
                item.published_to = object.getString("published_to");
            }
            if (!object.isNull("is_collaborative")) {
                item.is_collaborative = object.getBoolean("is_collaborative");
            }
            if (!object.isNull("images300")) {
                JSONArray jsonArray = object.getJSONArray("images300");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        item.image_300[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("users_count")) {
                item.users_count = object.getString("users_count");
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("duration")) {
                // Duration is read as a long. A non-numeric value throws JSONException and makes
                // the whole item null.
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("updated_at")) {
                item.updated_at = object.getString("updated_at");
            }
            if (!object.isNull("is_featured")) {
                item.is_featured = object.getBoolean("is_featured");
            }
            object.isNull("featured_artists");
            if (!object.isNull("is_public")) {
                item.is_public = object.getBoolean("is_public");
            }
            if (!object.isNull("description")) {
                item.description = object.getString("description");
            }
            if (!object.isNull("name")) {
                item.name = object.getString("name");
            }
            if (!object.isNull("owner")) {
                // Only the owner's id and name are kept from the nested owner object.
                JSONObject ownerObject = object.getJSONObject("owner");
                if (ownerObject != null) {
                    if (!ownerObject.isNull("id")) {
                        item.owner_id = ownerObject.getString("id");
                    }
                    if (!ownerObject.isNull("name")) {
                        item.owner_name = ownerObject.getString("name");
                    }
                }
            }
            if (!object.isNull("images")) {
                JSONArray jsonArray = object.getJSONArray("images");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        item.images[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("created_at")) {
                item.created_at = object.getString("created_at");
            }
            if (!object.isNull("timestamp_position")) {
                item.timestamp_position = object.getString("timestamp_position");
            }
            if (!object.isNull("is_published")) {
                item.is_published = object.getBoolean("is_published");
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getString("tracks_count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Same contract as parseSearchPlaylistsData, for tracks. Returns null for a null input or an
     * empty or missing "items" array, and returns a partly filled result after a parse error.
     */
    private static SearchTracksData parseSearchTracksData(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchTracksData rst = new SearchTracksData();
        try {
            if (!object.isNull("limit")) {
                rst.limit = object.getInt("limit");
            }
            if (!object.isNull("offset")) {
                rst.offset = object.getInt("offset");
            }
            if (!object.isNull("total")) {
                rst.total = object.getInt("total");
            }
            JSONArray jsonArray = null;
            if (!object.isNull("items")) {
                jsonArray = object.getJSONArray("items");
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++){
                // Tracks that fail to parse are skipped, not added as null.
                SearchTracksItem item = parseSearchTrack(jsonArray.getJSONObject(i));
                if (item != null) {
                    rst.mTracksItemList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Builds a "selected by Veltabex" item. Unlike the search parsers, it never returns null: a null
     * input gives an empty item, and a parse error returns the item with the fields read before
     * the error.
     */
    private static VeltabexBaseItem parseSelectedByVeltabex(JSONObject object) {
        VeltabexSelectedByVeltabexItem item = new VeltabexSelectedByVeltabexItem();
        if (object == null) {
            return item;
        }
        try {
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                // The thumbnail, small and large image URLs are stored separately, with no
                // fallback between them, so any of them may stay unset.
                if (!imageObject.isNull("thumbnail")) {
                    item.image_thumbnail = imageObject.getString("thumbnail");
                }
                if (!imageObject.isNull("small")) {
                    item.image_small = imageObject.getString("small");
                }
                if (!imageObject.isNull("large")) {
                    item.image_large = imageObject.getString("large");
                }
            }
            if (!object.isNull("media_count")) {
                item.media_count = object.getInt("media_count");
            }
            if (!object.isNull("artist")) {
                JSONObject artistObject = object.getJSONObject("artist");
                if (!artistObject.isNull("name")) {
                    item.artist_name = artistObject.getString("name");
                }
                if (!artistObject.isNull("id")) {
                    item.artist_id = artistObject.getString("id");
                }
                if (!artistObject.isNull("albums_count")) {
                    // Counts and ids from nested objects are read as int. A value that is not a
                    // number throws, and everything after it in this method is left unset.
                    item.artist_albums_count = artistObject.getInt("albums_count");
                }
                if (!artistObject.isNull("slug")) {
                    item.artist_slug = artistObject.getString("slug");
                }
            }
            if (!object.isNull("released_at")) {
                item.released_at = object.getString("released_at");
            }
            if (!object.isNull("release_date_original")) {
                item.release_date_original = object.getString("release_date_original");
            }
            if (!object.isNull("label")) {
                JSONObject labelObject = object.getJSONObject("label");
                if (!labelObject.isNull("name")) {
                    item.label_name = labelObject.getString("name");
                }
                if (!labelObject.isNull("id")) {
                    item.label_id = labelObject.getInt("id");
                }
                if (!labelObject.isNull("albums_count")) {
                    item.label_albums_count = labelObject.getInt("albums_count");
                }
                if (!labelObject.isNull("supplier_id")) {
                    item.label_supplier_id = labelObject.getInt("supplier_id");
                }
                if (!labelObject.isNull("slug")) {
                    item.label_slug = labelObject.getString("slug");
                }
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("popularity")) {
                item.popularity = object.getString("popularity");
            }
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getInt("tracks_count");
            }
            if (!object.isNull("genre")) {
                JSONObject genreObject = object.getJSONObject("genre");
                if (!genreObject.isNull("name")) {
                    item.genre_name = genreObject.getString("name");
                }
                if (!genreObject.isNull("id")) {
                    item.genre_id = genreObject.getInt("id");
                }
                if (!genreObject.isNull("color")) {
                    item.genre_color = genreObject.getString("color");
                }
                if (!genreObject.isNull("slug")) {
                    item.genre_slug = genreObject.getString("slug");
                }
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("veltabex_id")) {
                // veltabex_id is read as a long, while "id" above is kept as a string.
                item.veltabex_id = object.getLong("veltabex_id");
            }
            if (!object.isNull("purchasable")) {
                item.purchasable = object.getBoolean("purchasable");
            }
            if (!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }
            if (!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }
            if (!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            if (!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if (!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");
            }
            if (!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");
            }
            if (!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");
            }
            if (!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Same contract as parseSelectedByVeltabex: never null, an empty item for a null input, and a
     * partly filled item after a parse error. This one also reads "displayable".
     */
    private static VeltabexBaseItem parseSelectedByTheMedia(JSONObject object) {
        VeltabexSelectedByTheMediaItem item = new VeltabexSelectedByTheMediaItem();
        if (object == null) {
            return item;
        }
        try {
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getInt("tracks_count");
            }
            if (!object.isNull("genre")) {
                JSONObject genreObject = object.getJSONObject("genre");
                if (!genreObject.isNull("name")) {
                    item.genre_name = genreObject.getString("name");
                }
                if (!genreObject.isNull("id")) {
                    item.genre_id = genreObject.getInt("id");
                }
                if (!genreObject.isNull("color")) {
                    item.genre_color = genreObject.getString("color");
                }
                if (!genreObject.isNull("slug")) {
                    item.genre_slug = genreObject.getString("slug");
                }
            }
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                if (!imageObject.isNull("thumbnail")) {
                    item.image_thumbnail = imageObject.getString("thumbnail");
                }
                if (!imageObject.isNull("small")) {
                    item.image_small = imageObject.getString("small");
                }
                if (!imageObject.isNull("large")) {
                    item.image_large = imageObject.getString("large");
                }
            }
            if (!object.isNull("media_count")) {
                item.media_count = object.getInt("media_count");
            }
            if (!object.isNull("label")) {
                JSONObject labelObject = object.getJSONObject("label");
                if (!labelObject.isNull("name")) {
                    item.label_name = labelObject.getString("name");
                }
                if (!labelObject.isNull("id")) {
                    item.label_id = labelObject.getInt("id");
                }
                if (!labelObject.isNull("albums_count")) {
                    item.label_albums_count = labelObject.getInt("albums_count");
                }
                if (!labelObject.isNull("supplier_id")) {
                    item.label_supplier_id = labelObject.getInt("supplier_id");
                }
                if (!labelObject.isNull("slug")) {
                    item.label_slug = labelObject.getString("slug");
                }
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("released_at")) {
                item.released_at = object.getString("released_at");
            }
            if (!object.isNull("release_date_original")) {
                item.release_date_original = object.getString("release_date_original");
            }
            if (!object.isNull("artist")) {
                JSONObject artistObject = object.getJSONObject("artist");
                if (!artistObject.isNull("name")) {
                    item.artist_name = artistObject.getString("name");
                }
                if (!artistObject.isNull("id")) {
                    item.artist_id = artistObject.getString("id");
                }
                if (!artistObject.isNull("albums_count")) {
                    item.artist_albums_count = artistObject.getInt("albums_count");
                }
                if (!artistObject.isNull("slug")) {
                    item.artist_slug = artistObject.getString("slug");
                }
            }
            if (!object.isNull("veltabex_id")) {
                item.veltabex_id = object.getLong("veltabex_id");
            }
            if (!object.isNull("purchasable")) {
                item.purchasable = object.getBoolean("purchasable");
            }
            if (!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }
            if (!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }
            if (!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if (!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            // Only this parser reads "displayable". A VeltabexSelectedByVeltabexItem never has it set
            // from JSON.
            if (!object.isNull("displayable")) {
                item.displayable = object.getBoolean("displayable");
            }
            if (!object.isNull("popularity")) {
                item.popularity = object.getString("popularity");
            }
            if (!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");
            }
            if (!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");
            }
            if (!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");
            }
            if (!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
