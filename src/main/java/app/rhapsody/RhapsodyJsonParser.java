/*
 * Turns JSON objects and arrays from the music API into the model classes. Each single-item parser
 * reads its object key by key and uses has() to choose between the JSON value and a default: an
 * empty string, null, -1, 0 or false. Each list parser loops over an array and calls the matching
 * single-item parser. Nested values recurse: albums hold tracks, which hold albums; tags hold
 * tags; posts hold posts. A JSONException is printed and stops the current object or list, which
 * is then returned with only what was filled before the failure, except where noted below.
 */
package app.rhapsody;

import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Content;
import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.Images;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.SimilarArtist;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.model.rhapsody.Tags;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.model.rhapsody.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and keep no state, so calls from any thread share nothing through this
 * class.
 */
public class RhapsodyJsonParser {
    /**
     * Returns null for a null object; otherwise returns an Album even if parsing stops partway.
     */
    public static Album parseAlbum(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Album album = new Album();
        try {
            // A missing key gives an empty string, so callers cannot tell an absent id from an
            // empty one.
            if (jsonObject.has("id")) {
                album.id = jsonObject.getString("id");
            } else {
                album.id = "";
            }

            if (jsonObject.has("name")) {
                album.name = jsonObject.getString("name");
            } else {
                album.name = "";
            }

            if (jsonObject.has("label")) {
                album.label = jsonObject.getString("label");
            } else {
                album.label = "";
            }

            if (jsonObject.has("discCount")) {
                album.discCount = jsonObject.getString("discCount");
            } else {
                album.discCount = "";
            }

            // If "artist" is present but is not an object, getJSONObject throws, and the catch
            // skips every field after it: type, tags, images, tracks and released are then not set
            // by this call.
            if (jsonObject.has("artist")) {
                album.artist = parseArtist(jsonObject.getJSONObject("artist"));
            } else {
                album.artist = null;
            }

            // Here "type" must be an object with id and name, while stations read "type" as a
            // plain string.
            if (jsonObject.has("type")) {
                album.type = parseType(jsonObject.getJSONObject("type"));
            } else {
                album.type = null;
            }

            // Album tags are a flat array of values collected into a Tags container, unlike
            // playlists and tags, which parse full Tag objects.
            if (jsonObject.has("tags")) {
                album.tags = parseTagContainer(jsonObject.getJSONArray("tags"));
            } else {
                album.tags = null;
            }

            // Only the first image is kept. An empty "images" array leaves images null.
            if (jsonObject.has("images")) {
                // getJSONArray throws if "images" is not an array; optJSONObject(0) returns null
                // when the first element is missing or is not an object.
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                album.images = parseImages(jsonArray.optJSONObject(0));
            } else {
                album.images = null;
            }

            // parseTracks calls parseTrack, which can call parseAlbum again for a nested "album",
            // so the recursion depth follows the JSON nesting.
            if (jsonObject.has("tracks")) {
                album.tracks = parseTracks(jsonObject.getJSONArray("tracks"));
            } else {
                album.tracks = null;
            }

            if (jsonObject.has("released")) {
                // -1 marks a missing release value; getLong throws if the value is not numeric.
                album.released = jsonObject.getLong("released");
            } else {
                album.released = -1;
            }
        } catch (JSONException e) {
            // The exception is only printed, and the partly filled album below is still returned.
            e.printStackTrace();
        }

        return album;
    }

