/*
 * Turns JSON arrays and objects from a radio and podcast catalog into the app's item models:
 * search results, station sections, custom radios, episodes, favorites, recents, "for you" entries
 * and genre lists. Each plural method walks an array and passes each element to a single-object
 * parser, which copies known keys into fields, uses "" for absent keys, and often replaces the
 * image with a catalog image URL built from an id and the item's type. Activities nest three
 * levels deep: parseActivities calls parseActivity, which calls parsePlaylists, which calls
 * parseStations. Everything is static and shares no state. Null or empty input arrays give null
 * rather than an empty list, and each list method handles a failing element in its own way.
 */
package app.parser;

import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.iheart.items.CustomRadioItem;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.EpisodeItem;
import app.iheart.items.FavoriteItem;
import app.iheart.items.ForYouItem;
import app.iheart.items.IHeartStation;
import app.iheart.items.LiveRadioItem;
import app.iheart.items.RadioInfo2;
import app.iheart.items.RecentItem;
import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.iheart.items.SectionList;
import app.iheart.items.StationSection;
import logging.AppLogger;
/**
 * Holds only static parsers, so the constructor creates an instance with no state and nothing
 * needs to be called first.
 */
public class ContentParser {
    public ContentParser() {
    }

    /**
     * A bad element is logged and skipped, and the loop carries on, so the result can be shorter
     * than the input. parseSearchArtist catches its own JSONException and returns null, so this
     * catch only sees getJSONObject failing on a non-object element. A null from parseSearchArtist
     * is still added as a null entry.
     */
    public static List<SearchArtistItem> parseSearchArtists(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        List<SearchArtistItem> list = new ArrayList<>();
        // The length is read once, which is enough because nothing in the loop changes the array.
        int len = a.length();
        for(int i = 0; i < len; i++) {
            try {
                JSONObject j = a.getJSONObject(i);
                SearchArtistItem o = ContentParser.parseSearchArtist(j);
                list.add(o);
            } catch (JSONException e) {
                JSONException ex = e;
                ex.printStackTrace();
                AppLogger.d("MUZO-UI", "parseSearchArtistList JSONException" + ex.getLocalizedMessage());
            }
        }

        return list;
    }

