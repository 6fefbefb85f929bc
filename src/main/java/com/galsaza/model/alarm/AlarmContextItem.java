package com.galsaza.model.alarm;

/**
 * The music chosen for an alarm: its source type, and extras whose class depends on the type (a
 * SourceItemBase, a ListInfoItem, a list of AlbumInfo, ...). Name, cover and search URL are set by
 * the page that made the choice.
 */
public class AlarmContextItem {

    private final String type;
    private final Object extras;
    private String name;
    private String album_Cover;
    private String searchUrl;
    private int presetIndex;

    public AlarmContextItem(String type, Object extras) {
        this.type = type;
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public Object getExtras() {
        return extras;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum_Cover() {
        return album_Cover;
    }

    public void setAlbum_Cover(String album_Cover) {
        this.album_Cover = album_Cover;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /** 1-based preset number, for the "PresetSongs" type. */
    public int getPresetIndex() {
        return presetIndex;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }
}
