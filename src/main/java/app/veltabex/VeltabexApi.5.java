package app.veltabex;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem;
import com.galsaza.model.veltabex.search.SearchAlbumsData;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsData;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.AppLogger;
import app.net.https.NoOpCallback;
import app.net.https.HttpResult;
import app.net.https.SharedHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeltabexApi {

    /**
     * items may be null on success; see each call for when that happens.
     */
    public  interface ItemsCallback{
        void onSuccess(List<VeltabexBaseItem> items);
        void onError(Throwable error, int code);
    }

    /**
     * On success the list holds one VeltabexDetailData wrapping all the tracks loaded.
     */
    public  interface DetailCallback {
        void onSuccess(List<VeltabexDetailAdapter.VeltabexDetailData> items);
        void onError(Throwable error, int code);
    }


    /**
     * Never returns null: a null obj gives an empty item. On a JSONException, the fields read
     * before the failing key keep their values and the rest stay at their defaults. Because of
     * this, the order of the reads below decides what survives a malformed entry. isNull is true
     * for a missing key and for an explicit JSON null, so either one leaves the field untouched.
     */
    private static VeltabexBaseItem parseNewReleaseItem(JSONObject obj) {
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
        if(obj == null) return item;
        try {
            if(!obj.isNull("image")) {
                JSONObject image = obj.getJSONObject("image");
                if (!image.isNull("thumbnail")) {
                    item.image_thumbnail = image.getString("thumbnail");
                }
                if (!image.isNull("small")) {
                    item.image_small = image.getString("small");
                }
                if (!image.isNull("large")) {
                    item.image_large = image.getString("large");
                }
            }

            if(!obj.isNull("media_count")) {
                item.media_count = obj.getInt("media_count");
            }

            if(!obj.isNull("artist")) {
                JSONObject artist = obj.getJSONObject("artist");
                if(!artist.isNull("name")) {
                    item.artist_name = artist.getString("name");
                }
                if(!artist.isNull("id")) {
                    item.artist_id = artist.getString("id");
                }
                if(!artist.isNull("albums_count")) {
                    item.artist_albums_count = artist.getInt("albums_count");
                }
                if(!artist.isNull("slug")) {
                    item.artist_slug = artist.getString("slug");
                }

            }


            if(!obj.isNull("label")) {
                JSONObject label = obj.getJSONObject("label");
                if(!label.isNull("name")) {
                    item.label_name = label.getString("name");
                }
                if(!label.isNull("id")) {
                    item.label_id = label.getInt("id");
                }
                if(!label.isNull("albums_count")) {
                    item.label_albums_count = label.getInt("albums_count");
                }
                if(!label.isNull("supplier_id")) {
                    item.label_supplier_id = label.getInt("supplier_id");
                }
                if(!label.isNull("slug")) {
                    item.label_slug = label.getString("slug");
                }
            }


            if(!obj.isNull("released_at")) {
                item.released_at = obj.getString("released_at");
            }
            if(!obj.isNull("release_date_original")) {
                item.release_date_original = obj.getString("release_date_original");
            }
            if(!obj.isNull("title")) {
                item.title = obj.getString("title");
            }
            if(!obj.isNull("veltabex_id")) {
                item.veltabex_id = obj.getLong("veltabex_id");
            }

            if(!obj.isNull("duration")) {
                item.duration = obj.getLong("duration");
            }
            if(!obj.isNull("tracks_count")) {
                item.tracks_count = obj.getInt("tracks_count");
            }

            if(!obj.isNull("popularity")) {
                item.popularity = obj.getString("popularity");
            }

            //genre
            if(!obj.isNull("genre")){
                JSONObject genre = obj.getJSONObject("genre");
                if(!genre.isNull("name")) {
                    item.genre_name = genre.getString("name");
                }
                if(!genre.isNull("id")) {
                    item.genre_id = genre.getInt("id");
                }
                if(!genre.isNull("path")) {
                    // Ids are appended in array order onto whatever genre_path already holds. An
                    // element that is not an int throws, ends the whole parse, and leaves color,
                    // slug, the top-level id and everything after unread.
                    JSONArray pathArray = genre.getJSONArray("path");
                    if(pathArray != null) {
                        int count = pathArray.length();
                        for(int i = 0; i<count; i++) {
                            int pathId  = pathArray.getInt(i);
                            item.genre_path.add(pathId);
                        }
                    }
                }
                if(!genre.isNull("color")) {
                    item.genre_color = genre.getString("color");
                }
                if(!genre.isNull("slug")) {
                    item.genre_slug = genre.getString("slug");
                }
            }

            // The top-level id is read as a string, while veltabex_id above is read as a long. Both
            // are kept.
            if(!obj.isNull("id")) {
                item.id = obj.getString("id");
            }
            if(!obj.isNull("streamable_at")) {
                item.streamable_at = obj.getString("streamable_at");
            }
            if(!obj.isNull("purchasable")) {
                item.purchasable = obj.getBoolean("purchasable");
            }
            if(!obj.isNull("previewable")) {
                item.previewable = obj.getBoolean("previewable");
            }
            if(!obj.isNull("streamable")) {
                item.streamable = obj.getBoolean("streamable");
            }
            if(!obj.isNull("sampleable")) {
                item.sampleable = obj.getBoolean("sampleable");
            }
            if(!obj.isNull("downloadable")) {
                item.downloadable = obj.getBoolean("downloadable");
            }
            if(!obj.isNull("displayable")) {
                item.displayable = obj.getBoolean("displayable");
            }

            if(!obj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = obj.getString("maximum_sampling_rate");
            }
            if(!obj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = obj.getString("maximum_bit_depth");
            }

            if(!obj.isNull("articles")) {
                JSONArray array = obj.getJSONArray("articles");
                if(array != null ) {
                    int count = array.length();
                    for(int i = 0; i<count; i++) {
                        // Articles that come back null are dropped, so mArticlesList can be
                        // shorter than the JSON array. A non-object element throws and stops the
                        // parse here.
                        SearchArticlesItem sai = parseSearchArticle(array.getJSONObject(i));
                        if(sai != null) {
                            item.mArticlesList.add(sai);
                        }
                    }
                }

            }
            if(!obj.isNull("hires")) {
                item.hires = obj.getBoolean("hires");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * On success the list holds at most one element, a SearchAlbumsData wrapping the whole
     * "albums" object, not one entry per album. It is null when the response has no "albums" key.
     */
    public static void searchAlbums(String key, int offset, int limit, ItemsCallback listener) {
        String url = VeltabexUrls.searchAlbumsUrl(limit, offset, key);
        AppLogger.d("MUZO-UI", "searchAllAlbums url = "+url);

        SharedHttpClient.getInstance3().request(getRequestHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if(listener != null) {
                            // Each request uses its own negative code on transport failure (-1012
                            // here, -1010 artists, -1025 playlist tracks, -1000 genres), while
                            // parse failures use 500. Keep them distinct so callers can tell which
                            // call failed.
                            listener.onError(e, -1012);
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {


                        if(obj == null) {
                            // A null response is sent through onFailure so that it reports the
                            // same code as a transport error.
                            onFailure(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            JSONObject obj1 = new JSONObject(result.body);
                            if(obj1.isNull("albums")) {
                                // The listener is used without a null check from here on, so
                                // success and parse-error paths require a non-null listener, even
                                // though onFailure tolerates null.
                                listener.onSuccess(null);
                                return;
                            }

                            List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
                            // Only the first JSON level is checked here. A present but non-object
                            // "albums" value throws and is reported as error 500.
                            SearchAlbumsData albums = parseAlbumsData(obj1.getJSONObject("albums"));

                            if(albums != null) {
                                items.add(albums);
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    /**
     * A cache hit does not return early: the cached body is delivered, then the network request
     * below still runs, so the listener can get onSuccess twice for one call, first from the cache
     * and then from the fresh response. The cache key is the full URL, including offset and limit,
     * so each page is cached separately.
     */
    public static void loadPlaylistTracks(String tag,String id, int offset, int limit, ItemsCallback listener) {
        final String url = VeltabexUrls.playlistTracksUrl(offset, limit ,id, tag);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);
        if(body != null ) {
            String searchUrl = body.searchUrl;
            // The cached body is used only when the stored searchUrl is non-empty, which treats an
            // entry without a URL as a miss.
            if(searchUrl != null && searchUrl.length()>0) {
                String back = new String(body.content);
                try {
                    JSONObject obj = new JSONObject(back);

                    // A response without "tracks" or "tracks.items" yields onSuccess(null), not an
                    // empty list.
                    List<VeltabexBaseItem> items = null;
                    if(!obj.isNull("tracks")) {
                        JSONObject tracks = obj.getJSONObject("tracks");
                        if(!tracks.isNull("items")) {
                            items = parseItemArray(tracks.getJSONArray("items"));
                        }
                    }

                    listener.onSuccess(items);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad cached body reports 500, and the network request still follows, so
                    // onError can be followed by onSuccess.
                    listener.onError(new Exception( e.getMessage()), 500);
                }

            }
        }

        AppLogger.d("MUZO-UI", "getPlaylistDetail url = "+url);

        SharedHttpClient.getInstance3().request(getRequestHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1025);
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {

                        if(obj == null) {
                            onFailure(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            String back = result.body;

                            // The raw body is stored before it is parsed, so a body that later
                            // fails JSON parsing is still cached and will be replayed, and fail
                            // again, on the next call for the same URL.
                            VeltabexRequestBody body = new VeltabexRequestBody();
                            body.searchUrl = url;
                            body.content = back.getBytes();
                            VeltabexRequestCache.getInstance().save(body);

                            JSONObject obj1 = new JSONObject(result.body);


                            List<VeltabexBaseItem> items = null;
                            if(!obj1.isNull("tracks")) {
                                JSONObject tracks = obj1.getJSONObject("tracks");
                                if(!tracks.isNull("items")) {
                                    items = parseItemArray(tracks.getJSONArray("items"));
                                }
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }

    /**
     * Same shape as searchAlbums: at most one SearchArtistsData in the list, or null when
     * "artists" is missing.
     */
    public static void searchArtists(String key, int offset, int limit, ItemsCallback listener) {
        String url = VeltabexUrls.searchArtistsUrl(limit, offset, key);
        AppLogger.d("MUZO-UI", "searchAllArtists url = "+url);

        SharedHttpClient.getInstance3().request(getRequestHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1010);
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {


                        if(obj == null) {
                            onFailure(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            JSONObject obj1 = new JSONObject(result.body);
                            if(obj1.isNull("artists")) {
                                listener.onSuccess(null);
                                return;
                            }

                            List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
                            SearchArtistsData arts = parseArtistsData(obj1.getJSONObject("artists"));

                            if(arts != null) {
                                items.add(arts);
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    /**
     * The item must be non-null, since its id is read at once. Only the "tracks" tag is requested.
     */
    public static void loadPlaylistDetails(final VeltabexPlaylistItem item, int offset, int limit, final DetailCallback listener) {
        final VeltabexPlaylistItem it = item;
        loadPlaylistTracks("tracks", it.id, offset, limit, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                // A null or empty page is turned into error 500, so callers paging past the last
                // track see onError, not an empty success. With the cache, an error from one
                // delivery may follow a success from the other.
                if(items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }

                VeltabexDetailAdapter.VeltabexDetailData da = new VeltabexDetailAdapter.VeltabexDetailData();
                da.setData(items);

                // All tracks are wrapped in a single VeltabexDetailData, so the list always has
                // exactly one element.
                List<VeltabexDetailAdapter.VeltabexDetailData> my = Collections.singletonList(da);
                listener.onSuccess(my);
            }

            @Override
            public void onError(Throwable error, int code) {
                listener.onError(error, code);
            }
        });


    }


    /**
     * Like loadPlaylistTracks, this can call back twice per call: once from the cached genres and
     * once from the network. When the "genres" key is missing or null, in either path, neither
     * onSuccess nor onError is called.
     */
    public static void loadGenres(final ItemsCallback listener) {
        final String url = VeltabexUrls.genresUrl();
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);
        if(body != null ) {
            String searchUrl = body.searchUrl;
            if(searchUrl != null && searchUrl.length()>0) {
                String back = new String(body.content);
                try {
                    JSONObject obj = new JSONObject(back);
                    if(!obj.isNull("genres")) {
                        List<VeltabexBaseItem> items = parseGenres(obj.getJSONObject("genres"));
                        listener.onSuccess(items);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Cached parse failures report 500 with a fixed message. The network path
                    // below still runs and may succeed.
                    listener.onError(new Exception("json error"), 500);
                }
            }
        }


        AppLogger.d("MUZO-UI", "searchAllGenres url = "+url);

        SharedHttpClient.getInstance3().request(getRequestHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1000);
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {

                        if(obj == null) {
                            onFailure(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {

                            String back = result.body;
                            // Saved before parsing, so a body that fails the JSON step below is
                            // still cached under this URL. getBytes and the new String in the
                            // cache path both use the platform default charset, so the round trip
                            // is consistent on one device.
                            VeltabexRequestBody body = new VeltabexRequestBody();
                            body.searchUrl = url;
                            body.content = back.getBytes();
                            VeltabexRequestCache.getInstance().save(body);

                            JSONObject obj1 = new JSONObject(result.body);
                            // If "genres" is absent, this returns without calling the listener,
                            // and callers waiting on a result get nothing.
                            if(!obj1.isNull("genres")) {
                                List<VeltabexBaseItem> items = parseGenres(obj1.getJSONObject("genres"));
                                listener.onSuccess(items);
                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    /**
     * Unlike parseNewReleaseItem, a null object gives null, not an empty item. Callers must handle
     * both. On a JSONException, the partly filled item is still returned.
     */
    private static VeltabexBaseItem parsePlaylistDetailItem(JSONObject object) {
        if(object == null) return null;

        PlaylistDetailItem item = new PlaylistDetailItem();
        try {
            if(!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if(!object.isNull("composer")) {
                JSONObject comp = object.getJSONObject("composer");

                if(!comp.isNull("id")) {
                    item.composer_id = comp.getString("id");
                }
                if(!comp.isNull("name")) {
                    item.composer_name = comp.getString("name");
                }

            }

            if(!object.isNull("title")) {
                item.title = object.getString("title");
            }

            if(!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if(!object.isNull("performers")) {
                item.performers = object.getString("performers");
            }


            // album
            if(!object.isNull("album")) {
                // Every album-level field is optional. A missing "album" leaves all album_* fields
                // at their defaults.
                JSONObject album = object.getJSONObject("album");
                if(!album.isNull("id")) {
                    item.albumId = album.getString("id");
                }

                if(!album.isNull("genre")) {
                    JSONObject genre = album.getJSONObject("genre");
                    if(!genre.isNull("id")) {
                        item.album_genre_id = genre.getString("id");
                    }
                    if(!genre.isNull("slug")) {
                        item.album_genre_slug = genre.getString("slug");
                    }
                    if(!genre.isNull("color")) {
                        item.album_genre_color = genre.getString("color");
                    }
                    if(!genre.isNull("name")) {
                        item.album_genre_name = genre.getString("name");
                    }
                }
                if(!album.isNull("tracks_count")) {
                    // Numeric album fields such as counts, duration, ids and popularity are read
                    // with getString here, while parseNewReleaseItem reads the matching fields
                    // with getInt and getLong. The two item types therefore hold them in different
                    // forms.
                    item.album_tracks_count = album.getString("tracks_count");
                }
                if(!album.isNull("title")) {
                    item.album_title = album.getString("title");
                }
                if(!album.isNull("duration")) {
                    item.album_duration = album.getString("duration");
                }
                if(!album.isNull("released_at")) {
                    item.album_released_at = album.getString("released_at");
                }

                if(!album.isNull("image")) {
                    JSONObject image = album.getJSONObject("image");
                    if(!image.isNull("small")) {
                        item.album_image_small = image.getString("small");
                    }
                    if(!image.isNull("large")) {
                        item.album_image_large = image.getString("large");
                    }
                    if(!image.isNull("thumbnail")) {
                        item.album_image_thumbnail = image.getString("thumbnail");

                    }

                }


                if(!album.isNull("artist")) {
                    JSONObject artist = album.getJSONObject("artist");
                    if(!artist.isNull("id")) {
                        item.album_artist_id = artist.getString("id");

                    }

                    if(!artist.isNull("albums_count")) {
                        item.album_artist_albums_count = artist.getString("albums_count");

                    }

                    if(!artist.isNull("name")) {
                        item.album_artist_name = artist.getString("name");

                    }
                }

                if(!album.isNull("label")) {
                    JSONObject label = album.getJSONObject("label");
                    if(!label.isNull("id")) {
                        item.album_label_id = label.getString("id");
                    }
                    if(!label.isNull("supplier_id")) {
                        item.album_label_supplier_id = label.getString("supplier_id");

                    }

                    if(!label.isNull("albums_count")) {
                        item.album_label_albums_count = label.getString("albums_count");

                    }

                    if(!label.isNull("name")) {
                        item.album_label_name = label.getString("name");

                    }
                }

                if(!album.isNull("veltabex_id")) {
                    item.album_veltabex_id = album.getString("veltabex_id");
                }

                if(!album.isNull("popularity")) {
                    item.album_popularity = album.getString("popularity");
                }


                if(!album.isNull("purchasable")) {
                    item.album_purchasable = album.getBoolean("purchasable");
                }

                if(!album.isNull("streamable")) {
                    item.album_streamable = album.getBoolean("streamable");
                }

                if(!album.isNull("previewable")) {
                    item.album_previewable = album.getBoolean("previewable");
                }

                if(!album.isNull("sampleable")) {
                    item.album_sampleable = album.getBoolean("sampleable");
                }

                if(!album.isNull("downloadable")) {
                    item.album_downloadable = album.getBoolean("downloadable");
                }

                if(!album.isNull("displayable")) {
                    item.album_displayable = album.getBoolean("displayable");
                }
                if(!album.isNull("purchasable_at")) {
                    item.album_purchasable_at = album.getString("purchasable_at");
                }
                if(!album.isNull("streamable_at")) {
                    item.album_streamable_at = album.getString("streamable_at");

                }
                if(!album.isNull("maximum_sampling_rate")) {
                    item.album_maximum_sampling_rate = album.getString("maximum_sampling_rate");

                }
                if(!album.isNull("maximum_bit_depth")) {
                    item.album_maximum_bit_depth = album.getString("maximum_bit_depth");


                }

                if(!album.isNull("hires")) {
                    item.album_hires = album.getBoolean("hires");

                }

            }


            // performer
            if(!object.isNull("performer")) {
                JSONObject performer = object.getJSONObject("performer");
                if(!performer.isNull("id")) {
                    item.performer_id = performer.getString("id");
                }

                if(!performer.isNull("name")) {
                    item.performer_name = performer.getString("name");
                }


            }

            if(!object.isNull("copyright")) {
                item.media_copyright = object.getString("copyright");
            }
            if(!object.isNull("media_number")) {
                item.media_number = object.getString("media_number");
            }
            if(!object.isNull("track_number")) {
                item.track_number = object.getString("track_number");
            }
            if(!object.isNull("version")) {
                item.version = object.getString("version");
            }


            // These top-level flags describe the track itself. They are separate from the album_*
            // flags set above from the nested album object, and the two sets can differ.
            if(!object.isNull("purchasable")) {
                item.purchasable  = object.getBoolean("purchasable");

            }

            if(!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }

            if(!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }

            if(!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            if(!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if(!object.isNull("displayable")) {
                item.displayable = object.getBoolean("displayable");
            }
            if(!object.isNull("purchasable_at")) {
                item.purchasable_at = object.getString("purchasable_at");
            }
            if(!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");

            }
            if(!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");

            }
            if(!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");


            }

            if(!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");

            }

            // position, created_at and playlist_track_id are specific to playlist entries and are
            // read last, so a malformed earlier field leaves them unset.
            if(!object.isNull("position")) {
                item.position = object.getString("position");
            }
            if(!object.isNull("created_at")) {
                item.created_at = object.getString("created_at");
            }
            if(!object.isNull("playlist_track_id")) {
                item.playlist_track_id = object.getString("playlist_track_id");
            }




        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        return item;
    }

}