    /**
     * Maps id, title, subtitle and imagePath onto trackId, trackName, artistName and imageUrl. Any
     * JSONException from a getString call is logged and turns the whole item into null.
     */
    private static SearchPodcastItem parseSearchPodcast(JSONObject j) {
        if (j == null) return null;
        SearchPodcastItem sst = new SearchPodcastItem();
        try {
            if (j.has("id")) {
                sst.trackId = j.getString("id");
            } else sst.trackId = "";

            if (j.has("title")) {
                sst.trackName = j.getString("title");
            } else sst.trackName = "";

            if (j.has("subtitle")) {
                sst.artistName = j.getString("subtitle");
            } else sst.artistName = "";

            if (j.has("imagePath")) {
                sst.imageUrl = j.getString("imagePath");
            } else sst.imageUrl = "";

            // When StringUtils.isEmpty reports a non-empty trackId, the imagePath value read above
            // is discarded for a show catalog image sized by fit(360,360) from that id. For
            // example, id "55" gives a path ending in show/55/. An empty id keeps imagePath or "".
            if(!StringUtils.isEmpty(sst.trackId)) {
                sst.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", sst.trackId);
            }
            return sst;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseSearchPodcast JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Uses the same skip-and-continue handling as parseSearchArtists: a non-object element is
     * logged and left out, and later elements are still parsed.
     */
    public static List<SearchPodcastItem> parseSearchPodcasts(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<SearchPodcastItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    SearchPodcastItem o = ContentParser.parseSearchPodcast(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseSearchPodcastList JSONException" + ex.getLocalizedMessage());
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * No image key is read here, so imageUrl is only set when trackId is non-empty. Otherwise it
     * keeps whatever value a new SearchSongItem starts with.
     */
    private static SearchSongItem parseSearchSong(JSONObject j) {
        if (j == null) return null;
        SearchSongItem sst = new SearchSongItem();
        try {
            if (j.has("artistId")) {
                sst.artistId = j.getString("artistId");
            } else sst.artistId = "";

            if (j.has("trackId")) {
                sst.trackId = j.getString("trackId");
            } else sst.trackId = "";

            if (j.has("title")) {
                sst.trackName = j.getString("title");
            } else sst.trackName = "";

            if (j.has("artist")) {
                sst.artistName = j.getString("artist");
            } else sst.artistName = "";

            // The image comes from trackId under the track catalog path, even though artistId is
            // also present.
            if(!StringUtils.isEmpty(sst.trackId)) {
                sst.imageUrl = String.format("https://iscale.iheart.com/catalog/track/%s/?ops=fit(360,360)", sst.trackId);
            }
            return sst;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseSearchSong JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Skips bad elements and continues, like the other search list parsers.
     */
    public static List<SearchSongItem> parseSearchSongs(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<SearchSongItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    SearchSongItem o = ContentParser.parseSearchSong(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseSearchSongList JSONException" + ex.getLocalizedMessage());
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * name goes to trackName, description to artistName and newlogo to imageUrl. newlogo is then
     * replaced by the live catalog image whenever the id is non-empty.
     */
    private static SearchStationItem parseSearchStation(JSONObject j) {
        if (j == null) return null;
        SearchStationItem sst = new SearchStationItem();
        try {
            if (j.has("id")) {
                sst.trackId = j.getString("id");
            } else sst.trackId = "";

            if (j.has("name")) {
                sst.trackName = j.getString("name");
            } else sst.trackName = "";

            if (j.has("description")) {
                sst.artistName = j.getString("description");
            } else sst.artistName = "";

            if (j.has("newlogo")) {
                sst.imageUrl = j.getString("newlogo");
            } else sst.imageUrl = "";

            if(!StringUtils.isEmpty(sst.trackId)) {
                sst.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", sst.trackId);
            }
            return sst;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseSearchStation JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Skips bad elements and continues. A null from parseSearchStation is still stored in the
     * list.
     */
    public static List<SearchStationItem> parseSearchStations(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<SearchStationItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    SearchStationItem o = ContentParser.parseSearchStation(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseSearchStationList JSONException" + ex.getLocalizedMessage());
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Fills one station inside a playlist. The "link" value is stored in genre and "kind" in
     * typeKey, and typeKey decides the image below. A JSONException logs and returns null.
     */
    private static IHeartStation parseStation(JSONObject j) {
        if (j == null) return null;
        IHeartStation s = new IHeartStation();
        try {
            if (j.has("description")) {
                s.description = j.getString("description");
            } else s.description = "";

            if (j.has("link")) {
                s.genre = j.getString("link");
            } else s.genre = "";

            if (j.has("name")) {
                s.trackName = j.getString("name");
            } else s.trackName = "";

            if (j.has("kind")) {
                s.typeKey = j.getString("kind");
            } else s.typeKey = "";

            if (j.has("img")) {
                s.imageUrl = j.getString("img");
            } else s.imageUrl = "";

            if (j.has("id")) {
                s.trackId = j.getString("id");
            } else s.trackId = "";

            // "featured" is matched without regard to case, for example "Featured" or
            // "FEATURED_STATION", and the image is then built from the featured catalog path with
            // the id.
            if(s.typeKey.toLowerCase().contains("featured")) {
                s.imageUrl = String.format("http://i.iheart.com/v3/catalog/featured/%s?ops=fit(360,360)", s.trackId);
            }
            else if(s.typeKey.contains("live")) {
                s.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", s.trackId);
            }
            return s;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseStation JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Unlike the search lists, one element that is not an object makes the whole list null.
     * parsePlaylist then leaves that playlist with null stations.
     */
    private static List<IHeartStation> parseStations(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<IHeartStation> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    IHeartStation s = ContentParser.parseStation(j);
                    list.add(s);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseStations JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Entry point for the activity tree. A non-object element aborts the whole list with null, and
     * a null from parseActivity is kept as an entry.
     */
    public static List<SectionList> parseActivities(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<SectionList> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    SectionList o = ContentParser.parseActivity(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseActivities JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Builds one section from an activity object. sections ends up null both when the key is
     * missing and when its array is empty.
     */
    private static SectionList parseActivity(JSONObject j) {
        if (j == null) return null;
        SectionList o = new SectionList();
        try {
            // activity_name becomes the section title.
            if (j.has("activity_name")) {
                o.title = j.getString("activity_name");
            } else o.title = "";

            // Only the first icon is read, and its image_url is stored in id. Further icons are
            // ignored, and an empty icons array or a first icon without image_url leaves id as "".
            if (j.has("icons")) {
                JSONArray a = j.getJSONArray("icons");
                if (a == null || a.length() <= 0) o.id = "";
                else {
                    // getJSONObject(0) throws when the first icon is not an object. That exception
                    // reaches the catch below and makes the whole activity null.
                    JSONObject j1 = a.getJSONObject(0);
                    if (j1.has("image_url")) {
                        o.id = j1.getString("image_url");
                    } else o.id = "";
                }
            } else o.id = "";

            if (j.has("playlists")) {
                JSONArray a = j.getJSONArray("playlists");
                // parsePlaylists returns null both for an empty array and for a bad playlist
                // element, so a null sections value does not tell the two apart.
                o.sections = ContentParser.parsePlaylists(a);
            } else o.sections = null;

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseActivity JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Builds a display string from the artistName of each element. For example,
     * [{artistName:"A"},{},{artistName:"B"}] gives "Feat. A, B". Null or empty input returns null.
     * If no element has artistName, the result is just the "Feat. " prefix, and a JSONException
     * returns "".
     */
    public static String joinArtistNames(JSONArray a) {
        if (a == null || a.length() == 0) return null;

        StringBuffer buffer = new StringBuffer("Feat. ");
        try {
            int len = a.length();
            for (int i = 0; i < len; ++i) {
                JSONObject j = a.getJSONObject(i);
                if (j.has("artistName")) {
                    // A comma is added only once something follows the prefix, so the first name
                    // gets none. An empty first name leaves the length unchanged, so the next name
                    // is also appended without a comma.
                    if (buffer.length() > "Feat. ".length()) buffer.append(", ");
                    buffer.append(j.getString("artistName"));
                }
            }
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            return "";
        }
        return buffer.toString();
    }

    /**
     * contentId goes to trackId, label to trackName, subType to extraId, type to extraName and
     * imagePath to extraImage. A JSONException logs and returns null.
     */
    private static CustomRadioItem parseCustomRadio(JSONObject j) {
        if (j == null) return null;
        CustomRadioItem o = new CustomRadioItem();
        try {
            if (j.has("contentId")) {
                o.trackId = j.getString("contentId");
            } else o.trackId = "";

            if (j.has("label")) {
                o.trackName = j.getString("label");
            } else o.trackName = "";

            if (j.has("subType")) {
                o.extraId = j.getString("subType");
            } else o.extraId = "";

            if (j.has("type")) {
                o.extraName = j.getString("type");
            } else o.extraName = "";

            if (j.has("imagePath")) {
                o.extraImage = j.getString("imagePath");
            } else o.extraImage = "";

            // A subType containing ARTIST in any case, for example "artist", swaps extraImage for
            // the artist catalog image built from trackId. Other subtypes keep imagePath.
            if(o.extraId.toUpperCase().contains("ARTIST")) {
                o.extraImage = String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", o.trackId);
            }
            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseCustomRadio JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The genre id goes into id, as in parsePodcastsGenre.
     */
    private static RadioInfo2 parseCustomRadioGenre(JSONObject j) {
        // Reads only id and name. A JSONException logs and returns null.
        if (j == null) return null;
        RadioInfo2 o = new RadioInfo2();
        try {
            if (j.has("id")) {
                o.id = j.getString("id");
            } else o.id = "";

            if (j.has("name")) {
                o.name = j.getString("name");
            } else o.name = "";

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseCustomRadioGenre JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Any non-object element makes the whole result null, so no list is ever returned partly
     * parsed or unsorted.
     */
    public static List<RadioInfo2> parseCustomRadioGenres(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<RadioInfo2> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    RadioInfo2 o = ContentParser.parseCustomRadioGenre(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseCustomRadioGenres JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            // Sorts by name in place using String.compareTo, which orders by character code and is
            // case-sensitive, so "Zydeco" sorts before "alt". Missing names are "", so they sort
            // first.
            Collections.sort(list, new Comparator<RadioInfo2>() {
                public int compare(RadioInfo2 lhs, RadioInfo2 rhs) {
                    return lhs.name.compareTo((rhs.name));
                }
            });
            return list;
        } finally {
        }
    }

    /**
     * A single non-object element makes the whole list null.
     */
    public static List<CustomRadioItem> parseCustomRadios(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<CustomRadioItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    CustomRadioItem o = ContentParser.parseCustomRadio(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseCustomRadioList JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Reads the podcast episode fields: podcastId goes to artistId, podcastSlug to extraId and
     * subTitle to trackArtist.
     */
    private static EpisodeItem parseEpisode(JSONObject j) {
        if (j == null) return null;
        EpisodeItem o = new EpisodeItem();
        try {
            if (j.has("id")) {
                o.trackId = j.getString("id");
            } else o.trackId = "";

            if (j.has("podcastId")) {
                o.artistId = j.getString("podcastId");
            } else o.artistId = "";

            if (j.has("podcastSlug")) {
                o.extraId = j.getString("podcastSlug");
            } else o.extraId = "";

            if (j.has("title")) {
                o.trackName = j.getString("title");
            } else o.trackName = "";

            if (j.has("subTitle")) {
                o.trackArtist = j.getString("subTitle");
            } else o.trackArtist = "";

            // The duration is stored in index as an int, with 0 when absent. If getInt cannot read
            // the value as a number, the JSONException makes the whole episode null.
            if (j.has("duration")) {
                o.index = j.getInt("duration");
            } else o.index = 0;

            if (j.has("description")) {
                o.description = j.getString("description");
            } else o.description = "";

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseEpisode JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Unlike most list parsers here, a non-object element stops the loop but returns the episodes
     * parsed before it. For example, a failure at index 3 gives a list of 3.
     */
    public static List<EpisodeItem> parseEpisodes(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<EpisodeItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    EpisodeItem o = ContentParser.parseEpisode(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseEpisodeList JSONException" + ex.getLocalizedMessage());
                    return list;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Parses one favorite station and picks its image from the type fields. A JSONException is not
     * logged here. It is rethrown through sneakyThrow so that parseFavoriteStations can stop and
     * return what it has collected.
     */
    public static FavoriteItem parseFavoriteStation(JSONObject j) {
        if (j == null) return null;
        FavoriteItem o = new FavoriteItem();
        try {
            if (j.has("id")) {
                o.liveId = j.getString("id");
            } else o.liveId = "";

            if (j.has("name")) {
                String s = j.getString("name");
                // A name that arrives as the literal text "null" is treated as missing and stored
                // as "".
                if (s.equals("null")) s = "";
                o.trackName = s;
            } else o.trackName = "";

            if (j.has("type")) {
                o.stationType = j.getString("type");
            } else o.stationType = "";

            if (j.has("stationType")) {
                o.typeFilter = j.getString("stationType");
            } else o.typeFilter = "";

            if (j.has("artistSeed")) {
                o.artistId = j.getString("artistSeed");
            } else o.artistId = "";

            if (j.has("trackSeed")) {
                o.trackId = j.getString("trackSeed");
            } else o.trackId = "";

            if (j.has("seedShow")) {
                o.albumName = j.getString("seedShow");
            } else o.albumName = "";

            if (j.has("featuredStationId")) {
                o.moodId = j.getString("featuredStationId");
            } else o.moodId = "";

            String sType = o.stationType;
            String stationType = o.typeFilter;
            // type is tested for CR before CT, ignoring case, and as a substring, so any type
            // containing CR takes the first branch. Inside it, stationType is matched
            // case-sensitively in the order ARTIST, TRACK, MOOD, using artistSeed, trackSeed and
            // featuredStationId respectively.
            if(sType.toUpperCase().contains("CR")) {
                if(stationType.contains("ARTIST")) {
                    o.imageUrl = String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", o.artistId);
                } else {
                    // For example, type "CR" with stationType "TRACK" and trackSeed "77" gives the
                    // track catalog image for 77. A CR type whose stationType matches none of the
                    // three leaves imageUrl unset.
                    if(stationType.contains("TRACK")) {
                        o.imageUrl = String.format("https://iscale.iheart.com/catalog/track/%s/?ops=fit(360,360)", o.trackId);
                    } else {
                        if(stationType.contains("MOOD")) {
                            o.imageUrl = String.format("http://i.iheart.com/v3/catalog/featured/%s?ops=fit(360,360)", o.moodId);
                        }
                    }
                }
            } else if(sType.toUpperCase().contains("CT")) {
                // The show image is keyed by seedShow, which was stored in albumName.
                o.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", o.albumName);
            } else {
                // Any type containing neither CR nor CT falls back to the live catalog image built
                // from the station id.
                o.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", o.liveId);
            }

            return o;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Any JSONException, whether from getJSONObject or rethrown by parseFavoriteStation, ends the
     * loop. The caller then gets the favorites gathered before the failing element rather than
     * null.
     */
    public static List<FavoriteItem> parseFavoriteStations(JSONArray a) {
        if (a == null || a.length() == 0) return null;

        List<FavoriteItem> fs = new ArrayList<FavoriteItem>();

        try {
            for (int i = 0; i < a.length(); ++i) {
                JSONObject j = a.getJSONObject(i);
                FavoriteItem f = ContentParser.parseFavoriteStation(j);
                fs.add(f);
            }
            return fs;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseFavoriteStations JSONException: " + ex.getMessage());
            return fs;
        }
    }

    /**
     * Parses one "for you" entry. contentId goes to trackId, subLabel to subtitle, subType to
     * typeKey and type to category. JSONExceptions are rethrown through sneakyThrow, so
     * parseForYouList ends with a partial list.
     */
    public static ForYouItem parseForYou(JSONObject j) {
        if (j == null) return null;
        ForYouItem o = new ForYouItem();
        try {
            if (j.has("contentId")) {
                o.trackId = j.getString("contentId");
            } else o.trackId = "";

            if (j.has("label")) {
                o.trackName = j.getString("label");
            } else o.trackName = "";

            if (j.has("subLabel")) {
                o.subtitle = j.getString("subLabel");
            } else o.subtitle = "";

            if (j.has("subType")) {
                o.typeKey = j.getString("subType");
            } else o.typeKey = "";

            if (j.has("type")) {
                o.category = j.getString("type");
            } else o.category = "";

            if (j.has("imagePath")) {
                o.imageUrl = j.getString("imagePath");
            } else o.imageUrl = "";

            String rType = o.category;
            String sType = o.typeKey;
            // Only an empty type leaves imagePath untouched. After that, type is tested for CR and
            // then CT, ignoring case, while subType checks are case-sensitive.
            if(rType != null && rType.length() > 0) {
                if(rType.toUpperCase().contains("CR")) {
                    // A CR type whose subType contains ARTIST switches to the artist catalog image
                    // from trackId. Every other CR or CT combination keeps imagePath.
                    if(sType.contains("ARTIST")) {
                        o.imageUrl = String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", o.trackId);
                    } else {
                        if(sType.contains("TRACK")) {

                        } else {
                            if(sType.contains("MOOD")) {

                            }
                        }
                    }
                } else if(rType.toUpperCase().contains("CT")) {

                } else {
                    // For types that contain neither CR nor CT, LINK is tested before LIVE. So a
                    // subType such as "LIVE" gets the live catalog image from trackId, while
                    // anything containing LINK keeps imagePath.
                    if(sType.contains("LINK")) {

                    } else {
                        if(sType.contains("LIVE")) {
                            o.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", o.trackId);
                        }
                    }
                }
            }

            // params and description are only assigned when "content" is present. Without it, they keep
            // the new ForYouItem's values.
            if (j.has("content")) {
                // getJSONObject throws when content is not an object. The exception is rethrown,
                // and the list parser keeps only the entries before this one.
                JSONObject j1 = j.getJSONObject("content");
                if (j1.has("streams")) {
                    // The map holds only the stream kinds present in the response, so a missing
                    // key means that stream is absent. params stays unset when "content" has no
                    // "streams" object.
                    Map<String, String> m = new HashMap<>();
                    JSONObject j2 = j1.getJSONObject("streams");
                    if (j2.has("hls_stream")) {
                        m.put("hls_stream", j2.getString("hls_stream"));
                    }
                    if (j2.has("shoutcast_stream")) {
                        m.put("shoutcast_stream", j2.getString("shoutcast_stream"));
                    }
                    if (j2.has("secure_rtmp_stream")) {
                        m.put("secure_rtmp_stream", j2.getString("secure_rtmp_stream"));
                    }
                    if (j2.has("secure_hls_stream")) {
                        m.put("secure_hls_stream", j2.getString("secure_hls_stream"));
                    }
                    if (j2.has("secure_shoutcast_stream")) {
                        m.put("secure_shoutcast_stream", j2.getString("secure_shoutcast_stream"));
                    }
                    o.params = m;
                }

                // The content link is stored in description, and it becomes "" when content has no
                // link.
                if (j1.has("link")) {
                    o.description = j1.getString("link");
                } else o.description = "";
            }
            return o;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses the same partial-result handling as parseFavoriteStations: the first JSONException ends
     * the loop and the entries collected so far are returned.
     */
    public static List<ForYouItem> parseForYouList(JSONArray a) {
        if (a == null || a.length() == 0) return null;

        List<ForYouItem> fs = new ArrayList<ForYouItem>();
        try {
            for (int i = 0; i < a.length(); ++i) {
                JSONObject j = a.getJSONObject(i);
                ForYouItem f = ContentParser.parseForYou(j);
                fs.add(f);
            }
            return fs;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseForYouList JSONException: " + ex.getMessage());
            return fs;
        }
    }

    /**
     * responseType goes to subtitle and logo to imageUrl. A JSONException logs and returns null.
     */
    private static LiveRadioItem parseLiveRadio(JSONObject j) {
        if (j == null) return null;
        LiveRadioItem o = new LiveRadioItem();
        try {
            if (j.has("id")) {
                o.trackId = j.getString("id");
            } else o.trackId = "";

            if (j.has("name")) {
                o.trackName = j.getString("name");
            } else o.trackName = "";

            if (j.has("responseType")) {
                o.subtitle = j.getString("responseType");
            } else o.subtitle = "";

            if (j.has("description")) {
                o.description = j.getString("description");
            } else o.description = "";

            if (j.has("logo")) {
                o.imageUrl = j.getString("logo");
            } else o.imageUrl = "";

            // A responseType containing LIVE in any case replaces the logo with the live catalog
            // image built from the id.
            if(o.subtitle.toUpperCase().contains("LIVE")) {
                o.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", o.trackId);
            }
            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseLiveRadio JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Same mapping as parseCustomRadioGenre: id and name only.
     */
    private static RadioInfo2 parseLiveRadioGenre(JSONObject j) {
        if (j == null) return null;
        RadioInfo2 o = new RadioInfo2();
        try {
            if (j.has("id")) {
                o.id = j.getString("id");
            } else o.id = "";

            if (j.has("name")) {
                o.name = j.getString("name");
            } else o.name = "";

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseLiveRadioGenre JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Uses the same all-or-nothing parsing and the same case-sensitive name sort as
     * parseCustomRadioGenres.
     */
    public static List<RadioInfo2> parseLiveRadioGenres(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<RadioInfo2> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    RadioInfo2 o = ContentParser.parseLiveRadioGenre(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseLiveRadioGenres JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            // Sorts in place with String.compareTo, so uppercase names come before lowercase ones.
            Collections.sort(list, new Comparator<RadioInfo2>() {
                public int compare(RadioInfo2 lhs, RadioInfo2 rhs) {
                    return lhs.name.compareTo((rhs.name));
                }
            });
            return list;
        } finally {
        }
    }

    /**
     * A single non-object element makes the whole list null.
     */
    public static List<LiveRadioItem> parseLiveRadios(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<LiveRadioItem> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    LiveRadioItem o = ContentParser.parseLiveRadio(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parseLiveRadioList JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Builds one titled group of stations. stations is null when the key is missing, when the
     * array is empty, or when any station element is not an object, because parseStations returns
     * null in each case.
     */
    private static StationSection parsePlaylist(JSONObject j) {
        if (j == null) return null;
        StationSection s = new StationSection();
        try {
            if (j.has("name")) {
                s.title = j.getString("name");
            } else s.title = "";

            if (j.has("stations")) {
                JSONArray a = j.getJSONArray("stations");
                s.stations = ContentParser.parseStations(a);
            } else s.stations = null;

            return s;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parsePlaylist JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Called only from parseActivity. A non-object playlist aborts the whole list with null, which
     * leaves that activity's sections null.
     */
    private static List<StationSection> parsePlaylists(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<StationSection> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    StationSection s = ContentParser.parsePlaylist(j);
                    list.add(s);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parsePlaylists JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * No image key is read here. The image is always derived from the id under the show catalog
     * path, so a missing id leaves both id and imageUrl as "".
     */
    public static EpisodeInfo parsePodcastRadio(JSONObject j) {
        if (j == null) return null;
        EpisodeInfo o = new EpisodeInfo();
        try {
            if (j.has("id")) {
                o.id = j.getString("id");
                o.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", o.id);
            } else {
                o.id = "";
                o.imageUrl = "";
            }

            if (j.has("title")) {
                o.title = j.getString("title");
            } else o.title = "";

            if (j.has("subtitle")) {
                o.subtitle = j.getString("subtitle");
            } else o.subtitle = "";

            if (j.has("description")) {
                o.description = j.getString("description");
            } else o.description = "";

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parsePodcastRadio JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * A single non-object element makes the whole list null.
     */
    public static List<EpisodeInfo> parsePodcastRadios(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<EpisodeInfo> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    EpisodeInfo o = ContentParser.parsePodcastRadio(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parsePodcastRadioList JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Unlike the other two genre parsers, this one also reads an image key into imageUrl.
     */
    private static RadioInfo2 parsePodcastsGenre(JSONObject j) {
        if (j == null) return null;
        RadioInfo2 o = new RadioInfo2();
        try {
            if (j.has("id")) {
                o.id = j.getString("id");
            } else o.id = "";

            if (j.has("name")) {
                o.name = j.getString("name");
            } else o.name = "";

            if (j.has("image")) {
                o.imageUrl = j.getString("image");
            } else o.imageUrl = "";

            return o;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parsePodcastsGenre JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Returns genres in their input order. Unlike the live and custom radio genre lists, no sort
     * is applied.
     */
    public static List<RadioInfo2> parsePodcastsGenres(JSONArray a) {
        if (a == null || a.length() == 0) return null;
        try {
            List<RadioInfo2> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                try {
                    JSONObject j = a.getJSONObject(i);
                    RadioInfo2 o = ContentParser.parsePodcastsGenre(j);
                    list.add(o);
                } catch (JSONException e) {
                    JSONException ex = e;
                    ex.printStackTrace();
                    AppLogger.d("MUZO-UI", "parsePodcastsGenres JSONException" + ex.getLocalizedMessage());
                    return null;
                }
            }
            return list;
        } finally {
        }
    }

    /**
     * Parses one recently played station. radioType sets both filterKey and the image. A
     * JSONException is rethrown through sneakyThrow so that parseRecentStations returns its
     * partial list.
     */
    public static RecentItem parseRecentStation(JSONObject j) {
        if (j == null) return null;
        RecentItem r = new RecentItem();
        try {
            if (j.has("id")) {
                r.liveId = j.getString("id");
            } else r.liveId = "";

            if (j.has("title")) {
                String s = j.getString("title");
                // A title that is the literal text "null" is stored as "", as parseFavoriteStation
                // does for names.
                if (s.equals("null")) s = "";
                r.trackName = s;
            } else r.trackName = "";

            if (j.has("radioType")) {
                r.typeKey = j.getString("radioType");
            } else r.typeKey = "";

            if (j.has("seedId")) {
                r.stationId = j.getString("seedId");
            } else r.stationId = "";

            String s1 = r.typeKey;

            // Tests run in order ARTIST, MOOD, TRACK, LIVE, TALK_SHOW, ignoring case, and the
            // first substring match wins. For example, "ARTIST" gives filterKey CR with the artist
            // image from seedId. A radioType matching none of them leaves both filterKey and
            // imageUrl unset.
            if (s1 != null && s1.length() > 0) {
                if (s1.toUpperCase().contains("ARTIST")) {
                    r.filterKey = "CR";
                    r.imageUrl = String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", r.stationId);
                } else if (s1.toUpperCase().contains("MOOD")) {
                    r.filterKey = "CR";
                    r.imageUrl = String.format("http://i.iheart.com/v3/catalog/featured/%s?ops=fit(360,360)", r.stationId);
                } else if (s1.toUpperCase().contains("TRACK")) {
                    r.filterKey = "CR";
                    r.imageUrl = String.format("https://iscale.iheart.com/catalog/track/%s/?ops=fit(360,360)", r.stationId);
                } else if (s1.toUpperCase().contains("LIVE")) {
                    // Live entries are the only case keyed by the id value instead of seedId. The
                    // CR and CT codes are the same tokens that parseFavoriteStation and
                    // parseForYou look for in their type field.
                    r.filterKey = "LR";
                    r.imageUrl = String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", r.liveId);
                } else if (s1.toUpperCase().contains("TALK_SHOW")) {
                    r.filterKey = "CT";
                    r.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", r.stationId);
                }
            }
            return r;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The only list parser here that leaves out null items. As with favorites, a JSONException
     * stops the loop and returns the entries gathered before it.
     */
    public static List<RecentItem> parseRecentStations(JSONArray a) {
        if (a == null || a.length() == 0) return null;

        List<RecentItem> rs = new ArrayList<RecentItem>();
        try {
            for (int i = 0; i < a.length(); ++i) {
                JSONObject j = a.getJSONObject(i);
                RecentItem r = ContentParser.parseRecentStation(j);
                if (r != null) rs.add(r);
            }
            return rs;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseRecentStations JSONException: " + ex.getMessage());
            return rs;
        }
    }

    /**
     * Called for each element by parseSearchArtists. When trackId is empty, imageUrl keeps the new
     * SearchArtistItem's starting value because no image key is read.
     */
    private static SearchArtistItem parseSearchArtist(JSONObject j) {
        if (j == null) return null;
        SearchArtistItem sat = new SearchArtistItem();
        try {
            if (j.has("artistId")) {
                sat.trackId = j.getString("artistId");
            } else sat.trackId = "";

            if (j.has("artistName")) {
                sat.trackName = j.getString("artistName");
            } else sat.trackName = "";

            if(!StringUtils.isEmpty(sat.trackId)) {
                sat.imageUrl = String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", sat.trackId);
            }
            return sat;
        } catch (JSONException e) {
            JSONException ex = e;
            ex.printStackTrace();
            AppLogger.d("MUZO-UI", "parseSearchArtist JSONException" + ex.getLocalizedMessage());
            return null;
        }
    }

    // Rethrows a checked exception without declaring it, so callers see the original JSONException.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged and the method
        // never returns. At call sites T is inferred as RuntimeException, and the RuntimeException
        // return type lets callers write "throw sneakyThrow(e)" so the catch block needs no
        // return.
        throw (T) thrown;
    }
}
