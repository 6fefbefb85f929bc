/*
 * Converts a local-music MainItem into a MusicServiceItem for display. The flags, key,
 * group-option type and name are copied across, then a fixed set of keys, plus one name, picks the
 * icon, an optional sub-icon and a localized description. The branches are tested in order and
 * only the first match applies. An item that matches none keeps no icon or description from this
 * mapper.
 */
package app.localmusic

import com.quavorio.bean.MusicServiceItem
import com.galsaza.model.local_music.MainItem
import res.R
import app.util.DrawableTextUtils

object LocalMusicMapper {
    @JvmStatic
    fun toServiceItem(item: MainItem): MusicServiceItem {
        // apply sets the fields on the new object and returns that same object, so the when
        // branches below change the instance that is finally returned.
        val musicServiceItem = MusicServiceItem().apply {
            enabled  = item.bEnable
            open     = item.bOpen
            visible  = item.bVisible
            key      = item.Key
            groupOptionType = item.isGroupOptionType
            name     = item.Name
        }

        val key = item.Key
        val name = item.Name

        when {
            // Keys 18 and 19 are the only cases that also set subIconId; every other branch leaves
            // it at its default.
            key == 18 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_tidal
                    subIconId = R.drawable.sub
                    desc = DrawableTextUtils.getDisplayString("tidal_music_service_desc")
                }
            }
            key == 19 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_amazon
                    desc = DrawableTextUtils.getDisplayString("amazon_music_service_desc")
                    subIconId = R.drawable.sub
                }
            }
            key == 9 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_musicservice_radio
                    desc = DrawableTextUtils.getDisplayString("Listen_to_free_internet_radio__news__sports_music__audiobooks_and_podcasts")
                }
            }
            key == 35 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_musicservice_calmrs
                    desc = DrawableTextUtils.getDisplayString("calm_radio_music_service_desc")
                }
            }
            key == 23 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_musicservice_torraria
                    desc = DrawableTextUtils.getDisplayString("torraria_music_service_desc")
                }
            }
            key == 27 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_musicservice_veltabex
                    desc = DrawableTextUtils.getDisplayString("veltabex_music_service_desc")
                }
            }
            key == 17 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_thetuner
                    desc = DrawableTextUtils.getDisplayString("iheart_radio_music_service_desc")
                }
            }
            // This branch matches by name rather than key, so it is reached only when the key is
            // none of 18, 19, 9, 35, 23, 27 or 17. For example, an item named vTuner with key 34
            // gets this icon and not the one below.
            name == "vTuner" -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_vtuner
                    desc = DrawableTextUtils.getDisplayString("vtuner_desc")
                }
            }
            item.Key == 34 -> {
                musicServiceItem.apply {
                    iconId = R.drawable.icon_musicservice_soundmachines
                    desc = DrawableTextUtils.getDisplayString("sound_machine_music_service_desc")
                }
            }
        }

        // The item is returned even when no branch matched.
        return musicServiceItem
    }
}
