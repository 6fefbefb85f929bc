package com.zentalia.lpmstuneinui;

/**
 * The pages of the TuneIn index: home, browse, favorites and settings.
 */
public enum PageType {
    HOME,
    BROWSE,
    FAVORITE,
    SETTING,
    CUSTOM
}
