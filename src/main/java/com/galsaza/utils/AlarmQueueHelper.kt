/*
 * Chooses a cover art URL and builds a backup queue XML string for an alarm, keying both on the
 * alarm context's type string and on the runtime class of its extras. Both functions test the same
 * types in nearly the same order, and extras that are a SourceItemBase win before any type test.
 * Types are matched exactly for the older sources and by case-insensitive prefix for the later
 * ones, so "tidalMix" takes the Tidal branch. ListInfoItem-based queues go to PlaylistXmlBuilder
 * and source-item queues to PlayListXmlBuilder. Neither function keeps state between calls.
 */
package com.galsaza.utils

import app.rhapsody.MusicServiceAccounts
import app.jalsalin.JalsaLinSession
import com.zentalia.lpmstidal.TidalManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlarmInstance
import com.galsaza.model.AlbumInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo
import sources.SourceTypes
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import listinfo.ListInfoItem

/**
 * A stateless singleton, so both functions can be called in any order and from any caller holding
 * an AlarmContextItem.
 */
object AlarmQueueHelper {
    /** Returns the cover art URL of the alarm's content, or an empty string when there is none. */
    fun getAlbumArtUrl(tAlarmContextItem: AlarmContextItem?): String {
        // A null item has no content, so it yields the same empty string as an unsupported type.
        if (tAlarmContextItem == null) {
            return ""
        }
        val type = tAlarmContextItem.getType()
        // Per-type handling applies only when extras is null or not a SourceItemBase. Otherwise
        // the else branch below reads PicUrl directly, whatever the type string says.
        val uri = if (tAlarmContextItem.getExtras() == null || tAlarmContextItem.getExtras() !is SourceItemBase) {
            // TTPOD and TuneIn expect a list of AlbumInfo and use only its first entry's art. An
            // empty list gives null, which becomes "" at the return.
            if (type == SourceTypes.TTPOD) {
                val albumInfos = tAlarmContextItem.getExtras() as List<AlbumInfo?>
                val firstAlbumUrl = albumInfos.firstOrNull()
                firstAlbumUrl?.albumArtURI
            } else if (type == "MyFavouriteQueue") {
                val alum = tAlarmContextItem.getExtras() as AlbumInfo
                alum.albumArtURI
            } else if (type == "PresetSongs") {
                ""
            } else if (type == "jalsaLin") {
                val ihrInfo = tAlarmContextItem.getExtras() as JalsaLinAlbumInfo
                ihrInfo.albumArtURI
            } else if (type == "TuneIn") {
                val albumInfos = tAlarmContextItem.getExtras() as List<AlbumInfo>
                val firstAlbumUrl = albumInfos.firstOrNull()
                firstAlbumUrl?.albumArtURI
            } else if (type == "newTuneIn") {
                // For newTuneIn and Rhapsody the cover comes from the context item itself, not
                // from extras, so their extras type does not matter here.
                tAlarmContextItem.getAlbum_Cover()
            } else if (type == "Qingtingfm") {
                // An unchecked `as` throws ClassCastException when extras is another type. Prime
                // and ElmeTec test the type first and fall back to an empty string instead.
                val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
                val albums = alarmInstance.items
                albums?.firstOrNull()?.albumArtURI
            } else if (type == "Douban") {
                ""
            } else if (type == "Rhapsody") {
                tAlarmContextItem.getAlbum_Cover()
            } else if (type.startsWith("Tidal", true)) {
                if (tAlarmContextItem.getExtras() != null && tAlarmContextItem.getExtras() is ListInfoItem) {
                    val listInfo = tAlarmContextItem.getExtras() as ListInfoItem
                    listInfo.imageUrl
                } else if (tAlarmContextItem.getExtras() != null && tAlarmContextItem.getExtras() is AlarmInstance) {
                    val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
                    val albums = alarmInstance.items
                    albums?.firstOrNull()?.albumArtURI
                } else {
                    ""
                }
            } else if (type.startsWith("Ximalaya", true) || type.startsWith("QQFM", true)) {
                val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
                val albums = alarmInstance.items
                albums?.firstOrNull()?.albumArtURI
            } else if (type.startsWith("Deezer", true)) {
                val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
                ""
            } else if (type.startsWith("Prime", true)) {
                val extras = tAlarmContextItem.getExtras()
                if (extras == null || extras !is AlarmInstance) {
                    ""
                } else {
                    val sourceItem = extras.source
                    sourceItem?.PicUrl
                }
            } else if (type.startsWith("Veltabex", true)) {
                // The safe cast makes any non-AlarmInstance extras produce null, which the final
                // Elvis turns into "".
                val alarmInstance = tAlarmContextItem.getExtras() as? AlarmInstance
                alarmInstance?.source?.PicUrl
            } else if (type.startsWith("ElmeTec", true)) {
                val extras = tAlarmContextItem.getExtras()
                if (extras != null && extras is AlarmInstance) {
                    extras.source.PicUrl
                } else {
                    ""
                }
            } else if (type.startsWith("UPnPServer", true)) {
                val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
                val albums = alarmInstance.items
                albums?.firstOrNull()?.albumArtURI
            } else {
                ""
            }
        } else {
            // The cast cannot fail here, because the enclosing condition only reaches this branch
            // when extras is a non-null SourceItemBase.
            val sourceItem = tAlarmContextItem.getExtras() as SourceItemBase
            sourceItem.PicUrl
        }
        // Several branches end in a ?. chain and may produce null. For example, a Qingtingfm
        // instance whose items list is empty gives null here and the caller receives "".
        return uri ?: ""
    }

