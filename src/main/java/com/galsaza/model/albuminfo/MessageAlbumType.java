package com.galsaza.model.albuminfo;

/**
 * What changed, in an event of the play status notifier.
 */
public enum MessageAlbumType {
    TYPE_UPDATE_ALL,
    TYPE_UPDATE_ALBUMINFO,
    TYPE_UPDATE_PLAYSTATUS,
    TYPE_UPDATE_SEEKTIME,
    TYPE_UPDATE_VOLUME,
    TYPE_UPDATE_ALIAS,
    TYPE_UPDATE_COVER,
    TYPE_UPDATE_COVER_COMMON_BLURBG,
    TYPE_UPDATE_MINIBAR_STATUS,
    TYPE_SLIDE_TO_DEVICELIST,
    TYPE_ALARM_MAIN_CHANGED,
    TYPE_ALARM_CONTEXT_CHANGED
}
