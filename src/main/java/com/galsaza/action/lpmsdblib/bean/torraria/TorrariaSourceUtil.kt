/*
 * Turns a click on a Torraria list into either playback or a detail page, and offers a helper that
 * pushes a fragment onto an activity. onItemClick takes the first entry of the list, reparses it
 * with TorrariaPlayItem.convertToRealItem and branches on the model type. Track and station items
 * go to AppContext.PlayerManager.C with the whole list. The other types create a rhapsody
 * fragment, feed it the model or one of its fields, and open it with
 * FragmentNavigator.replaceFragment. addFrag does not depend on onItemClick and works on the
 * activity's fragment manager directly.
 */
package com.galsaza.action.lpmsdblib.bean.torraria

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import res.R
import app.ui.nav.FragmentNavigator
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.model.rhapsody.Album
import com.galsaza.model.rhapsody.Artist
import com.galsaza.model.rhapsody.MemberData
import com.galsaza.model.rhapsody.Playlists
import com.galsaza.model.rhapsody.PopularTracks
import com.galsaza.model.rhapsody.Posts
import com.galsaza.model.rhapsody.Station
import com.galsaza.model.rhapsody.Tracks
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyAlbumDetail
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyArtistDetail
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMemberData
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyPlaylistTracks
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyPopular
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyPostDetail
import core.AppContext

object TorrariaSourceUtil {

    /**
     * 添加一个fragment到activity中
     */
    fun addFrag(fragAct: FragmentActivity?, fragId: Int, vfrag: Fragment, needBack: Boolean) {
        // A null activity makes the call a no-op, and no transaction is started.
        if(fragAct == null) {
            return
        }
        val fm = fragAct.supportFragmentManager
        val ft = fm.beginTransaction()
        // Animations must be set before add for this transaction to use them.
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
        ft.add(fragId, vfrag)
        if (needBack) {
            // An unnamed back-stack entry lets Back undo the add; without it the fragment stays
            // until it is removed elsewhere.
            ft.addToBackStack(null)
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but such a commit can be lost if the activity is later restored.
        ft.commitAllowingStateLoss()
    }


    fun onItemClick(musicList: LPPlayMusicList, rootFragment: Fragment?) {

        // Only one entry taken from the list is dispatched. A null list or an entry that is not a
        // TorrariaPlayItem does nothing.
        musicList.list?.firstOrNull()?.let {
            if(it is TorrariaPlayItem) {
                // The stored JSON is reparsed on each click.
                val convert = it.convertToRealItem()
                // There is no else branch, so a null result or any unlisted type does nothing.
                when(convert) {
                    is Tracks -> {
                        // Passes the whole list and the first item's trackId. A null rootFragment,
                        // or one with no activity, passes a null activity.
                        AppContext.PlayerManager.C(rootFragment ?.activity, musicList, it.trackId)
                    }
                    is Album -> {
                        // Each page branch builds a new fragment, hands it its data before it is
                        // shown, and opens it with replaceFragment passing true.
                        val vFrag = FragRhapsodyAlbumDetail()
                        vFrag.setAlbum(convert)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                    is Artist -> {
                        val vFrag = FragRhapsodyArtistDetail()
                        vFrag.setArtist(convert)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                    is Playlists -> {
                       val vFrag = FragRhapsodyPlaylistTracks()
                        vFrag.setPlaylist(convert)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                    is Station -> {
                        AppContext.PlayerManager.C(rootFragment ?.activity, musicList, it.trackId)
                    }
                    is MemberData -> {
                        val vFrag = FragRhapsodyMemberData()
                        // Only showType is passed; the rest of the MemberData does not reach the
                        // fragment.
                        vFrag.setListType(convert.showType)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                    is Posts -> {
                        val vFrag = FragRhapsodyPostDetail()
                        vFrag.setPost(convert)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                    is PopularTracks -> {
                        val vFrag = FragRhapsodyPopular()
                        vFrag.setTag(convert.tag)
                        // The popular page is opened with its header hidden and set up from the
                        // item's tag.
                        vFrag.setHeaderHidden(true)
                        FragmentNavigator.replaceFragment(rootFragment, vFrag, true)
                    }
                }
            }
        }


    }
}