    /** Builds the backup queue XML for the alarm's content; empty when the source is not supported. */
    fun buildBackupQueueXml(
        tAlarmName: String,
        tBackupQueueName: String,
        deviceItem: DeviceItem,
        tAlarmContextItem: AlarmContextItem
    ): String {
        val type = tAlarmContextItem.getType()
        // This check runs before any type test, matching the cover lookup's priority. An item of
        // any type whose extras is a SourceItemBase is built as a custom list from that object
        // alone.
        if (tAlarmContextItem.getExtras() != null && tAlarmContextItem.getExtras() is SourceItemBase) {
            val extras = tAlarmContextItem.getExtras() as SourceItemBase
            return PlayListXmlBuilder.buildCustomListPlayList(extras)
        }
        if (type == SourceTypes.TTPOD) {
            // TTPOD wraps its search URL in a fresh ListInfoItem named after the backup queue,
            // while the track list comes straight from extras.
            val url = tAlarmContextItem.getSearchUrl()
            val extras = tAlarmContextItem.getExtras() as List<AlbumInfo?>
            return PlaylistXmlBuilder.buildTtpodQueueContext(ListInfoItem(tBackupQueueName, SourceTypes.TTPOD, url), extras)
        }
        if (type == "MyFavouriteQueue") {
            val alum = tAlarmContextItem.getExtras() as AlbumInfo
            // The single favourite song is wrapped in a one-element list, because the queue
            // builder takes a list of tracks. Its playUri becomes the list's URL.
            val vcSong = ArrayList<AlbumInfo>()
            vcSong.add(alum)
            val listItem = ListInfoItem(tBackupQueueName, "MyFavouriteQueue", alum.playUri)
            return PlaylistXmlBuilder.buildCustomQueueContext(listItem, vcSong)
        }
        if (type == "PresetSongs") {
            return ""
        }
        if (type == "jalsaLin") {
            val ihrBackupUri = tAlarmContextItem.getExtras() as JalsaLinAlbumInfo
            val ihrItem = ListInfoItem(tBackupQueueName, "jalsaLin", ihrBackupUri.presetSearchUrl)
            // The jalsaLin user name is read for the device given as a parameter.
            ihrItem.userName = JalsaLinSession.getInstance().getUserInfo(deviceItem.uuid).name
            return PlaylistXmlBuilder.buildBackupRadioQueue(ihrItem)
        }
        if (type == "TuneIn") {
            val albumInfo = tAlarmContextItem.getExtras() as List<AlbumInfo>
            // TuneIn and newTuneIn build a new SourceItemBase from the alarm name and search URL.
            // TuneIn is marked as radio and passes its AlbumInfo list. newTuneIn is not marked as
            // radio and passes no tracks.
            val item = SourceItemBase()
            item.Name = tAlarmName
            item.Source = "TuneIn"
            item.SearchUrl = tAlarmContextItem.getSearchUrl()
            item.isRadio = true
            item.bCustomList = true
            return PlayListXmlBuilder.buildTracksPlayList(item, albumInfo, 0)
        }
        if (type == "newTuneIn") {
            val item = SourceItemBase()
            item.Name = tAlarmName
            item.Source = "newTuneIn"
            item.SearchUrl = tAlarmContextItem.getSearchUrl()
            item.isRadio = false
            item.bCustomList = true
            return PlayListXmlBuilder.buildTracksPlayList(item, null, 0)
        }
        if (type == "Qingtingfm") {
            val alarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
            // Qingtingfm, Ximalaya, QQFM and UPnPServer reuse the AlarmInstance's source object,
            // renaming it to the alarm name before building. These fields are set on the object
            // returned by getExtras, not on a new one.
            val item = alarmInstance.source
            item.Name = tAlarmName
            item.bCustomList = true
            return PlayListXmlBuilder.buildTracksPlayList(item, alarmInstance.items, 0)
        }
        if (type == "Douban") {
            return ""
        }
        if (type == "Rhapsody") {
            val rBackUri = tAlarmContextItem.getExtras() as ListInfoItem
            // The ListInfoItem from extras is given the backup queue name, source and radio flag
            // by assignment before it is passed to the builder.
            rBackUri.name = tBackupQueueName
            rBackUri.source = "Rhapsody"
            rBackUri.isRadio = true
            // The account is looked up for the deviceItem passed in, as for jalsaLin
            // above.
            rBackUri.userName = MusicServiceAccounts.getInstance().getAccount(deviceItem.uuid, "Rhapsody").username
            return PlaylistXmlBuilder.buildRhapsodyQueue(rBackUri, null)
        }
        // Unlike jalsaLin and Rhapsody, Tidal takes its user name from the TidalManager account
        // and not from the given deviceItem.
        if (type.startsWith("Tidal", true)) {
            // Only ListInfoItem extras are supported here. Any other extras, including an
            // AlarmInstance that the cover lookup accepts, yield an empty string.
            val tBackUri = tAlarmContextItem.getExtras() as? ListInfoItem ?: return ""
            tBackUri.name = tBackupQueueName
            tBackUri.source = "Tidal"
            tBackUri.userName = TidalManager.getInstance().account.getUserName()
            tBackUri.isRadio = true
            return PlaylistXmlBuilder.buildTidalQueueContext(tBackUri, null)
        }
        // Ximalaya and QQFM share one branch, because both store an AlarmInstance whose source and
        // items feed the track-list builder.
        if (type.startsWith("Ximalaya", true) || type.startsWith("QQFM", true)) {
            val ximaAlarmInstance = tAlarmContextItem.getExtras() as AlarmInstance
            val item = ximaAlarmInstance.source
            item.Name = tAlarmName
            item.bCustomList = true
            return PlayListXmlBuilder.buildTracksPlayList(item, ximaAlarmInstance.items, 0)
        }
        // Prime, Veltabex and ElmeTec check extras first and return "" rather than casting, then
        // call three different builders on the renamed source.
        if (type.startsWith("Prime", true)) {
            val extras = tAlarmContextItem.getExtras()
            if (extras == null || extras !is AlarmInstance) {
                return ""
            }
            val item = extras.source
            item.Name = tAlarmName
            // Prime, Veltabex and ElmeTec clear bCustomList, whereas the track-list sources above
            // set it.
            item.bCustomList = false
            return PlayListXmlBuilder.buildRadioPlayList(item)
        }
        if (type.startsWith("Veltabex", true)) {
            val extras = tAlarmContextItem.getExtras()
            if (extras == null || extras !is AlarmInstance) {
                return ""
            }
            val item = extras.source
            item.Name = tAlarmName
            item.bCustomList = false
            return PlayListXmlBuilder.buildQueuePlayList(item, true, -1)
        }
        if (type.startsWith("ElmeTec", true)) {
            val extras = tAlarmContextItem.getExtras()
            if (extras == null || extras !is AlarmInstance) {
                return ""
            }
            val item = extras.source
            item.Name = tAlarmName
            item.bCustomList = false
            return PlayListXmlBuilder.buildBasicPlayList(item)
        }
        // UPnPServer is the only branch that copies the context's preset index into LastPlayIndex,
        // as a string (an index of 3 becomes "3"). It passes -1 to buildTracksPlayList, where the
        // other track-list calls pass 0.
        if (type.startsWith("UPnPServer", true)) {
            val upnpServer = tAlarmContextItem.getExtras() as AlarmInstance
            val item = upnpServer.source
            item.Name = tAlarmName
            item.bCustomList = true
            item.LastPlayIndex = tAlarmContextItem.getPresetIndex().toString()
            return PlayListXmlBuilder.buildTracksPlayList(item, upnpServer.items, -1)
        }
        // Types with no matching branch, Deezer included, get an empty string, just as PresetSongs
        // and Douban do explicitly.
        return ""
    }
}
