/*
 * Holds Wi-Fi access point setup state: the selectable security types, the selected SSID and scan
 * results as LiveData, and a map from localized security labels to their transmission names.
 */
package com.galsaza.model

import androidx.collection.arrayMapOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.DrawableTextUtils
import com.quavorio.command.one.bean.APItem

class APViewModel : ViewModel() {
    /**
     * Built once on first access, in the order None, WEP, WPA, WPA2, WPA3.
     */
    val securityList by lazy {
        arrayListOf(
            SecurityItem(AuthKey.None),
            SecurityItem(AuthKey.WEP),
            SecurityItem(AuthKey.WPA),
            SecurityItem(AuthKey.WPA2),
            SecurityItem(AuthKey.WPA3)
        )
    }

    val selectedSsid = MutableLiveData<String>()
    val scanResults = MutableLiveData<ArrayList<APItem>>()

    // 简洁的显示名称 -> 传输名称的映射
    object AuthKey {
        val None by lazy { DrawableTextUtils.getDisplayString("jbl_None") }
        val WEP by lazy { DrawableTextUtils.getDisplayString("jbl_WEP") }
        val WPA by lazy { DrawableTextUtils.getDisplayString("jbl_WPA") }
        val WPA2 by lazy { DrawableTextUtils.getDisplayString("jbl_WPA_2") }
        val WPA3 by lazy { DrawableTextUtils.getDisplayString("WPA3") }

        // Initialized together with AuthKey, so touching AuthKey for the first time resolves all
        // five lazy labels. If two labels resolve to the same string, the later entry overwrites
        // the earlier one.
        val securityNames =
            arrayMapOf(
                None to "OPEN",
                WEP to "WEP",
                WPA to "WPAPSK",
                WPA2 to "WPA2PSK",
                WPA3 to "WPA3"
            )
    }
}
