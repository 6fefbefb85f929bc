package com.galsaza.view.pagesmsccontent.menu_settings;

/**
 * Kind of a settings row: NONE for a section title, OPTION_1 to OPTION_5 for the entries, which
 * each page maps to its own action.
 */
public enum SETTING_ITEM_TYPE {
    NONE,
    OPTION_1,
    OPTION_2,
    OPTION_3,
    OPTION_4,
    OPTION_5
}
