/*
 * Reuses the FragVeltabexBase song-options flow for one favorite item and closes itself once that
 * panel is dismissed. On the first view creation with an item present, it loads a one-element song
 * list, selects index 0 and opens the options. A later view creation pops the page. Dismissal
 * schedules a delayed pop that applies only while this page is still on top.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.ui.nav.FragmentNavigator
import res.LayoutIds
import ui.ViewUtils

class FragFavoriteVeltabexTemp : FragVeltabexBase() {

    private var initialized = false
    private var playItem: VeltabexPlayItem? = null

    // Closes this page if it is still the top fragment shortly after the dialog is dismissed.
    private fun popAfterDelay(self: FragFavoriteVeltabexTemp) {
        self.lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            val fragments = self.requireActivity().supportFragmentManager.fragments
            if (fragments.lastOrNull() is FragFavoriteVeltabexTemp) {
                FragmentNavigator.popBackStack(self)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cview == null) {
            cview = inflater.inflate(LayoutIds.fragFavoriteTemp, null)
        }
        ViewUtils.initView(cview, true)
        return cview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no item, the method returns before initialized is set, so nothing is shown and the
        // page is not popped.
        val item = playItem ?: return
        if (initialized) {
            FragmentNavigator.popBackStack(this)
            return
        }
        initialized = true

        songList1 = listOfNotNull(item)


        // Index 0 is the only entry in songList1.
        mSelectSongOptionIndex = 0
        doSongMoreInfo()
        setOnDismissLister {
            popAfterDelay(this@FragFavoriteVeltabexTemp)
        }
    }


}
