package com.galsaza.model.menuslide;

/**
 * Kinds of message that MenuSlideManager sends to its observers inside a MessageMenuObject.
 */
public enum MessageMenuType {
    TYPE_SUPPORT_MENU,
    TYPE_SUPPORT_PLM_CHANGED,
    TYPE_FRAGMENT_HIDE,
    TYPE_INTERNET_CHANGED,
    TYPE_MDS_CHANGED,
    TYPE_LOC_MUSIC_BARS,
    TYPE_PLAYQUEUE_CHANGED,
    TYPE_SOURCE_LOGIN,
    TYPE_UUID_FIRST_INIT,
    TYPE_UUID_CHANGED,
    TYPE_CT_TMPTY_CHANGED
}
