package com.zentalia.lpmstidal.bean;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;

import java.util.List;

/**
 * The head of a TIDAL list: besides the common head, the item whose page it is (father item), the
 * page's layout and path, paging, the artist's biography and the items played first.
 */
public class TidalHeader extends LPPlayHeader implements Cloneable {
    private String layoutType;
    private String path;
    private String headLessTitle;
    private String artistBio;
    private String addToPlaylistTrackIds;
    private boolean searchHistory;
    private int nextPageOffset;
    private List<TidalPlayItem> fastPlayItems;

    @Override
    public TidalPlayItem getFatherPlayItem() {
        return (TidalPlayItem) super.getFatherPlayItem();
    }

    /**
     * The API path of the item whose page this is, or null without one.
     */
    public String getFatherPath() {
        return getFatherPlayItem() == null ? null : getFatherPlayItem().getPath();
    }

    /**
     * The list is one of the user's own playlists when its father item is.
     */
    public boolean isMyPlaylists() {
        return getFatherPlayItem() != null && getFatherPlayItem().isUserPlaylist();
    }

    public String getMyPlayListId() {
        return isMyPlaylists() ? getFatherPlayItem().getTrackId() : null;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHeadLessTitle() {
        return headLessTitle;
    }

    public void setHeadLessTitle(String headLessTitle) {
        this.headLessTitle = headLessTitle;
    }

    public String getArtistBio() {
        return artistBio;
    }

    public void setArtistBio(String artistBio) {
        this.artistBio = artistBio;
    }

    public String getAddToPlaylistTrackIds() {
        return addToPlaylistTrackIds;
    }

    public void setAddToPlaylistTrackIds(String addToPlaylistTrackIds) {
        this.addToPlaylistTrackIds = addToPlaylistTrackIds;
    }

    public boolean isSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(boolean searchHistory) {
        this.searchHistory = searchHistory;
    }

    public int getNextPageOffset() {
        return nextPageOffset;
    }

    public void setNextPageOffset(int nextPageOffset) {
        this.nextPageOffset = nextPageOffset;
    }

    public List<TidalPlayItem> getFastPlayItems() {
        return fastPlayItems;
    }

    public void setFastPlayItems(List<TidalPlayItem> fastPlayItems) {
        this.fastPlayItems = fastPlayItems;
    }

    @Override
    public TidalHeader clone() {
        try {
            return (TidalHeader) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
