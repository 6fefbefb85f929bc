package app.veltabex;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.search.SearchAlbumsData;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.search.SearchArticlesData;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsData;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.search.SearchMainItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.model.veltabex.search.SearchTracksData;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.DetailResultCollector;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.DrawableTextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeltabexApi {

    public interface ItemsCallback {
        void onError(Throwable e, int errCode);

        void onSuccess(List<VeltabexBaseItem> items);
    }

    public interface DetailCallback {
        void onError(Throwable e, int errCode);

        void onSuccess(List<VeltabexDetailAdapter.VeltabexDetailData> items);
    }

    /**
     * Never returns null: a null input or a missing "albums" or "items" key gives an empty list.
     * Entries for which parseAlbumItem returns null are skipped.
     */
    private static List<VeltabexBaseItem> parseAlbumItemList(JSONObject jsonObj) {
        List<VeltabexBaseItem> items = new ArrayList<>();
        if (jsonObj != null) {
            try {
                JSONArray array = null;
                JSONObject albumsObj = null;
                if (!jsonObj.isNull("albums")) {
                    albumsObj = jsonObj.getJSONObject("albums");
                }
                if (albumsObj != null && !albumsObj.isNull("items")) {
                    array = albumsObj.getJSONArray("items");
                }
                if (array != null) {
                    int iCounts = array.length();
                    for (int i = 0; i < iCounts; i++) {
                        VeltabexBaseItem item = parseAlbumItem(array.getJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return items;
            }
        }
        return items;
    }

    /**
     * Returns null for null input and on any JSONException, so one bad field drops the whole
     * album. Absent or JSON-null keys leave the field at its default.
     */
    private static SearchAlbumsItem parseSearchAlbum(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        try {
            SearchAlbumsItem item = new SearchAlbumsItem();
            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("genre")) {
                JSONObject geObj = jsonObj.getJSONObject("genre");
                if (geObj != null) {
                    if (!geObj.isNull("path")) {
                        JSONArray pathObj = geObj.getJSONArray("path");
                        if (pathObj != null) {
                            int iCounts = pathObj.length();
                            for (int i = 0; i < iCounts; i++) {
                                // getInt throws on a non-numeric entry, which makes the whole
                                // album null rather than just shortening genre_path.
                                int type = pathObj.getInt(i);
                                item.genre_path.add(Integer.valueOf(type));
                            }
                        }
                    }
                    if (!geObj.isNull("id")) {
                        item.genre_id = geObj.getString("id");
                    }
                    if (!geObj.isNull("name")) {
                        item.genre_name = geObj.getString("name");
                    }
                    if (!geObj.isNull("color")) {
                        item.genre_color = geObj.getString("color");
                    }
                    if (!geObj.isNull("slug")) {
                        item.genre_slug = geObj.getString("slug");
                    }
                }
            }
            if (!jsonObj.isNull("title")) {
                item.title = jsonObj.getString("title");
            }
            // Stored as text. getString also accepts a JSON number and returns its text form, e.g.
            // 12 becomes "12".
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }
            if (!jsonObj.isNull("released_at")) {
                item.released_at = jsonObj.getString("released_at");
            }
            if (!jsonObj.isNull("release_date_original")) {
                item.release_date_original = jsonObj.getString("release_date_original");
            }
            // duration is read as a long here, while parseAlbumTracks keeps it as a string. A
            // non-numeric value throws and the album is dropped.
            if (!jsonObj.isNull("duration")) {
                item.duration = jsonObj.getLong("duration");
            }
            if (!jsonObj.isNull("media_count")) {
                item.media_count = jsonObj.getString("media_count");
            }
            if (!jsonObj.isNull("image")) {
                JSONObject imageObj = jsonObj.getJSONObject("image");
                if (imageObj != null) {
                    if (!imageObj.isNull("small")) {
                        item.image_small = imageObj.getString("small");
                    }
                    if (!imageObj.isNull("large")) {
                        item.image_large = imageObj.getString("large");
                    }
                    if (!imageObj.isNull("thumbnail")) {
                        item.image_thumbnail = imageObj.getString("thumbnail");
                    }
                }
            }
            if (!jsonObj.isNull("label")) {
                JSONObject labObj = jsonObj.getJSONObject("label");
                if (labObj != null) {
                    if (!labObj.isNull("id")) {
                        item.label_id = labObj.getString("id");
                    }
                    if (!labObj.isNull("slug")) {
                        item.label_slug = labObj.getString("slug");
                    }
                    if (!labObj.isNull("supplier_id")) {
                        item.label_supplier_id = labObj.getString("supplier_id");
                    }
                    if (!labObj.isNull("albums_count")) {
                        item.label_albums_count = labObj.getString("albums_count");
                    }
                    if (!labObj.isNull("name")) {
                        item.label_name = labObj.getString("name");
                    }
                }
            }
            if (!jsonObj.isNull("artist")) {
                JSONObject artObj = jsonObj.getJSONObject("artist");
                if (artObj != null) {
                    if (!artObj.isNull("id")) {
                        item.artist_id = artObj.getString("id");
                    }
                    if (!artObj.isNull("slug")) {
                        item.artist_slug = artObj.getString("slug");
                    }
                    if (!artObj.isNull("albums_count")) {
                        item.artist_albums_count = artObj.getString("albums_count");
                    }
                    if (!artObj.isNull("name")) {
                        item.artist_name = artObj.getString("name");
                    }
                }
            }
            if (!jsonObj.isNull("veltabex_id")) {
                item.veltabex_id = jsonObj.getString("veltabex_id");
            }
            if (!jsonObj.isNull("purchasable")) {
                item.purchasable = jsonObj.getBoolean("purchasable");
            }
            if (!jsonObj.isNull("previewable")) {
                item.previewable = jsonObj.getBoolean("previewable");
            }
            if (!jsonObj.isNull("sampleable")) {
                item.sampleable = jsonObj.getBoolean("sampleable");
            }
            if (!jsonObj.isNull("downloadable")) {
                item.downloadable = jsonObj.getBoolean("downloadable");
            }
            if (!jsonObj.isNull("displayable")) {
                item.displayable = jsonObj.getBoolean("displayable");
            }
            if (!jsonObj.isNull("streamable")) {
                item.streamable = jsonObj.getBoolean("streamable");
            }
            if (!jsonObj.isNull("popularity")) {
                item.popularity = jsonObj.getString("popularity");
            }
            if (!jsonObj.isNull("purchasable_at")) {
                item.purchasable_at = jsonObj.getString("purchasable_at");
            }
            if (!jsonObj.isNull("streamable_at")) {
                item.streamable_at = jsonObj.getString("streamable_at");
            }
            if (!jsonObj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = jsonObj.getString("maximum_sampling_rate");
            }
            if (!jsonObj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = jsonObj.getString("maximum_bit_depth");
            }
            if (!jsonObj.isNull("hires")) {
                item.hires = jsonObj.getBoolean("hires");
            }
            if (!jsonObj.isNull("favorited_at")) {
                item.favorited_at = jsonObj.getString("favorited_at");
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts at offset 0 with a fresh accumulator. Each call gets its own list, so separate calls
     * never share results.
     */
    public static void loadPage(String url, int limit, ItemsCallback callback) {
        List<VeltabexBaseItem> items = new ArrayList<>();
        loadPagesRecursively(items, url, 0, limit, callback);
    }

    /**
     * Runs two requests and reports through one DetailResultCollector sized 2. Slot 1 is the
     * discography and slot 2 is similar artists. Each slot must be collected exactly once, with
     * data or with null, or the collector never has both results. artistItem is changed in place.
     */
    public static void loadArtistDetail(final VeltabexNewReleasesItem artistItem, DetailCallback callback) {
        final DetailResultCollector driver = new DetailResultCollector(2);
        fetchArtistAlbums(artistItem.artist_id, "albums", 0, 500, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                // Empty or wrong-typed results go through onError so that slot 1 is still
                // reported, as null.
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }
                // Only the first item is used. Its mArtistAlbumTrackses list becomes the
                // discography.
                VeltabexBaseItem parentItem = items.get(0);
                if (!(parentItem instanceof ArtistAlbumItem)) {
                    onError(new Exception("error"), 500);
                    return;
                }
                ArtistAlbumItem album = (ArtistAlbumItem) parentItem;
                // Reset first so that a missing or non-numeric albums_count leaves 0 instead of a
                // stale count.
                artistItem.artist_albums_count = 0;
                try {
                    // If parseInt throws, the two lines below are skipped, so image_large and
                    // biography_content keep their old values. For example, albums_count "12" sets
                    // 12, and "n/a" leaves 0 and keeps the old image.
                    artistItem.artist_albums_count = Integer.parseInt(album.albums_count);
                    artistItem.image_large = album.image_large;
                    artistItem.biography_content = album.biography_content;
                } catch (Exception e) {
                }
                VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                data.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Discography"));
                data.setDiscographyList(true);
                data.setData(album.mArtistAlbumTrackses);
                driver.collect(1, data, callback);
            }

            @Override
            public void onError(Throwable e, int errCode) {
                // Reports null so the collector still counts slot 1 as done.
                driver.collect(1, null, callback);
            }
        });

        searchSimilarArtists(artistItem.artist_id, 0, 500, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                // An empty result is sent through onError so slot 2 is reported as null rather
                // than left pending.
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }
                VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                data.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Similar_artists"));
                data.setSimilarArtistList(true);
                data.setData(items);
                driver.collect(2, data, callback);
            }

            @Override
            public void onError(Throwable e, int errCode) {
                // Reports null so the collector still counts slot 2 as done.
                driver.collect(2, null, callback);
            }
        });
    }

    /**
     * Gives a list of zero or one item: empty when parseNewReleaseDetail returns null.
     */
    private static List<VeltabexBaseItem> parseSingleItemList(JSONObject jsObj) {
        final List<VeltabexBaseItem> items = new ArrayList<>();
        VeltabexBaseItem item = parseNewReleaseDetail(jsObj);
        if (item != null) {
            items.add(item);
        }
        return items;
    }

    /**
     * Returns null only for null input. Otherwise the list holds one SearchMainItem even when
     * every section is empty. In that case bExistData stays false and all section data stays null.
     */
    private static List<VeltabexBaseItem> parseSearchMainList(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        List<VeltabexBaseItem> items = new ArrayList<>();
        SearchMainItem item = new SearchMainItem();
        // On a JSONException the item is never added, so the caller gets an empty list rather than
        // a half-filled item.
        try {
            if (!jsonObj.isNull("query")) {
                item.query = jsonObj.getString("query");
            }
            if (!jsonObj.isNull("artists")) {
                SearchArtistsData data = parseSearchArtistsData(jsonObj.getJSONObject("artists"));
                if (data != null) {
                    List<SearchArtistsItem> mArtistsItemList = data.mArtistsItemList;
                    // A section counts only when its list is non-empty. An empty section leaves
                    // its flag false and its data field unset.
                    if (mArtistsItemList != null && mArtistsItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistArtists = true;
                        item.artistsData = data;
                    }
                }
            }
            if (!jsonObj.isNull("tracks")) {
                SearchTracksData data = parseSearchTracksData(jsonObj.getJSONObject("tracks"));
                if (data != null) {
                    List<SearchTracksItem> mTracksItemList = data.mTracksItemList;
                    if (mTracksItemList != null && mTracksItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistTracks = true;
                        item.tracksData = data;
                    }
                }
            }
            if (!jsonObj.isNull("albums")) {
                SearchAlbumsData data = parseSearchAlbumsData(jsonObj.getJSONObject("albums"));
                if (data != null) {
                    List<SearchAlbumsItem> mAlbumItemsList = data.mAlbumItemsList;
                    if (mAlbumItemsList != null && mAlbumItemsList.size() > 0) {
                        item.bExistData = true;
                        item.bExistAlbums = true;
                        item.albumsData = data;
                    }
                }
            }
            if (!jsonObj.isNull("articles")) {
                SearchArticlesData data = parseSearchArticlesData(jsonObj.getJSONObject("articles"));
                if (data != null) {
                    List<SearchArticlesItem> mArticlesItemList = data.mArticlesItemList;
                    if (mArticlesItemList != null && mArticlesItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistArticles = true;
                        item.articlesData = data;
                    }
                }
            }
            if (!jsonObj.isNull("playlists")) {
                SearchPlaylistsData data = parseSearchPlaylistsData(jsonObj.getJSONObject("playlists"));
                if (data != null) {
                    List<SearchPlaylistsItem> mPlaylistsItemsList = data.mPlaylistsItemsList;
                    if (mPlaylistsItemsList != null && mPlaylistsItemsList.size() > 0) {
                        item.bExistData = true;
                        item.bExistPlaylists = true;
                        item.playlistsData = data;
                    }
                }
            }
            // Added last, after all five sections have been read.
            items.add(item);
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            return items;
        }
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchAlbumList(JSONArray array, String searchUrl) {
        // Null input gives null, not an empty list, so callers must tell the two apart.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchAlbumsItem item = parseSearchAlbum(array.getJSONObject(i));
                if (item != null) {
                    // realPosition is the index in the source array. Skipped null entries leave
                    // gaps, e.g. positions 0, 2, 3.
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    /**
     * Returns null for null input or on any JSONException. A partially read article is discarded.
     */
    private static SearchArticlesItem parseSearchArticle(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        SearchArticlesItem item = new SearchArticlesItem();
        try {
            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("label")) {
                item.label = jsonObj.getString("label");
            }
            if (!jsonObj.isNull("price")) {
                item.price = jsonObj.getString("price");
            }
            // The JSON key "type" is stored in itemType.
            if (!jsonObj.isNull("type")) {
                item.itemType = jsonObj.getString("type");
            }
            if (!jsonObj.isNull("url")) {
                item.url = jsonObj.getString("url");
            }
            if (!jsonObj.isNull("description")) {
                item.description = jsonObj.getString("description");
            }
            if (!jsonObj.isNull("currency")) {
                item.currency = jsonObj.getString("currency");
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchArtistList(JSONArray array, String searchUrl) {
        // Null input gives null, not an empty list.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchArtistsItem item = parseSearchArtist(array.getJSONObject(i));
                if (item != null) {
                    // The index in the source array, not in the returned list. Skipped entries
                    // leave gaps.
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchTrackList(JSONArray array, String searchUrl) {
        // Null input gives null, not an empty list.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchTracksItem item = parseSearchTrack(array.getJSONObject(i));
                if (item != null) {
                    // The index in the source array, not in the returned list. Skipped entries
                    // leave gaps.
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    /**
     * Null input gives an empty ArtistAlbumTracks, not null. A JSONException anywhere gives null,
     * including a non-object "image", "artist", "label" or "genre" value.
     */
    private static VeltabexBaseItem parseAlbumTracks(JSONObject jsonObj) {
        ArtistAlbumTracks item = new ArtistAlbumTracks();
        try {

            if (jsonObj == null)
                return item;
            if (!jsonObj.isNull("image")) {
                JSONObject imageObj = jsonObj.getJSONObject("image");
                if (!imageObj.isNull("thumbnail")) {
                    item.image_thumbnail = imageObj.getString("thumbnail");
                }
                if (!imageObj.isNull("small")) {
                    item.image_small = imageObj.getString("small");
                }
                if (!imageObj.isNull("large")) {
                    item.image_large = imageObj.getString("large");
                }
            }
            // tracks_count is read again further down from the same key, so both reads give the
            // same value.
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }

            if (!jsonObj.isNull("artist")) {
                JSONObject alartObj = jsonObj.getJSONObject("artist");
                if (!alartObj.isNull("name")) {
                    item.artist_name = alartObj.getString("name");
                }
                if (!alartObj.isNull("id")) {
                    item.artist_id = alartObj.getString("id");
                }
                if (!alartObj.isNull("albums_count")) {
                    item.artist_albums_count = alartObj.getString("albums_count");
                }
                if (!alartObj.isNull("slug")) {
                    item.artist_slug = alartObj.getString("slug");
                }
            }

            if (!jsonObj.isNull("media_count")) {
                item.media_count = jsonObj.getString("media_count");
            }
            if (!jsonObj.isNull("released_at")) {
                item.released_at = jsonObj.getString("released_at");
            }
            if (!jsonObj.isNull("release_date_original")) {
                item.release_date_original = jsonObj.getString("release_date_original");
            }

            if (!jsonObj.isNull("label")) {
                JSONObject labObj = jsonObj.getJSONObject("label");
                if (!labObj.isNull("name")) {
                    item.label_name = labObj.getString("name");
                }
                if (!labObj.isNull("id")) {
                    item.label_id = labObj.getString("id");
                }
                if (!labObj.isNull("albums_count")) {
                    item.label_albums_count = labObj.getString("albums_count");
                }
                if (!labObj.isNull("supplier_id")) {
                    item.label_supplier_id = labObj.getString("supplier_id");
                }
                if (!labObj.isNull("slug")) {
                    item.label_slug = labObj.getString("slug");
                }
            }


            if (!jsonObj.isNull("title")) {
                item.title = jsonObj.getString("title");
            }
            if (!jsonObj.isNull("duration")) {
                // Kept as text here, unlike the long duration in parseSearchAlbum.
                item.duration = jsonObj.getString("duration");
            }
            if (!jsonObj.isNull("popularity")) {
                item.popularity = jsonObj.getString("popularity");
            }
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }
            if (!jsonObj.isNull("genre")) {
                JSONObject geObj = jsonObj.getJSONObject("genre");
                if (!geObj.isNull("name")) {
                    item.genre_name = geObj.getString("name");
                }
                if (!geObj.isNull("id")) {
                    item.genre_id = geObj.getString("id");
                }
                if (!geObj.isNull("color")) {
                    item.genre_color = geObj.getString("color");
                }
                if (!geObj.isNull("slug")) {
                    item.genre_slug = geObj.getString("slug");
                }
            }

            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("veltabex_id")) {
                item.veltabex_id = jsonObj.getString("veltabex_id");
            }
            if (!jsonObj.isNull("streamable_at")) {
                item.streamable_at = jsonObj.getString("streamable_at");
            }
            if (!jsonObj.isNull("purchasable")) {
                item.purchasable = jsonObj.getBoolean("purchasable");
            }
            if (!jsonObj.isNull("streamable")) {
                item.streamable = jsonObj.getBoolean("streamable");
            }
            if (!jsonObj.isNull("previewable")) {
                item.previewable = jsonObj.getBoolean("previewable");
            }
            if (!jsonObj.isNull("sampleable")) {
                item.sampleable = jsonObj.getBoolean("sampleable");
            }
            if (!jsonObj.isNull("downloadable")) {
                item.downloadable = jsonObj.getBoolean("downloadable");
            }
            if (!jsonObj.isNull("displayable")) {
                item.displayable = jsonObj.getBoolean("displayable");
            }

            if (!jsonObj.isNull("purchasable_at")) {
                item.purchasable_at = jsonObj.getString("purchasable_at");
            }
            if (!jsonObj.isNull("hires")) {
                item.hires = jsonObj.getBoolean("hires");
            }
            if (!jsonObj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = jsonObj.getString("maximum_sampling_rate");
            }
            if (!jsonObj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = jsonObj.getString("maximum_bit_depth");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }


    /**
     * Reads the user id from the current login account, then starts at offset 0 with a fresh list.
     * The result of loadCachedFavorites is returned directly.
     */
    public static List<VeltabexBaseItem> loadUserPage(String listKey, int limit) {
        String userId = getLoginAccount().getUserId();
        List<VeltabexBaseItem> cachedFavorites = new ArrayList<>();
        return loadCachedFavorites(cachedFavorites, userId, listKey, 0, limit);
    }


}
