/*
 * Shows a one-off options dialog for a single favorite play item, then removes itself from the
 * back stack. setPlayItem has to run before the view is created, because onViewCreated reads the
 * item only on its first run. Any later view creation pops the page at once. Dismissing the dialog
 * schedules a delayed pop.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.ui.nav.FragmentNavigator
import res.LayoutIds
import ui.ViewUtils

class FragFavoriteJalsaLinTemp : JalsaLinBase() {

    private var initialized = false
    private var playItem: LPiHeartPlayItem? = null

    // Closes this page if it is still the top fragment shortly after the dialog is dismissed.
    private fun popAfterDelay(self: FragFavoriteJalsaLinTemp) {
        self.lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            val fragments = self.requireActivity().supportFragmentManager.fragments
            // If another fragment has been added on top during the 500 ms delay, nothing is
            // popped.
            if (fragments.lastOrNull() is FragFavoriteJalsaLinTemp) {
                FragmentNavigator.popBackStack(self)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in cview and reused when the view is recreated, so inflation
        // happens once per instance.
        if (cview == null) {
            cview = inflater.inflate(LayoutIds.fragFavoriteTemp, null)
        }
        ViewUtils.initView(cview, true)
        return cview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initialized turns true once the dialog has been shown, so a recreated view closes the
        // page instead of showing the dialog again.
        if (initialized) {
            FragmentNavigator.popBackStack(this)
            return
        }
        initialized = true
        // With no play item set, listOfNotNull yields an empty album list, still at index 0.
        setAlbumInfos(listOfNotNull(playItem?.convertToAlbum()), 0)
        setWiiMFavorite(true)
        playItem = playItem
        updateOptionVisibilityForTrack(playItem)
        fetchAndShowTrackOptions(playItem)
        showDlg(cview) {
            val self = this
            popAfterDelay(self)
        }
    }

    fun setPlayItem(playItem: LPiHeartPlayItem?) {
        this.playItem = playItem
    }
}
