/*
 * Extends the common list head with display settings that TuneInResult.buildList fills in. It sets
 * the layout name, and brickLayout when that name equals "Brick". It sets the container's "see
 * more" title and URL, and hideMore and hideFooterMore when that URL is empty. It also sets the
 * pivots contents URL, mixedView when the children differ in type, and shows or episodes according
 * to their kind. TuneInResult puts the paging next address only on the first list's head.
 */
package com.zentalia.linkplaytuneinsdk.bean;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;

/**
 * The head of a TuneIn list: besides the common head, how the list is laid out, where its "see
 * more" and next page lead, and what kind of content (episodes, shows) it holds.
 */
public class TuneInHeader extends LPPlayHeader implements Cloneable {
    private String layout;
    private String containerNavigationTitle;
    private String containerNavigationUrl;
    private String next;
    private String pivotsContentsUrl;
    private boolean brickLayout;
    private boolean episodes;
    private boolean shows;
    private boolean hideMore;
    private boolean hideFooterMore;
    private boolean mixedView;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getContainerNavigationTitle() {
        return containerNavigationTitle;
    }

    public void setContainerNavigationTitle(String containerNavigationTitle) {
        this.containerNavigationTitle = containerNavigationTitle;
    }

    public String getContainerNavigationUrl() {
        return containerNavigationUrl;
    }

    public void setContainerNavigationUrl(String containerNavigationUrl) {
        this.containerNavigationUrl = containerNavigationUrl;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPivotsContentsUrl() {
        return pivotsContentsUrl;
    }

    public void setPivotsContentsUrl(String pivotsContentsUrl) {
        this.pivotsContentsUrl = pivotsContentsUrl;
    }

    public boolean isBrickLayout() {
        return brickLayout;
    }

    public void setBrickLayout(boolean brickLayout) {
        this.brickLayout = brickLayout;
    }

    public boolean isEpisodes() {
        return episodes;
    }

    public void setEpisodes(boolean episodes) {
        this.episodes = episodes;
    }

    public boolean isShows() {
        return shows;
    }

    public void setShows(boolean shows) {
        this.shows = shows;
    }

    public boolean isHideMore() {
        return hideMore;
    }

    public void setHideMore(boolean hideMore) {
        this.hideMore = hideMore;
    }

    public boolean isHideFooterMore() {
        return hideFooterMore;
    }

    public void setHideFooterMore(boolean hideFooterMore) {
        this.hideFooterMore = hideFooterMore;
    }

    public boolean isMixedView() {
        return mixedView;
    }

    public void setMixedView(boolean mixedView) {
        this.mixedView = mixedView;
    }

    /**
     * A copy of this head, for a list built from part of this one.
     */
    public TuneInHeader cloneHeader() {
        try {
            // Object.clone is shallow: primitive and string fields are copied, but the
            // fatherPlayItem object inherited from LPPlayHeader is shared, so changing it through
            // the copy also changes it for this head.
            return (TuneInHeader) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone does not throw here; the
            // AssertionError only turns the checked exception into an unchecked one.
            throw new AssertionError(e);
        }
    }
}
