package app.veltabex;

import android.content.Context;
import app.locale2.PrefsUtils;
import app.log.AppLogger;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexFavoriteResult;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexStreamingChartsItem;
import com.galsaza.model.veltabex.artist.SimilarArtistItem;
import com.galsaza.model.veltabex.playlist.TagsItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parsers for similar artists, streaming charts, tags and search tracks, the user favorites
// fetch, and the callback interfaces of the Veltabex API.
public class VeltabexApi {

    // ===== 其他模型解析 =====
    private static VeltabexBaseItem parseSimilarArtist(JSONObject jo) {
        // Returns null only for null input. A JSONException is swallowed and the partly filled
        // item is still returned, so fields after the failing key stay unset. For example, a bad
        // "hires" leaves all the image URLs empty.
        if (jo == null) return null;
        SimilarArtistItem item = new SimilarArtistItem();
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so each guard
            // skips either case and leaves the field at its default.
            if (!jo.isNull("id")) item.id = jo.getString("id");
            if (!jo.isNull("name")) item.name = jo.getString("name");
            if (!jo.isNull("slug")) item.slug = jo.getString("slug");
            if (!jo.isNull("albums_count")) item.albums_count = jo.getString("albums_count");
            if (!jo.isNull("picture")) item.picture = jo.getString("picture");
            if (!jo.isNull("media_count")) item.media_count = jo.getString("media_count");
            // getBoolean also accepts the strings "true" and "false". Any other value throws and
            // stops parsing before the image block below.
            if (!jo.isNull("hires")) item.hires = jo.getBoolean("hires");
            if (!jo.isNull("image")) {
                JSONObject io = jo.getJSONObject("image");
                if (!io.isNull("small")) item.image_small = io.getString("small");
                if (!io.isNull("medium")) item.image_medium = io.getString("medium");
                if (!io.isNull("large")) item.image_large = io.getString("large");
                if (!io.isNull("extralarge")) item.image_extralarge = io.getString("extralarge");
                if (!io.isNull("mega")) item.image_mega = io.getString("mega");
            }
        } catch (JSONException e) { }
        return item;
    }

    /**
     * Unlike the other parsers, a null input returns an empty item rather than null. A
     * JSONException keeps whatever fields were set before the failing key, so this method never
     * returns null.
     */
    private static VeltabexBaseItem parseStreamingChart(JSONObject jo) {
        VeltabexStreamingChartsItem item = new VeltabexStreamingChartsItem();
        if (jo == null) return item;
        try {
            if (!jo.isNull("image")) {
                JSONObject imageObj = jo.getJSONObject("image");
                if (!imageObj.isNull("thumbnail"))
                    item.image_thumbnail = imageObj.getString("thumbnail");
                if (!imageObj.isNull("small"))
                    item.image_small = imageObj.getString("small");
                if (!imageObj.isNull("large"))
                    item.image_large = imageObj.getString("large");
            }

            // media_count is read as an int here, while parseSimilarArtist keeps it as a string. A
            // non-numeric value throws and ends parsing, leaving every later field at its default.
            if (!jo.isNull("media_count"))
                item.media_count = jo.getInt("media_count");

            if (!jo.isNull("artist")) {
                JSONObject artistObj = jo.getJSONObject("artist");
                if (!artistObj.isNull("name"))
                    item.artist_name = artistObj.getString("name");
                if (!artistObj.isNull("id"))
                    item.artist_id = artistObj.getString("id");
                if (!artistObj.isNull("albums_count"))
                    item.artist_albums_count = artistObj.getInt("albums_count");
                if (!artistObj.isNull("slug"))
                    item.artist_slug = artistObj.getString("slug");
            }

            if (!jo.isNull("label")) {
                JSONObject labelObj = jo.getJSONObject("label");
                if (!labelObj.isNull("name"))
                    item.label_name = labelObj.getString("name");
                if (!labelObj.isNull("id"))
                    item.label_id = labelObj.getInt("id");
                if (!labelObj.isNull("albums_count"))
                    item.label_albums_count = labelObj.getInt("albums_count");
                if (!labelObj.isNull("supplier_id"))
                    item.label_supplier_id = labelObj.getInt("supplier_id");
                if (!labelObj.isNull("slug"))
                    item.label_slug = labelObj.getString("slug");
            }

            if (!jo.isNull("released_at"))
                item.released_at = jo.getString("released_at");
            if (!jo.isNull("release_date_original"))
                item.release_date_original = jo.getString("release_date_original");
            if (!jo.isNull("title"))
                item.title = jo.getString("title");
            if (!jo.isNull("veltabex_id"))
                item.veltabex_id = jo.getLong("veltabex_id");
            if (!jo.isNull("duration"))
                item.duration = jo.getLong("duration");
            if (!jo.isNull("tracks_count"))
                item.tracks_count = jo.getInt("tracks_count");
            if (!jo.isNull("popularity"))
                item.popularity = jo.getString("popularity");

            if (!jo.isNull("genre")) {
                JSONObject genreObj = jo.getJSONObject("genre");
                if (!genreObj.isNull("name"))
                    item.genre_name = genreObj.getString("name");
                if (!genreObj.isNull("id"))
                    item.genre_id = genreObj.getInt("id");
                if (!genreObj.isNull("color"))
                    item.genre_color = genreObj.getString("color");
                if (!genreObj.isNull("slug"))
                    item.genre_slug = genreObj.getString("slug");
            }

            if (!jo.isNull("id"))
                item.id = jo.getString("id");
            if (!jo.isNull("streamable_at"))
                item.streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate"))
                item.maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth"))
                item.maximum_bit_depth = jo.getString("maximum_bit_depth");

            if (!jo.isNull("hires"))
                item.hires = jo.getBoolean("hires");
            if (!jo.isNull("purchasable"))
                item.purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable"))
                item.streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable"))
                item.previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable"))
                item.sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable"))
                item.downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable"))
                item.displayable = jo.getBoolean("displayable");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    // ===== 标签解析 =====


    private static TagsItem parseTags(JSONObject jo) {
        // A null input or any JSONException returns null, so one malformed field drops the whole
        // tag. parseSimilarArtist keeps partial results instead.
        if (jo == null) return null;
        TagsItem item = new TagsItem();
        try {
            // getString converts numbers to their text form, so numeric ids and counts are stored
            // as strings here.
            if (!jo.isNull("featured_tag_id")) item.featured_tag_id = jo.getString("featured_tag_id");
            if (!jo.isNull("color")) item.color = jo.getString("color");
            if (!jo.isNull("name_json")) item.name_json = jo.getString("name_json");
            if (!jo.isNull("genre_id")) item.genre_id = jo.getString("genre_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Returns null for null input or on any JSONException. A single bad field, such as a
     * non-integer entry in the genre path, discards the whole track instead of returning it partly
     * filled.
     */
    private static SearchTracksItem parseSearchTrack(JSONObject jo) {
        if (jo == null) return null;
        try {
            SearchTracksItem item = new SearchTracksItem();
            if (!jo.isNull("id")) item.id = jo.getString("id");
            if (!jo.isNull("composer")) {
                JSONObject composerObj = jo.getJSONObject("composer");
                if (composerObj != null) {
                    if (!composerObj.isNull("id")) item.composer_id = composerObj.getString("id");
                    if (!composerObj.isNull("name")) item.composer_name = composerObj.getString("name");
                }
            }

            if (!jo.isNull("title")) item.title = jo.getString("title");
            if (!jo.isNull("performers")) item.performers = jo.getString("performers");
            // The track duration is read as a long, while the album duration below is kept as a
            // string.
            if (!jo.isNull("duration")) item.duration = jo.getLong("duration");

            if (!jo.isNull("album")) {
                JSONObject albumObj = jo.getJSONObject("album");
                if (albumObj != null) {
                    if (!albumObj.isNull("tracks_count")) item.album_tracks_count = albumObj.getString("tracks_count");

                    if (!albumObj.isNull("genre")) {
                        JSONObject album_genreObj = albumObj.getJSONObject("genre");
                        if (album_genreObj != null) {
                            if (!album_genreObj.isNull("path")) {
                                // Entries are appended in array order and each must convert to an
                                // int. An empty array adds nothing.
                                JSONArray album_pathObj = album_genreObj.getJSONArray("path");
                                if (album_pathObj != null && album_pathObj.length() != 0) {
                                    int len = album_pathObj.length();
                                    for (int i = 0; i < len; i++) {
                                        int ret = album_pathObj.getInt(i);
                                        item.album_genre_path.add(ret);
                                    }
                                }
                            }
                            if (!album_genreObj.isNull("id")) item.album_genre_id = album_genreObj.getString("id");
                            if (!album_genreObj.isNull("slug")) item.album_genre_slug = album_genreObj.getString("slug");
                            if (!album_genreObj.isNull("color")) item.album_genre_color = album_genreObj.getString("color");
                            if (!album_genreObj.isNull("name")) item.album_genre_name = album_genreObj.getString("name");
                        }
                    }
                    if (!albumObj.isNull("image")) {
                        JSONObject album_imageObj = albumObj.getJSONObject("image");
                        if (album_imageObj != null) {
                            if (!album_imageObj.isNull("small")) item.album_image_small = album_imageObj.getString("small");
                            if (!album_imageObj.isNull("large")) item.album_image_large = album_imageObj.getString("large");
                            if (!album_imageObj.isNull("thumbnail")) item.album_image_thumbnail = album_imageObj.getString("thumbnail");
                        }
                    }

                    if (!albumObj.isNull("media_count")) item.album_media_count = albumObj.getString("media_count");

                    if (!albumObj.isNull("label")) {
                        JSONObject album_labelObj = albumObj.getJSONObject("label");
                        if (album_labelObj != null) {
                            if (!album_labelObj.isNull("id")) item.album_label_id = album_labelObj.getString("id");
                            if (!album_labelObj.isNull("slug")) item.album_label_slug = album_labelObj.getString("slug");
                            if (!album_labelObj.isNull("supplier_id")) item.album_label_supplier_id = album_labelObj.getString("supplier_id");
                            if (!album_labelObj.isNull("albums_count")) item.album_label_albums_count = album_labelObj.getString("albums_count");
                            if (!album_labelObj.isNull("name")) item.album_label_name = album_labelObj.getString("name");
                        }
                    }
                    // The album id goes to AlbumId, separate from the track id stored in id.
                    if (!albumObj.isNull("id")) item.AlbumId = albumObj.getString("id");
                    if (!albumObj.isNull("released_at")) item.album_released_at = albumObj.getString("released_at");
                    if (!albumObj.isNull("title")) item.album_title = albumObj.getString("title");
                    if (!albumObj.isNull("duration")) item.album_duration = albumObj.getString("duration");
                    if (!albumObj.isNull("artist")) {
                        JSONObject album_artistObj = albumObj.getJSONObject("artist");
                        if (album_artistObj != null) {
                            if (!album_artistObj.isNull("id")) item.album_artist_id = album_artistObj.getString("id");
                            if (!album_artistObj.isNull("slug")) item.album_artist_slug = album_artistObj.getString("slug");
                            if (!album_artistObj.isNull("albums_count")) item.album_artist_albums_count = album_artistObj.getString("albums_count");
                            if (!album_artistObj.isNull("name")) item.album_artist_name = album_artistObj.getString("name");
                        }
                    }
                    if (!albumObj.isNull("veltabex_id")) item.album_veltabex_id = albumObj.getString("veltabex_id");
                    if (!albumObj.isNull("purchasable")) item.album_purchasable = albumObj.getBoolean("purchasable");
                    if (!albumObj.isNull("streamable")) item.album_streamable = albumObj.getBoolean("streamable");

                    if (!albumObj.isNull("previewable")) item.album_previewable = albumObj.getBoolean("previewable");
                    if (!albumObj.isNull("sampleable")) item.album_sampleable = albumObj.getBoolean("sampleable");
                    if (!albumObj.isNull("downloadable")) item.album_downloadable = albumObj.getBoolean("downloadable");
                    if (!albumObj.isNull("displayable")) item.album_displayable = albumObj.getBoolean("displayable");
                    if (!albumObj.isNull("purchasable_at")) item.album_purchasable_at = albumObj.getString("purchasable_at");
                    if (!albumObj.isNull("popularity")) item.album_popularity = albumObj.getString("popularity");
                    if (!albumObj.isNull("streamable_at")) item.album_streamable_at = albumObj.getString("streamable_at");
                    if (!albumObj.isNull("maximum_sampling_rate")) item.album_maximum_sampling_rate = albumObj.getString("maximum_sampling_rate");
                    if (!albumObj.isNull("maximum_bit_depth")) item.album_maximum_bit_depth = albumObj.getString("maximum_bit_depth");
                }
            }

            if (!jo.isNull("performer")) {
                JSONObject performerObj = jo.getJSONObject("performer");
                if (performerObj != null) {
                    if (!performerObj.isNull("id")) item.performer_id = performerObj.getString("id");
                    if (!performerObj.isNull("name")) item.performer_name = performerObj.getString("name");
                }
            }

            if (!jo.isNull("media_number")) item.media_number = jo.getString("media_number");
            if (!jo.isNull("copyright")) item.copyright = jo.getString("copyright");
            if (!jo.isNull("track_number")) item.track_number = jo.getString("track_number");
            if (!jo.isNull("version")) item.version = jo.getString("version");

            if (!jo.isNull("purchasable")) item.purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) item.streamable = jo.getBoolean("streamable");

            if (!jo.isNull("previewable")) item.previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) item.sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) item.downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) item.displayable = jo.getBoolean("displayable");

            if (!jo.isNull("purchasable_at")) item.purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) item.streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) item.maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) item.maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) item.hires = jo.getBoolean("hires");
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ===== 用户收藏相关 =====

    public interface ItemsCallback { void onSuccess(List<VeltabexBaseItem> items); void onError(Throwable e, int code); }

    /**
     * Fetches one page of favorites for the given type, caches the raw body, then parses it. A
     * null response reports code -1017 through onError2. A JSON failure reports code 500 with only
     * the parse message.
     */
    public static void getUserFavorites(String type, int offset, int limit, ItemsCallback callback) {
        String url = VeltabexUrls.getUserFavoritesUrl(type, offset, limit);
        AppLogger.d("MUZO-UI", "getUserFavorites url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(getRequestHeaders(), url, new NoOpCallback() {
            @Override public void onSuccess2(Object data) {
                // A null result goes through onError2, so it reports the same -1017 code as a
                // transport failure.
                if (data == null) { onError2(new Exception("err")); return; }
                HttpResult result = (HttpResult) data;
                try {
                    // The body is cached before it is parsed, so an unparseable response is stored
                    // too. The key joins user id, type, offset and limit. For example, user "42",
                    // type "albums", offset 0 and limit 50 give "42_albums_offset0_50", so a
                    // different page size is a separate entry.
                    String justGet = result.body;
                    // Cache the raw response per user, type and page
                    PrefsUtils.putString(ZentaliaApplication.instance.getSharedPreferences("veltabex_favorite_data", Context.MODE_PRIVATE), VeltabexApi.getLoginAccount().getUserId() + "_" + type + "_offset" + offset + "_" + limit, justGet);
                    // Only JSONException is caught here. Other exceptions from the cache write or
                    // the parsers are not turned into an onError call.
                    JSONObject json = new JSONObject(justGet);
                    List<VeltabexBaseItem> items = null;
                    // The keys are tried in the order albums, artists, tracks, and only the first
                    // one present is parsed. If none is present, onSuccess receives null. The
                    // request url is passed on to the parser.
                    if (!json.isNull("albums")) items = VeltabexApi.parseAlbumsWithUrl(json.getJSONObject("albums"), url);
                    else if (!json.isNull("artists")) items = VeltabexApi.parseArtistsWithUrl(json.getJSONObject("artists"), url);
                    else if (!json.isNull("tracks")) items = VeltabexApi.parseTracksWithUrl(json.getJSONObject("tracks"), url);
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
            // A null callback makes errors silent.
            @Override public void onError2(Exception e) { if (callback != null) callback.onError(e, -1017);}
        });
    }

    public interface UserInfoCallback { void onError(Throwable e); void onSuccess(VeltabexGetUserInfoItem item); }
    public interface DetailCallback { void onError(Throwable e, int code); void onSuccess(List<VeltabexDetailAdapter.VeltabexDetailData> dataList); }
    /**
     * There is a single onResult method, so success and failure both arrive inside the
     * VeltabexFavoriteResult value.
     */
    public interface FavoriteResultCallback { void onResult(VeltabexFavoriteResult result); }

    public interface BooleanCallback { void onError(Exception e); void onSuccess(boolean b); }
}
