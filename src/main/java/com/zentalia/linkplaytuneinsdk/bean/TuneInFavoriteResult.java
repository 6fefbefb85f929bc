package com.zentalia.linkplaytuneinsdk.bean;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/**
 * The user's TuneIn favorites, sorted into artists, episodes, stations and shows.
 */
public class TuneInFavoriteResult {
    public LPPlayMusicList artists;
    public LPPlayMusicList episodes;
    public LPPlayMusicList stations;
    public LPPlayMusicList shows;
}
