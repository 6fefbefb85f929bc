/*
 * Overloaded static convert methods turn each source item kind into a JalsaLinAlbumInfo returned
 * as AlbumInfo. Each call stores the source item in its one matching field and leaves the other
 * nine null. Where an item carries a type string, the overload tests it with contains in a fixed
 * order, and the first match decides which id goes into the art path and which ApiEndpoints search
 * format receives that id. The other overloads always use one search kind. parseChildItem, not any
 * convert, fills the three station identifier fields.
 */
package com.galsaza.model.newiheartradio.model;

import app.iheart.items.CustomRadioItem;
import app.iheart.items.FavoriteItem;
import app.iheart.items.ForYouItem;
import app.iheart.items.IHeartStation;
import app.iheart.items.LiveRadioItem;
import app.iheart.items.RecentItem;
import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.login.PlayListBuilder;
import app.parser.ApiEndpoints;

import com.galsaza.model.AlbumInfo;

/**
 * Album entry built from jalsaLin items. Each convert returns null for a null item; otherwise
 * it sets title, presetName, artist and art, picks a preset search URL by type, and builds
 * mMusicList.
 */
public class JalsaLinAlbumInfo extends AlbumInfo {
	/**
	 * These start as "" and stay that way after any convert; only parseChildItem copies values
	 * into them from another instance.
	 */
	public String StationID = "";
    public String stationType = "";

    /**
     * Both stay null when a convert branch assigns nothing, as in the ForYou fallback or an
     * unmatched Recent type; after any convert, presetName equals title.
     */
    public String presetName;
    public String presetSearchUrl;

	public String featuredStationId = "";

    /**
     * Each field has the same name as its type, so inside this class an unqualified name such as
     * ForYouItem used as a value means the field; exactly one of these is set per convert call.
     */
    public ForYouItem ForYouItem;
    public IHeartStation StationItem;
    public LiveRadioItem LiveRadioItem;
    public CustomRadioItem CustomRadioItem;
    public FavoriteItem FavoriteItem;
    public RecentItem RecentItem;
    public SearchStationItem SearchStationItem;
    public SearchPodcastItem SearchPodcastItem;
    public SearchSongItem SearchSongItem;
    public SearchArtistItem SearchArtistItem;

    public JalsaLinAlbumInfo(){}

