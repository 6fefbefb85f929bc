/*
 * Extends LPPlayItem with browse and playback state: where a node's listing is fetched
 * (currentUrl, detailPath), flags that decide how the item is stepped into, stream details, and
 * the content encodings of the track. Most members are plain accessors. getCurrentUrl appends a
 * trailing slash, and setSubTitle also fills an empty artist. getStepType ranks the child and play
 * flags, and getArtist builds a separate item for the track's artist. isHD, isUHD and isAtmos
 * check the encoding list only when BelreNoManager's isHdPlayable or isAllFeaturesEnabled returns
 * true.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;

import java.util.List;

import amazon.music.BelreNoManager;

import ellator.AmazonUrls;

public class AmazonPlayItem extends LPPlayItem {
    private String parseLab = "";
    private String currentUrl = "";
    private String currentSearchUrl = "";
    private String detailPath = "";
    private String subTitle = "";
    private String nexttitle = "";
    private String nowResult = "";
    private String playbackEventCollector = "";
    /**
     * Defaults to 0 until a caller sets it.
     */
    private int currentPosition = 0;
    /**
     * All six flags default to false, so a fresh item has step type 0.
     */
    private boolean isPlayNode,isHavChild,isNeedBuy,isSettingItem,isLocalNode,isExplicit;
    private String playUrl = "";
    private String expires = "";
    private String headers = "";
    private String thumbRating = "";
    private ErrorReportData errorReportData;
    private String ratingURI = "";
    /**
     * Stays null until set; the quality checks treat null the same as an empty list.
     */
    private List<String> contentEncoding;
    public String getNowResult() {
        return nowResult;
    }

    public void setNowResult(String nowResult) {
        this.nowResult = nowResult;
    }
    @Override
    public boolean isStation() {
        return getItemType() == 4;// 4为电台
    }
    public String getParseLab() {
        return parseLab;
    }

    public void setParseLab(String parseLab) {
        this.parseLab = parseLab;
    }

    public String getNexttitle() {
        return nexttitle;
    }

    public void setNexttitle(String nexttitle) {
        this.nexttitle = nexttitle;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isPlayNode() {
        return isPlayNode;
    }

    public void setPlayNode(boolean playNode) {
        isPlayNode = playNode;
    }


    public String getCurrentSearchUrl() {
        return currentSearchUrl;
    }

    public void setCurrentSearchUrl(String currentSearchUrl) {
        this.currentSearchUrl = currentSearchUrl;
    }

    /**
     * Changes the stored field on read, so "x" is returned and kept as "x/"; an empty URL is left
     * empty instead of becoming "/".
     */
    public String getCurrentUrl() {
        if (!TextUtils.isEmpty(currentUrl)){
            if (!currentUrl.endsWith("/")){
                currentUrl += "/";
            }
        }
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getDetailPath() {
        return detailPath;
    }

    public void setDetailPath(String detailPath) {
        this.detailPath = detailPath;
    }


    public boolean isHavChild() {
        return isHavChild;
    }

    public void setHavChild(boolean havChild) {
        isHavChild = havChild;
    }

    /**
     * isHavChild is checked first, so an item with both flags set, such as the tracks entry built
     * in BelreNoFavoriteResult, returns 2 rather than 1.
     */
    @Override
    public int getStepType() {
        if (isHavChild){
            return 2;
        }else if (isPlayNode){
            return 1;
        }else {
            return 0;
        }
    }


    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Copies the subtitle into the artist only while the artist is empty, so an artist set earlier
     * is kept; a later setTrackArtist call still overrides the copied value.
     */
    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(getTrackArtist())){
            setTrackArtist(subTitle);
        }
        this.subTitle = subTitle;
    }

    /**
     * Builds a new type-3 item whose detail path is the artist id plus "/", e.g. id "B0" gives
     * "B0/", listed from the artists URL and reusing this track's image. A null artist id yields
     * the path "null/" through string concatenation.
     */
    public AmazonPlayItem getArtist(){
        AmazonPlayItem playItem = new AmazonPlayItem();
        playItem.setTrackName(getTrackArtist());
        playItem.setTrackId(getArtistId());
        playItem.setItemType(3);
        String detailPath = getArtistId() + "/";
        playItem.setDetailPath(detailPath);
        playItem.setCurrentUrl(AmazonUrls.getArtistsUrl());
        playItem.setTrackImage(getTrackImage());
        return playItem;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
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
    
    public boolean isSettingItem() {
		return isSettingItem;
	}

	public void setSettingItem(boolean isSettingItem) {
		this.isSettingItem = isSettingItem;
	}

    public boolean isLocalNode() {
        return isLocalNode;
    }

    public void setLocalNode(boolean localNode) {
        isLocalNode = localNode;
    }

    public ErrorReportData getErrorReportData() {
        return errorReportData;
    }

    public void setErrorReportData(ErrorReportData errorReportData) {
        this.errorReportData = errorReportData;
    }

    public boolean isExplicit() {
        return isExplicit;
    }

    public void setExplicit(boolean explicit) {
        isExplicit = explicit;
    }

    public String getThumbRating() {
        return thumbRating;
    }

    public void setThumbRating(String thumbRating) {
        this.thumbRating = thumbRating;
    }

    public String getRatingURI() {
        return ratingURI;
    }

    public void setRatingURI(String ratingURI) {
        this.ratingURI = ratingURI;
    }

    public String getPlaybackEventCollector() {
        return playbackEventCollector;
    }

    public void setPlaybackEventCollector(String playbackEventCollector) {
        this.playbackEventCollector = playbackEventCollector;
    }

    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    /**
     * A null or empty list returns false without asking BelreNoManager; when HD play is off, the
     * list contents are ignored.
     */
    public boolean isHD(){
        if (contentEncoding != null && !contentEncoding.isEmpty()){
            if (BelreNoManager.getInstance().isHdPlayable()){
                return contentEncoding.contains("HI_FI");
            }
        }
        return false;
    }
    /**
     * Checks HI_RES separately from HI_FI, so an item whose list holds both is reported by both
     * isHD and isUHD.
     */
    public boolean isUHD(){
        if (contentEncoding != null && !contentEncoding.isEmpty()){
            if (BelreNoManager.getInstance().isHdPlayable()){
                return contentEncoding.contains("HI_RES");
            }
        }
        return false;
    }
    /**
     * Gated by isAllFeaturesEnabled rather than isHdPlayable, unlike the two checks above.
     */
    public boolean isAtmos(){
        if (contentEncoding != null && !contentEncoding.isEmpty()){
            if (BelreNoManager.getInstance().isAllFeaturesEnabled()){
                return contentEncoding.contains("THREE_DIMENSIONAL");
            }
        }
        return false;
    }
}
