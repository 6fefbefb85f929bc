package com.zentalia.belreno_library.utils;

/**
 * What an Amazon Music node is: a list of nodes, the last level, a song list, set, station or
 * songs, a "see more" of tracks or stations, or the result of a catalogue, library or station
 * search.
 */
public enum NodeType {
    ListNode,
    LastNode,
    SongList,
    SongSet,
    SongStation,
    Songs,
    see_more,
    tracks_see_more,
    stations_seemore,
    stations_search,
    catalog_tracks_search,
    library_tracks_search
}
