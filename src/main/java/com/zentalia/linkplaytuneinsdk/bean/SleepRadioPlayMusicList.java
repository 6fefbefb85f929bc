package com.zentalia.linkplaytuneinsdk.bean;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/**
 * A list of the sleep radio, kept as a play list.
 */
public class SleepRadioPlayMusicList extends LPPlayMusicList {
}
