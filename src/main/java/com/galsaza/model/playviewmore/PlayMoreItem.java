package com.galsaza.model.playviewmore;

/**
 * A row of the player's "more" popup: what it does (type), how it is drawn (group), its icon and
 * texts.
 */
public class PlayMoreItem {

    public enum EnumType {
        TYPE_FAV, TYPE_FAV_REMOVE, TYPE_MYMUSIC, TYPE_MYMUSIC_REMOVE, TYPE_ARTIST, TYPE_ALBUM,
        TYPE_PLAYLIST, TYPE_RADIO, TYPE_PRESET, TYPE_ALARM, TYPE_SLEEP, TYPE_AUTO_OFF, TYPE_EQ
    }

    public enum EnumMoreGroup {
        TYPE_TOP_ITEM, TYPE_SPILT, TYPE_NORMAL, TYPE_ROUND_TOP, TYPE_ROUND_BOTTOM, TYPE_ROUND_ALL,
        TYPE_BOTTOM
    }

    private EnumType type;
    private EnumMoreGroup group = EnumMoreGroup.TYPE_NORMAL;
    private int iconRes;
    private String title;
    private String subtitle;
    private String statusText;

    public EnumType getType() {
        return type;
    }

    public void setType(EnumType type) {
        this.type = type;
    }

    public EnumMoreGroup getGroup() {
        return group;
    }

    public void setGroup(EnumMoreGroup group) {
        this.group = group;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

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

    /** The current state shown at the end of the row (sleep timer, EQ). */
    public String getStatusText() {
        return statusText;
    }
}
