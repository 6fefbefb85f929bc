/*
 * Carries one TIDAL entry through the pages. TidalPlayList.ItemsBean builds it from an API entry,
 * filling its path, flags and linked album and artist items, and the pages read it back through
 * the getters. getBaseUrl turns the relative path into an API address. update refreshes the entry
 * in place from a newer fetch of the same item. clone copies the holder, but the linked items stay
 * shared.
 */
package com.zentalia.lpmstidal.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;

import api.TidalUrls;

/**
 * A TIDAL entry (track, album, artist, playlist, mix, video or a page of the catalogue): its API
 * path, the layout its page uses, its place in the list it came from and the flags that the pages
 * read.
 */
public class TidalPlayItem extends LPPlayItem implements Cloneable {
    /**
     * A relative API path such as albums/ followed by the id; getBaseUrl prefixes it and update
     * leaves it as it is.
     */
    private String path;
    private String layoutType;
    private int myMusicType;
    private int imageRes;
    /**
     * The index among the items kept from a page, as opposed to realPos, which is the index in the
     * raw page; with raw entries a, null, b the item for b has position 1 and realPos 2.
     */
    private int position;
    private int realPos;
    private String releaseDate;
    /**
     * The first four characters of releaseDate, or null when the date is missing or shorter than
     * four characters.
     */
    private String releaseYear;
    private String copyright;
    private int numberOfTracks;
    private boolean allowStreaming;
    private boolean explicit;
    /**
     * Set when the entry's audio modes include DOLBY_ATMOS.
     */
    private boolean showATOMS;
    /**
     * high is set only for audio quality exactly LOSSLESS, max for any quality starting with
     * HI_RES.
     */
    private boolean high;
    private boolean max;
    private boolean mix;
    /**
     * Set for an entry that has a uuid and whose type is USER; TidalHeader.isMyPlaylists reads it
     * from the father item.
     */
    private boolean userPlaylist;
    /**
     * The ItemsBean mapping sets neither radio flag, and update keeps them, so they hold whatever
     * a page set.
     */
    private boolean trackRadio;
    private boolean artistRadio;
    private boolean video;
    private boolean myMusicItem;
    /**
     * Set when the entry carries any mixes value; the other has flags copy the entry's own flags.
     */
    private boolean hasMixes;
    private boolean hasAlbums;
    private boolean hasArtists;
    private boolean hasPlaylists;
    private boolean hasTracks;
    /**
     * Linked items that a page can open: an artist item for tracks, videos and albums, and an
     * album item for tracks and videos; update copies the references, not the items.
     */
    private TidalPlayItem artistItem;
    private TidalPlayItem albumsItem;

    /**
     * The API address of this item's path.
     */
    public String getBaseUrl() {
        // The path is appended with no separator, so it must be relative, as the ItemsBean builder
        // writes it.
        return TidalUrls.apiBase() + path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public int getMyMusicType() {
        return myMusicType;
    }

    public void setMyMusicType(int myMusicType) {
        this.myMusicType = myMusicType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRealPos() {
        return realPos;
    }

    public void setRealPos(int realPos) {
        this.realPos = realPos;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getNumberOfTracks() {
        return numberOfTracks;
    }

    public void setNumberOfTracks(int numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public boolean isAllowStreaming() {
        return allowStreaming;
    }

    public void setAllowStreaming(boolean allowStreaming) {
        this.allowStreaming = allowStreaming;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public boolean isShowATOMS() {
        return showATOMS;
    }

    public void setShowATOMS(boolean showATOMS) {
        this.showATOMS = showATOMS;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public boolean isMax() {
        return max;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public boolean isMix() {
        return mix;
    }

    public void setMix(boolean mix) {
        this.mix = mix;
    }

    public boolean isUserPlaylist() {
        return userPlaylist;
    }

    public void setUserPlaylist(boolean userPlaylist) {
        this.userPlaylist = userPlaylist;
    }

    public boolean isTrackRadio() {
        return trackRadio;
    }

    public void setTrackRadio(boolean trackRadio) {
        this.trackRadio = trackRadio;
    }

    public boolean isArtistRadio() {
        return artistRadio;
    }

    public void setArtistRadio(boolean artistRadio) {
        this.artistRadio = artistRadio;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isMyMusicItem() {
        return myMusicItem;
    }

    public void setMyMusicItem(boolean myMusicItem) {
        this.myMusicItem = myMusicItem;
    }

    public boolean hasMixes() {
        return hasMixes;
    }

    public void setHasMixes(boolean hasMixes) {
        this.hasMixes = hasMixes;
    }

    public boolean hasAlbums() {
        return hasAlbums;
    }

    public void setHasAlbums(boolean hasAlbums) {
        this.hasAlbums = hasAlbums;
    }

    public boolean hasArtists() {
        return hasArtists;
    }

    public void setHasArtists(boolean hasArtists) {
        this.hasArtists = hasArtists;
    }

    public boolean hasPlaylists() {
        return hasPlaylists;
    }

    public void setHasPlaylists(boolean hasPlaylists) {
        this.hasPlaylists = hasPlaylists;
    }

    public boolean hasTracks() {
        return hasTracks;
    }

    public void setHasTracks(boolean hasTracks) {
        this.hasTracks = hasTracks;
    }

    public TidalPlayItem getArtistItem() {
        return artistItem;
    }

    public void setArtistItem(TidalPlayItem artistItem) {
        this.artistItem = artistItem;
    }

    public TidalPlayItem getAlbumsItem() {
        return albumsItem;
    }

    public void setAlbumsItem(TidalPlayItem albumsItem) {
        this.albumsItem = albumsItem;
    }

    /**
     * Takes over what a fresh fetch of the same item says about it; its place in the list (path,
     * layout, position) and the radio flags that a page sets on it stay.
     */
    public void update(TidalPlayItem item) {
        // A null fetch leaves the item unchanged.
        if (item == null) {
            return;
        }
        // Besides path, layout, position and the radio flags, update also leaves realPos,
        // myMusicType, imageRes, myMusicItem, trackRadio, artistRadio and the track URL untouched.
        setTrackId(item.getTrackId());
        setTrackName(item.getTrackName());
        setTrackArtist(item.getTrackArtist());
        setTrackImage(item.getTrackImage());
        setTrackDuration(item.getTrackDuration());
        setAlbumName(item.getAlbumName());
        setAlbumId(item.getAlbumId());
        setArtistId(item.getArtistId());
        setItemType(item.getItemType());
        releaseDate = item.releaseDate;
        releaseYear = item.releaseYear;
        copyright = item.copyright;
        numberOfTracks = item.numberOfTracks;
        allowStreaming = item.allowStreaming;
        explicit = item.explicit;
        showATOMS = item.showATOMS;
        high = item.high;
        max = item.max;
        mix = item.mix;
        userPlaylist = item.userPlaylist;
        video = item.video;
        hasMixes = item.hasMixes;
        hasAlbums = item.hasAlbums;
        hasArtists = item.hasArtists;
        hasPlaylists = item.hasPlaylists;
        hasTracks = item.hasTracks;
        // The linked items are shared with the fetched item, not copied.
        artistItem = item.artistItem;
        albumsItem = item.albumsItem;
    }

    @Override
    public TidalPlayItem clone() {
        try {
            // Copies this holder; artistItem and albumsItem are not cloned here, so the copy and
            // the original refer to the same linked items.
            return (TidalPlayItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an error, so callers need no try block.
            throw new AssertionError(e);
        }
    }
}
