/*
 * Holds the head shared by every play list: title, id, a numeric type, media source and type, a
 * search URL, image, quality, track count, page size, a search flag and a parent play item. It is
 * a plain mutable bean. TuneInHeader extends it with display settings, and TuneInResult sets its
 * title, id, image and head type, with media source "newTuneIn" and type "RADIO-NETWORK".
 */
package com.zentalia.lpmdpkit.bean;

import java.io.Serializable;

/**
 * The head of a play list: its title, id and image, where it comes from (media source and type),
 * the URL that lists it, and paging.
 */
public class LPPlayHeader implements Serializable {
    private String headTitle;
    private String headId;
    /**
     * headType is 0 until set; TuneInResult uses 3, 4, 7 and 8 for artists, stations, shows and
     * episodes and leaves 0 for any other kind.
     */
    private int headType;
    private String mediaSource;
    private String mediaType;
    private String searchUrl;
    private String imageUrl;
    private String quality;
    /**
     * totalTracks is text while perPage is an int, so computing a page count means parsing
     * totalTracks first.
     */
    private String totalTracks;
    private int perPage;
    private boolean searchType;
    /**
     * fatherPlayItem is held by reference, and TuneInHeader.cloneHeader shares it between copies
     * rather than duplicating it.
     */
    private LPPlayItem fatherPlayItem;

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(String totalTracks) {
        this.totalTracks = totalTracks;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public boolean isSearchType() {
        return searchType;
    }

    public void setSearchType(boolean searchType) {
        this.searchType = searchType;
    }

    public LPPlayItem getFatherPlayItem() {
        return fatherPlayItem;
    }

    public void setFatherPlayItem(LPPlayItem fatherPlayItem) {
        this.fatherPlayItem = fatherPlayItem;
    }
}