    /**
     * typeKey is matched case-sensitively, unlike the Recent overload, and a null typeKey throws
     * NullPointerException. ARTIST is tested before LIVE, so a key containing both takes the
     * artist branch; for trackId 42, both the art path and the artist search format get 42.
     */
    public static AlbumInfo convert(ForYouItem item) {
        if(item == null) {
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        String typeFilter = item.typeKey;
        if (typeFilter.contains("ARTIST")) {
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", item.trackId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getArtistSearchUrl(), item.trackId);
        }else if(typeFilter.contains("LIVE")) {
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", item.trackId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getLiveSearchUrl(), item.trackId);
        }else {
            // Other types reuse the item's own image URL and leave presetSearchUrl null.
            albumInfo.albumArtURI = item.imageUrl;
        }
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.trackArtist;
        albumInfo.ForYouItem = item;
        albumInfo.presetName = name;
        // The playlist is built from the raw item, not from the fields set above.
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

	/**
	 * Copies the station identifiers from another album item.
	 */
	public void parseChildItem(JalsaLinAlbumInfo childItem) {
		// Only these three fields are copied; title, art, playlist and the item fields are left as
		// they are. A null childItem throws NullPointerException.
		this.StationID = childItem.StationID;
		this.stationType = childItem.stationType;
		this.featuredStationId = childItem.featuredStationId;
	}

    /**
     * stationType is upper-cased before the CR and CT tests, but typeFilter is matched as is and
     * is only read in the CR branch. CR is tested first, so it wins when both appear. A CR item
     * whose typeFilter holds none of ARTIST, TRACK or MOOD keeps a null art URL and a null search
     * URL.
     */
    public static AlbumInfo convert(FavoriteItem item) {
        if (item == null) {
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
		String type =item.stationType;
		String typeKey =item.typeFilter;
        if(type.toUpperCase().contains("CR")){
            if (typeKey.contains("ARTIST")) {
                albumInfo.albumArtURI =
                        String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", item.artistId);
                albumInfo.presetSearchUrl =
                        String.format(ApiEndpoints.getArtistSearchUrl(), item.artistId);
            } else if(typeKey.contains("TRACK")) {
                albumInfo.albumArtURI =
                        String.format("https://iscale.iheart.com/catalog/track/%s/?ops=fit(360,360)", item.trackId);
                albumInfo.presetSearchUrl =
                        String.format(ApiEndpoints.getTrackSearchUrl(), item.trackId);
            } else if (typeKey.contains("MOOD")) {
				albumInfo.albumArtURI =
						String.format("http://i.iheart.com/v3/catalog/featured/%s?ops=fit(360,360)",item.moodId);
				albumInfo.presetSearchUrl =
						String.format(ApiEndpoints.getMoodSearchUrl(),item.moodId);
			}
        }else if (type.toUpperCase().contains("CT")){
            // The show image path takes albumName as its id, and presetSearchUrl becomes "" rather
            // than null.
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", item.albumName);
            albumInfo.presetSearchUrl = "";
        }else {
			// Any other stationType, an empty one included, is treated as live and keyed by
			// liveId.
			albumInfo.albumArtURI =
					String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", item.liveId);
			albumInfo.presetSearchUrl =
					String.format(ApiEndpoints.getLiveSearchUrl(), item.liveId);
		}
		String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.artistName;
        albumInfo.FavoriteItem = item;
        albumInfo.presetName = name;
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    public static AlbumInfo convert(RecentItem item) {
        if(item == null) {
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        String typeKey =  item.typeKey;
        // typeKey is upper-cased for each test, and the branches run in the order ARTIST, MOOD,
        // TRACK, LIVE, TALK_SHOW, PODCAST, with the first match winning; for example
        // "talk_show_artist" hits ARTIST. LIVE and PODCAST use liveId, the others stationId.
        // PODCAST sets only the art URL, an unmatched type leaves both the art URL and
        // presetSearchUrl null, and a null typeKey throws.
        if(typeKey.toUpperCase().contains("ARTIST")){
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/artist/%s/?ops=fit(360,360)", item.stationId);
			albumInfo.presetSearchUrl =
					String.format(ApiEndpoints.getArtistSearchUrl(), item.stationId);
        }else if (typeKey.toUpperCase().contains("MOOD")) {
            albumInfo.albumArtURI =
                    String.format("http://i.iheart.com/v3/catalog/featured/%s?ops=fit(360,360)", item.stationId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getMoodSearchUrl(), item.stationId);
        }else if (typeKey.toUpperCase().contains("TRACK")) {
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/track/%s/?ops=fit(360,360)", item.stationId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getTrackSearchUrl(), item.stationId);
        }else if(typeKey.toUpperCase().contains("LIVE")){
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/live/%s/?ops=fit(360,360)", item.liveId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getLiveSearchUrl(), item.liveId);
        }else if (typeKey.toUpperCase().contains("TALK_SHOW")) {
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", item.stationId);
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getShowSearchUrl(), item.stationId);
        }else if (typeKey.toUpperCase().contains("PODCAST")) {
            albumInfo.albumArtURI =
                    String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", item.liveId);
        }
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.trackArtist;
        albumInfo.RecentItem = item;
        albumInfo.presetName = name;
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    /**
     * Art always comes from item.imageUrl. typeKey is lower-cased before matching. Featured
     * stations take the mood search URL keyed by trackId; deviceId is not read. Types other than
     * featured and live leave presetSearchUrl null.
     */
    public static AlbumInfo convert(IHeartStation item,String deviceId) {
        if(item == null) {
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String typeKey = item.typeKey;
        if(typeKey.toLowerCase().contains("featured")){
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getMoodSearchUrl(), item.trackId);
        }else if (typeKey.toLowerCase().contains("live")){
            albumInfo.presetSearchUrl =
                    String.format(ApiEndpoints.getLiveSearchUrl(), item.trackId);
        }
        String name = item.trackName;
        albumInfo.title = name;
        // The artist text comes from the station's description field, as in the LiveRadioItem
        // overload.
        albumInfo.artist = item.description;
        albumInfo.StationItem = item;
        albumInfo.presetName = name;
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    /**
     * There is no type check: the live search format always gets trackId, and the art and artist
     * come from imageUrl and description.
     */
    public static AlbumInfo convert(LiveRadioItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.description;
        albumInfo.LiveRadioItem = item;
        albumInfo.presetName = name;
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getLiveSearchUrl(), item.trackId);
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    public static AlbumInfo convert(CustomRadioItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        // Art comes from extraImage, not imageUrl, and the search URL is always the artist format
        // keyed by trackId.
        albumInfo.albumArtURI = item.extraImage;
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.trackArtist;
        albumInfo.CustomRadioItem = item;
        albumInfo.presetName = name;
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getArtistSearchUrl(), item.trackId);

        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    /**
     * Search stations always take the live search format with trackId.
     */
    public static AlbumInfo convert(SearchStationItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.artistName;
        albumInfo.SearchStationItem = item;
        albumInfo.presetName = name;
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getLiveSearchUrl(), item.trackId);

        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    public static AlbumInfo convert(SearchArtistItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String name = item.trackName;
        albumInfo.title = name;
        // artist is set to "" while the item's trackName becomes both title and presetName.
        albumInfo.artist = "";
        albumInfo.SearchArtistItem = item;
        albumInfo.presetName = name;
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getArtistSearchUrl(), item.trackId);

        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    public static AlbumInfo convert(SearchSongItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.artistName;
        albumInfo.SearchSongItem = item;
        albumInfo.presetName = name;
        // Songs take the track search format keyed by trackId.
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getTrackSearchUrl(), item.trackId);

        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }

    public static AlbumInfo convert(SearchPodcastItem item) {
        if(item == null){
            return null;
        }
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        albumInfo.albumArtURI = item.imageUrl;
        String name = item.trackName;
        albumInfo.title = name;
        albumInfo.artist = item.artistName;
        albumInfo.SearchPodcastItem = item;
        albumInfo.presetName = name;
        // Podcasts from search get the show search format with trackId, whereas the Recent PODCAST
        // branch leaves presetSearchUrl null.
        albumInfo.presetSearchUrl =
                String.format(ApiEndpoints.getShowSearchUrl(), item.trackId);
        albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildJalsaLinList(item);
        return albumInfo;
    }
}
