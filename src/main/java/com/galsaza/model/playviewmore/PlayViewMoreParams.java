/*
 * A mutable set of string request parameters for a view-more list, each with a plain setter. The
 * defaults are startIndex "1"; count, flag and sortOrder "0"; and "" for the rest. Getters return
 * the stored value unchanged, except getName, getTitle and getArtist, which encode it through
 * SourceBuilder.TextCodec on every call.
 */
package com.galsaza.model.playviewmore;

import android.text.TextUtils;

import com.galsaza.utils.SourceBuilder;

public class PlayViewMoreParams {

    private String name = "";
    private String startIndex = "1";
    private String count = "0";
    private String flag = "0";
    private String artist = "";
    private String title = "";
    private String shareKey = "";
    private String playlistId = "";
    private String sortOrder = "0";

    public String getPlaylistId() {
        return playlistId;
    }

    public String getCount() {
        return count;
    }

    public String getStartIndex() {
        return startIndex;
    }

    /**
     * Null or empty text returns "". Any other text is passed through
     * SourceBuilder.TextCodec.encode, so callers get the escaped form, never the raw value
     * set.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : SourceBuilder.TextCodec.encode(title);
    }

    public String getArtist() {
        return TextUtils.isEmpty(artist) ? "" : SourceBuilder.TextCodec.encode(artist);
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : SourceBuilder.TextCodec.encode(name);
    }

    public String getFlag() {
        return flag;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Setters store the value as given, null included. After a null set, getCount, getStartIndex,
     * getFlag, getSortOrder and getPlaylistId return null, while the three encoding getters turn
     * null into "".
     */
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * The raw title is stored and encoding happens at read time, so a value taken from getTitle
     * and passed back in gets encoded a second time.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
