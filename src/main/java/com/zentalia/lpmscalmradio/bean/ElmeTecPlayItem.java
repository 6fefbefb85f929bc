/*
 * A calm radio entry built on LPPlayItem. It adds a description, a paid flag and two flags for
 * favorites and categories. It can also carry the channel ids or the category list that the entry
 * opens.
 */
package com.zentalia.lpmscalmradio.bean;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

/**
 * A calm radio entry: a channel, or an entry that opens a list of channels (a category, the
 * favorites, the recently played ones, given by their channel ids).
 */
public class ElmeTecPlayItem extends LPPlayItem {
    private String description;
    /**
     * Set to the opposite of the channel's free flag, so true means a paying user is needed.
     */
    private boolean premium;
    private boolean favoriteItem;
    private boolean categoryItem;
    /**
     * When not null, ElmeTecChannels plays these ids in this order, skips ids it can't find, and
     * ignores the category.
     */
    private List<Integer> channels;
    /**
     * The "Reveal" list of a group's categories, which ElmeTecMetaData fills in.
     */
    private LPPlayMusicList categories;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isFavoriteItem() {
        return favoriteItem;
    }

    public void setFavoriteItem(boolean favoriteItem) {
        this.favoriteItem = favoriteItem;
    }

    public boolean isCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(boolean categoryItem) {
        this.categoryItem = categoryItem;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public void setChannels(List<Integer> channels) {
        this.channels = channels;
    }

    public LPPlayMusicList getCategories() {
        return categories;
    }

    public void setCategories(LPPlayMusicList categories) {
        this.categories = categories;
    }
}
