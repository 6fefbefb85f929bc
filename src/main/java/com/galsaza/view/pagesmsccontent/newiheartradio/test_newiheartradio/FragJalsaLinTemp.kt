/*
 * Shows a song-detail options dialog for the iHeart play item given through setPlayItem, which
 * must be called before the view is created. onViewCreated fills the base-class state from that
 * item and shows the dialog once. When the dialog closes, it waits 500 ms and pops this fragment
 * if it is still the topmost one. A second view creation pops it straight away.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import appres.AppLayouts
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.nav.FragmentNavigator
import ui.ViewUtils

/**
 * iHeart 显示歌曲详情界面
 */

class FragJalsaLinTemp : JalsaLinBase() {
    private var playItem: LPiHeartPlayItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached in cview and reused when the view is created again.
        if (cview == null) {
            cview = inflater.inflate(AppLayouts.fragTemp, null)
        }
        ViewUtils.setupRootView(cview,true)
        return cview
    }

    private var initialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This flag is set on first creation, so coming back to this fragment removes it instead
        // of showing the dialog again.
        if (initialized) {
            FragmentNavigator.popBackStack(this)
            return
        }
        initialized = true

        // A null play item is still wrapped into a one-element list, and index 0 is selected.
        setAlbumInfos(listOf(playItem?.convertToAlbum()), 0)
        setWiiMFavorite(true)

        val searchItem = toItemKey(playItem?.convertToRealItem())
        updateOptionVisibility(searchItem)
        fetchAndShowOptions(searchItem)

        hidePresetOption()
        showDlg(this.cview) {
            // 如果0.5s后，弹出界面仍然是FragJalsaLinTemp，则执行dismiss
            lifecycleScope.launch(Dispatchers.Main) {
                // Runs on the main dispatcher; delay suspends without blocking the thread.
                delay(500)
                // The check uses the last entry in the fragment manager's list, so the pop happens
                // only if nothing newer was pushed during the 500 ms.
                if (requireActivity().supportFragmentManager.fragments.last() is FragJalsaLinTemp) {
                    FragmentNavigator.popBackStack(this@FragJalsaLinTemp)
                }
            }
        }
    }

    fun setPlayItem(playItem: LPiHeartPlayItem?) {
        this.playItem = playItem
    }
}
