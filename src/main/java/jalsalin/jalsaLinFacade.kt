/*
 * Queues an LPPlayMusicList on the speaker through QueueActions.playAlbumList, starting at the
 * list's index, and then opens the player page.
 */
package jalsalin

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.upnp.QueueActions
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlbumInfo
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase

/**
 * Plays an iHeartRadio play list on the current speaker, from the list's index, and opens the
 * player page.
 */
object jalsaLinFacade {

    fun playList(activity: Activity?, musicList: LPPlayMusicList?) {
        // A null list or a null header ends the call without playing anything.
        val header = musicList?.header ?: return
        val sourceItem = SourceItemBase()
        sourceItem.Source = "jalsaLin"
        sourceItem.Name = header.headTitle
        sourceItem.SearchUrl = header.searchUrl
        val albums = ArrayList<AlbumInfo>()
        musicList.list?.forEach { item ->
            if (item is LPiHeartPlayItem) {
                // One radio item is enough to mark the whole source as radio. Items that are not
                // LPiHeartPlayItem, and items whose convertToAlbum returns null, are left out.
                if (item.isRadio) {
                    sourceItem.isRadio = true
                }
                item.convertToAlbum()?.let { albums.add(it) }
            }
        }
        QueueActions.playAlbumList(sourceItem, albums, musicList.index)
        // Playback starts even when there is no media bridge. The activity must be a
        // FragmentActivity or null, or the cast throws.
        ZentaliaApplication.instance.mediaBridge?.also { menu ->
            val fragActivity = activity as FragmentActivity?
            menu.toggleSideMenu(fragActivity, true)
            menu.showPlayerPage(fragActivity)
        }
    }
}