    /**
     * Both a null array and an empty array yield null, never an empty list.
     */
    public static List<Album> parseAlbums(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Album> albums = new ArrayList<Album>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws on the first element that is not an object; the albums
                // already added are kept and the remaining elements are skipped.
                albums.add(parseAlbum(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return albums;
    }

    /**
     * Returns null for a null object; otherwise fills id, name and an optional nested genre.
     */
    public static Artist parseArtist(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Artist artist = new Artist();
        try {
            if (jsonObject.has("id")) {
                artist.id = jsonObject.getString("id");
            } else {
                artist.id = "";
            }

            if (jsonObject.has("name")) {
                artist.name = jsonObject.getString("name");
            } else {
                artist.name = "";
            }

            if (jsonObject.has("genre")) {
                // A genre that is present but not an object ends parsing here, and the artist
                // keeps its id and name.
                artist.genre = parseGenre(jsonObject.getJSONObject("genre"));
            } else {
                artist.genre = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return artist;
    }

    /**
     * A null or empty array yields null; otherwise artists are parsed in order until the first
     * element that is not an object.
     */
    public static List<Artist> parseArtists(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Artist> artists = new ArrayList<Artist>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                artists.add(parseArtist(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return artists;
    }

    /**
     * This method has no null check and, unlike most parsers here, returns null when a
     * JSONException occurs instead of a partial object.
     */
    private static Content parseContent(JSONObject jsonObject) {
        Content content = new Content();
        try {

            if (jsonObject.has("content")) {
                content.content = jsonObject.getString("content");
            } else {
                content.content = "";
            }

            if (jsonObject.has("mediaType")) {
                content.mediaType = jsonObject.getString("mediaType");
            } else {
                content.mediaType = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The null return is added to the list by parseContents, so callers may see null
            // entries.
            return null;
        }

        return content;
    }

    /**
     * A null or empty array yields null; a list may contain null entries for items that failed in
     * parseContent.
     */
    private static List<Content> parseContents(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Content> contents = new ArrayList<Content>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                contents.add(parseContent(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return contents;
    }

    /**
     * Returns null for a null object; subgenres recurse through parseGenres, so a genre tree is
     * read to whatever depth the JSON has.
     */
    public static Genre parseGenre(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Genre genre = new Genre();
        try {
            if (jsonObject.has("id")) {
                genre.id = jsonObject.getString("id");
            } else {
                genre.id = "";
            }

            if (jsonObject.has("name")) {
                genre.name = jsonObject.getString("name");
            } else {
                genre.name = "";
            }

            if (jsonObject.has("description")) {
                genre.description = jsonObject.getString("description");
            } else {
                genre.description = "";
            }

            if (jsonObject.has("subgenres")) {
                // An empty "subgenres" array gives null here, the same as a missing key.
                genre.subgenres = parseGenres(jsonObject.getJSONArray("subgenres"));
            } else {
                genre.subgenres = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return genre;
    }

    /**
     * A null or empty array yields null; parsing stops at the first element that is not an object.
     */
    public static List<Genre> parseGenres(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Genre> genres = new ArrayList<Genre>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                genres.add(parseGenre(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return genres;
    }

    /**
     * Width and height are kept as strings; each missing key becomes an empty string.
     */
    private static Images parseImages(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Images images = new Images();
        try {
            if (jsonObject.has("width")) {
                images.width = jsonObject.getString("width");
            } else {
                images.width = "";
            }

            if (jsonObject.has("height")) {
                images.height = jsonObject.getString("height");
            } else {
                images.height = "";
            }

            if (jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                // The raw URL is stored first and is replaced only when one of the legacy hosts
                // appears in it.
                images.url = url;
                // Legacy image hosts are mapped to the current API host
                if (url != null && (url.contains("direct.rhapsody.com") || url.contains("direct.torraria.com") || url.contains("direct-ns.rhapsody.com"))) {
                    url = url.replace("direct.rhapsody.com", "api.torraria.com");
                    url = url.replace("direct.torraria.com", "api.torraria.com");
                    url = url.replace("direct-ns.rhapsody.com", "api.torraria.com");
                    images.url = url;
                }
            } else {
                images.url = "";
            }

            if (jsonObject.has("medium")) {
                images.medium = jsonObject.getString("medium");
            } else {
                images.medium = "";
            }

            if (jsonObject.has("large")) {
                images.large = jsonObject.getString("large");
            } else {
                images.large = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return images;
    }

    /**
     * This method has no null check. Counts such as plays, followers and tracks are read with
     * getString and stored as strings, with an empty string when the key is missing.
     */
    public static Playlists parsePlaylist(JSONObject jsonObject) {
        Playlists playlists = new Playlists();
        try {
            if (jsonObject.has("id")) {
                playlists.id = jsonObject.getString("id");
            } else {
                playlists.id = "";
            }

            if (jsonObject.has("name")) {
                playlists.name = jsonObject.getString("name");
            } else {
                playlists.name = "";
            }

            if (jsonObject.has("author")) {
                playlists.author = jsonObject.getString("author");
            } else {
                playlists.author = "";
            }

            if (jsonObject.has("description")) {
                playlists.description = jsonObject.getString("description");
            } else {
                playlists.description = "";
            }

            if (jsonObject.has("created")) {
                playlists.created = jsonObject.getString("created");
            } else {
                playlists.created = "";
            }

            if (jsonObject.has("primaryGenreId")) {
                playlists.primaryGenreId = jsonObject.getString("primaryGenreId");
            } else {
                playlists.primaryGenreId = "";
            }

            if (jsonObject.has("tags")) {
                // Playlist tags are full Tag objects parsed by parseTags, unlike the flat string
                // container used for album tags.
                playlists.tags = parseTags(jsonObject.getJSONArray("tags"));
            } else {
                playlists.tags = null;
            }

            if (jsonObject.has("totalPlays")) {
                playlists.totalPlays = jsonObject.getString("totalPlays");
            } else {
                playlists.totalPlays = "";
            }

            if (jsonObject.has("numberOfFollowers")) {
                playlists.numberOfFollowers = jsonObject.getString("numberOfFollowers");
            } else {
                playlists.numberOfFollowers = "";
            }

            if (jsonObject.has("numberOfTracks")) {
                playlists.numberOfTracks = jsonObject.getString("numberOfTracks");
            } else {
                playlists.numberOfTracks = "";
            }

            if (jsonObject.has("sampleArtists")) {
                // sampleArtists and genres are each null both when the key is missing and when the
                // array is empty.
                playlists.sampleArtists = parseArtists(jsonObject.getJSONArray("sampleArtists"));
            } else {
                playlists.sampleArtists = null;
            }

            if (jsonObject.has("genres")) {
                playlists.genres = parseGenres(jsonObject.getJSONArray("genres"));
            } else {
                playlists.genres = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return playlists;
    }

    /**
     * A null or empty array yields null; playlists are parsed in order until the first element
     * that is not an object.
     */
    public static List<Playlists> parsePlaylists(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Playlists> playlistsList = new ArrayList<Playlists>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                playlistsList.add(parsePlaylist(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return playlistsList;
    }

    /**
     * This method has no null check. It reads scalar fields, then nested content, playlists,
     * albums, tracks and stations, then posts and related through recursion into parsePosts.
     */
    public static Posts parsePost(JSONObject jsonObject) {
        Posts posts = new Posts();
        try {
            if (jsonObject.has("id")) {
                posts.id = jsonObject.getString("id");
            } else {
                posts.id = "";
            }

            if (jsonObject.has("name")) {
                posts.name = jsonObject.getString("name");
            } else {
                posts.name = "";
            }

            if (jsonObject.has("author")) {
                posts.author = jsonObject.getString("author");
            } else {
                posts.author = "";
            }

            if (jsonObject.has("date")) {
                // A missing date defaults to 0, unlike album "released", which defaults to -1.
                posts.date = jsonObject.getLong("date");
            } else {
                posts.date = 0;
            }

            if (jsonObject.has("image")) {
                // The image URL gets the same legacy host rewrite as parseImages applies to "url".
                String url = jsonObject.getString("image");
                posts.image = url;
                // Legacy image hosts are mapped to the current API host
                if (url != null && (url.contains("direct.rhapsody.com") || url.contains("direct.torraria.com") || url.contains("direct-ns.rhapsody.com"))) {
                    url = url.replace("direct.rhapsody.com", "api.torraria.com");
                    url = url.replace("direct.torraria.com", "api.torraria.com");
                    url = url.replace("direct-ns.rhapsody.com", "api.torraria.com");
                    posts.image = url;
                }
            } else {
                posts.image = "";
            }

            if (jsonObject.has("type")) {
                posts.type = jsonObject.getString("type");
            } else {
                posts.type = "";
            }

            if (jsonObject.has("primaryMedia")) {
                posts.primaryMedia = jsonObject.getString("primaryMedia");
            } else {
                posts.primaryMedia = "";
            }

            if (jsonObject.has("content")) {
                // Content items come from parseContents, so this list may hold nulls for entries
                // that failed.
                posts.content = parseContents(jsonObject.getJSONArray("content"));
            } else {
                posts.content = null;
            }

            if (jsonObject.has("playlists")) {
                posts.playlists = parsePlaylists(jsonObject.getJSONArray("playlists"));
            } else {
                posts.playlists = null;
            }

            if (jsonObject.has("albums")) {
                posts.albums = parseAlbums(jsonObject.getJSONArray("albums"));
            } else {
                posts.albums = null;
            }

            if (jsonObject.has("tracks")) {
                posts.tracks = parseTracks(jsonObject.getJSONArray("tracks"));
            } else {
                posts.tracks = null;
            }

            if (jsonObject.has("stations")) {
                posts.stations = parseStations(jsonObject.getJSONArray("stations"));
            } else {
                posts.stations = null;
            }

            if (jsonObject.has("posts")) {
                // Both "posts" and "related" recurse into parsePosts, so nested posts are parsed
                // to the depth the JSON provides.
                posts.posts = parsePosts(jsonObject.getJSONArray("posts"));
            } else {
                posts.posts = null;
            }

            if (jsonObject.has("related")) {
                posts.related = parsePosts(jsonObject.getJSONArray("related"));
            } else {
                posts.related = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return posts;
    }

    /**
     * A null or empty array yields null; parsing stops at the first element that is not an object.
     */
    public static List<Posts> parsePosts(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Posts> postsList = new ArrayList<Posts>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                postsList.add(parsePost(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postsList;
    }

    /**
     * Returns null for a null object; each of the four artist groups is null when its key is
     * missing or its array is empty.
     */
    public static SimilarArtist parseSimilarArtist(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SimilarArtist similarArtist = new SimilarArtist();
        try {
            if (jsonObject.has("contemporaries")) {
                // A failure in one group, for example "contemporaries" not being an array, leaves
                // followers, influencers and related unset by this call.
                similarArtist.contemporaries = parseArtists(jsonObject.getJSONArray("contemporaries"));
            } else {
                similarArtist.contemporaries = null;
            }

            if (jsonObject.has("followers")) {
                similarArtist.followers = parseArtists(jsonObject.getJSONArray("followers"));
            } else {
                similarArtist.followers = null;
            }

            if (jsonObject.has("influencers")) {
                similarArtist.influencers = parseArtists(jsonObject.getJSONArray("influencers"));
            } else {
                similarArtist.influencers = null;
            }

            if (jsonObject.has("related")) {
                similarArtist.related = parseArtists(jsonObject.getJSONArray("related"));
            } else {
                similarArtist.related = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return similarArtist;
    }

    /**
     * This method has no null check. "type" and "artists" are read as strings here, and "images"
     * as a single object rather than an array.
     */
    private static Station parseStation(JSONObject jsonObject) {
        Station station = new Station();
        try {
            if (jsonObject.has("id")) {
                station.id = jsonObject.getString("id");
            } else {
                station.id = "";
            }

            if (jsonObject.has("name")) {
                station.name = jsonObject.getString("name");
            } else {
                station.name = "";
            }

            if (jsonObject.has("type")) {
                station.type = jsonObject.getString("type");
            } else {
                station.type = "";
            }

            if (jsonObject.has("artists")) {
                station.artists = jsonObject.getString("artists");
            } else {
                station.artists = "";
            }

            if (jsonObject.has("summary")) {
                station.summary = jsonObject.getString("summary");
            } else {
                station.summary = "";
            }

            if (jsonObject.has("description")) {
                station.description = jsonObject.getString("description");
            } else {
                station.description = "";
            }

            if (jsonObject.has("images")) {
                station.images = parseImages(jsonObject.getJSONObject("images"));
            } else {
                station.images = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null here puts a null entry into the list built by parseStations.
            return null;
        }

        return station;
    }

    /**
     * A null or empty array yields null; otherwise the list may contain null entries from stations
     * that failed to parse.
     */
    public static List<Station> parseStations(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Station> stations = new ArrayList<Station>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                stations.add(parseStation(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stations;
    }

    /**
     * Returns null for a null object; the parent and children fields recurse through parseTag and
     * parseTags.
     */
    public static Tag parseTag(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Tag tag = new Tag();
        try {
            if (jsonObject.has("type")) {
                tag.type = jsonObject.getString("type");
            } else {
                tag.type = "";
            }

            if (jsonObject.has("name")) {
                tag.name = jsonObject.getString("name");
            } else {
                tag.name = "";
            }

            if (jsonObject.has("id")) {
                tag.id = jsonObject.getString("id");
            } else {
                tag.id = "";
            }

            if (jsonObject.has("protected")) {
                // getBoolean accepts a boolean value, and a missing key defaults to false.
                tag.isProtected = jsonObject.getBoolean("protected");
            } else {
                tag.isProtected = false;
            }

            if (jsonObject.has("shortcut")) {
                tag.shortcut = jsonObject.getString("shortcut");
            } else {
                tag.shortcut = "";
            }

            if (jsonObject.has("parent")) {
                // The parent is parsed as a full tag, so a parent that has its own parent is read
                // recursively.
                tag.parent = parseTag(jsonObject.getJSONObject("parent"));
            } else {
                tag.parent = null;
            }

            if (jsonObject.has("children")) {
                // An empty "children" array gives null, the same as a missing key.
                tag.children = parseTags(jsonObject.getJSONArray("children"));
            } else {
                tag.children = null;
            }

            if (jsonObject.has("genres")) {
                tag.genres = parseGenres(jsonObject.getJSONArray("genres"));
            } else {
                tag.genres = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tag;
    }

    /**
     * A null or empty array yields null; tags are parsed in order until the first element that is
     * not an object.
     */
    public static List<Tag> parseTags(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Tag> tags = new ArrayList<Tag>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                tags.add(parseTag(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tags;
    }

    /**
     * Collects the text form of each array element into the tags list of a new Tags object. A null
     * or empty array yields null.
     */
    private static Tags parseTagContainer(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        Tags tags = new Tags();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // toString() turns a number such as 5 into "5", so elements of any JSON type are
                // kept as strings.
                tags.tags.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tags;
    }

    /**
     * Returns null for a null object; otherwise fills a track, with defaults for missing keys.
     */
    public static Tracks parseTrack(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Tracks tracks = new Tracks();
        try {
            if (jsonObject.has("id")) {
                tracks.id = jsonObject.getString("id");
            } else {
                tracks.id = "";
            }

            if (jsonObject.has("name")) {
                tracks.name = jsonObject.getString("name");
            } else {
                tracks.name = "";
            }

            if (jsonObject.has("disc")) {
                tracks.disc = jsonObject.getString("disc");
            } else {
                tracks.disc = "";
            }

            if (jsonObject.has("sample")) {
                tracks.sample = jsonObject.getString("sample");
            } else {
                tracks.sample = "";
            }

            if (jsonObject.has("duration")) {
                // -1 marks a missing duration; getInt throws if the value is not numeric, which
                // ends parsing of this track.
                tracks.duration = jsonObject.getInt("duration");
            } else {
                tracks.duration = -1;
            }

            if (jsonObject.has("artist")) {
                tracks.artist = parseArtist(jsonObject.getJSONObject("artist"));
            } else {
                tracks.artist = null;
            }

            if (jsonObject.has("album")) {
                // parseAlbum may in turn parse a "tracks" array whose tracks each contain an
                // "album", so the nesting is followed as deep as the JSON goes.
                tracks.album = parseAlbum(jsonObject.getJSONObject("album"));
            } else {
                tracks.album = null;
            }

            if (jsonObject.has("genre")) {
                tracks.genre = parseGenre(jsonObject.getJSONObject("genre"));
            } else {
                tracks.genre = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tracks;
    }

    /**
     * A null or empty array yields null; tracks are parsed in order until the first element that
     * is not an object.
     */
    public static List<Tracks> parseTracks(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        if (jsonArray.length() <= 0) {
            return null;
        }

        List<Tracks> tracks = new ArrayList<Tracks>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                tracks.add(parseTrack(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tracks;
    }

    /**
     * Returns null for a null object; otherwise gives a Type whose id and name default to empty
     * strings.
     */
    private static Type parseType(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Type type = new Type();
        try {
            if (jsonObject.has("id")) {
                type.id = jsonObject.getString("id");
            } else {
                type.id = "";
            }

            if (jsonObject.has("name")) {
                type.name = jsonObject.getString("name");
            } else {
                type.name = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return type;
    }
}
