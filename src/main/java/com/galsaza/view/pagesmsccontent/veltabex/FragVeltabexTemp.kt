/*
 * Shows the song-detail options for one Veltabex search track as a dialog. onViewCreated puts the
 * track into songList at index 0 and calls doSongMoreInfo. When the dialog is dismissed, it waits
 * 500 ms and pops this fragment if it is still the last one. A repeated view creation pops it at
 * once.
 */
package com.galsaza.view.pagesmsccontent.veltabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import appres.AppLayouts
import com.galsaza.model.veltabex.search.SearchTracksItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.nav.FragmentNavigator
import ui.ViewUtils

/**
 * Veltabex 显示歌曲详情界面
 */

class FragVeltabexTemp : FragVeltabexBase() {
    private var searchTrack: SearchTracksItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cview == null) {
            cview = inflater.inflate(AppLayouts.fragTemp, null)
        }
        ViewUtils.setupRootView(cview,true)
        return cview
    }

    private var initialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no track, nothing is shown and initialized stays false.
        val searchTrack = this.searchTrack ?: return
        if (initialized) {
            FragmentNavigator.popBackStack(this)
            return
        }
        initialized = true
        songList = listOf(searchTrack)
        // The single track sits at index 0, so the options refer to it.
        mSelectSongOptionIndex = 0

        doSongMoreInfo()

        setOnDismissLister {
            // 如果0.5s后，弹出界面仍然是FragVeltabexTemp，则执行dismiss
            lifecycleScope.launch(Dispatchers.Main) {
                delay(500)
                // If activity is null, the chain yields null, which fails the is check, so nothing
                // is popped.
                if (activity?.supportFragmentManager?.fragments?.last() is FragVeltabexTemp) {
                    FragmentNavigator.popBackStack(this@FragVeltabexTemp)
                }
            }

        }
    }
}
