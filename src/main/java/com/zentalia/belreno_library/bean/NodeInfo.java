/*
 * Carries one node as plain getter and setter pairs with no logic: each getter returns what its
 * setter last stored. Until a value is set, a String or the NodeType reads as null, an int as 0
 * and a boolean as false. Every field is a String, int, boolean or enum, which Java serialization
 * handles, so a whole node can be serialized and passed on as one object.
 */
package com.zentalia.belreno_library.bean;

import com.zentalia.belreno_library.utils.NodeType;

import java.io.Serializable;

/**
 * One node of the Amazon Music tree: what it shows, what kind of node it is, whether it opens
 * further nodes or plays, and for a track the stream address, its lifetime and headers and the
 * addresses that report and refresh playback.
 */
public class NodeInfo implements Serializable {
    private String title;
    private String subtitle;
    private String description;
    private String explanation;
    private String currentUrl;
    private String imgUrl;
    /**
     * Kept as text rather than a boolean, so callers compare strings instead of testing a flag.
     */
    private String isExplicit;
    /**
     * Null until set; a switch on a null enum throws NullPointerException, so callers that switch
     * on it must set it first.
     */
    private NodeType nodeType;
    /**
     * A page count held as an int; nothing here checks it against any page number.
     */
    private int totlePage;
    /**
     * These flags are independent of one another: nothing here stops a node from being both one
     * that has children and a play node.
     */
    private boolean havChild;
    private boolean playNode;
    private boolean localNode;
    private boolean needBuy;
    private boolean station;
    private String trackId;
    private String artist;
    /**
     * Stored as text and not parsed here, so its format is whatever the setter was given.
     */
    private String expires;
    /**
     * Kept as a single String, not as a map of names to values; any splitting is left to the
     * reader.
     */
    private String headers;
    private String playUrl;
    private String playableself;
    /**
     * Like the other addresses in this class, it is stored as given and not checked.
     */
    private String playbackEventCollector;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsExplicit() {
        return isExplicit;
    }

    public void setIsExplicit(String isExplicit) {
        this.isExplicit = isExplicit;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public int getTotlePage() {
        return totlePage;
    }

    public void setTotlePage(int totlePage) {
        this.totlePage = totlePage;
    }

    public boolean isHavChild() {
        return havChild;
    }

    public void setHavChild(boolean havChild) {
        this.havChild = havChild;
    }

    public boolean isPlayNode() {
        return playNode;
    }

    public void setPlayNode(boolean playNode) {
        this.playNode = playNode;
    }

    public boolean isLocalNode() {
        return localNode;
    }

    public void setLocalNode(boolean localNode) {
        this.localNode = localNode;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    public boolean isStation() {
        return station;
    }

    public void setStation(boolean station) {
        this.station = station;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayableself() {
        return playableself;
    }

    public void setPlayableself(String playableself) {
        this.playableself = playableself;
    }

    public String getPlaybackEventCollector() {
        return playbackEventCollector;
    }

    public void setPlaybackEventCollector(String playbackEventCollector) {
        this.playbackEventCollector = playbackEventCollector;
    }
}
