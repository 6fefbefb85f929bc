package com.galsaza.view.pagesmsccontent.menu_settings;

/**
 * Where a settings page was opened from.
 */
public enum EnterFromType {
    TYPE_NONE,
    TYPE_SETTING,
    TYPE_COMPOSE
}
