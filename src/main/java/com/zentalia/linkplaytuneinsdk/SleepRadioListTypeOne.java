/*
 * Gson type token for deserializing a List of SleepRadioPlayMusicList values.
 */
package com.zentalia.linkplaytuneinsdk;

import com.google.gson.reflect.TypeToken;
import com.zentalia.linkplaytuneinsdk.bean.SleepRadioPlayMusicList;

import java.util.List;

class SleepRadioListTypeOne extends TypeToken<List<SleepRadioPlayMusicList>> {
}
