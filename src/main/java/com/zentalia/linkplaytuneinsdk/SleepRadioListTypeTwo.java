/*
 * Gson type token for the same List of SleepRadioPlayMusicList type as SleepRadioListTypeOne.
 */
package com.zentalia.linkplaytuneinsdk;

import com.google.gson.reflect.TypeToken;
import com.zentalia.linkplaytuneinsdk.bean.SleepRadioPlayMusicList;

import java.util.List;

class SleepRadioListTypeTwo extends TypeToken<List<SleepRadioPlayMusicList>> {
}
