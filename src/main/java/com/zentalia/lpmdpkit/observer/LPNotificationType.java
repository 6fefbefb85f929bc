package com.zentalia.lpmdpkit.observer;

/**
 * What an LPNotification reports: a change of the speaker's play state, track source, track
 * metadata or queue, or of a music service account.
 */
public enum LPNotificationType {
    TRANSPORT_STATE_CHANGED,
    TRACK_SOURCE_CHANGED,
    META_DATA_CHANGED,
    CURRENT_QUEUE_CHANGED,
    MUSIC_SOURCE_ACCOUNT_CHANGE,
    MUSIC_SOURCE_ACCOUNT_LOGOUT
}
