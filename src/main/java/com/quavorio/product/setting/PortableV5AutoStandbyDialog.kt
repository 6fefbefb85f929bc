/*
 * Bottom pop-up dialog listing five auto-standby durations for a PortableV5Device, bound to an
 * items layout. When created, it marks the entry whose seconds equal the device's channelIndex.
 * Each change of selection is passed to the SecondsListener, and the dialog stays open until
 * dismissDialog.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.R
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.PortableV5Device
import com.galsaza.app.ZentaliaApplication
import app.databinding.SettingItemsBinding

class PortableV5AutoStandbyDialog(context: Context,
                                  private val device: PortableV5Device,
                                  private val listener: SecondsListener): BottomPopUpDialog(context) {
    companion object {
        /**
         * The list is rebuilt on every access. Its last entry is 20 minutes (1200 seconds).
         */
        val items: List<Item>
            get() = listOf(
                Item(secs = 0, desc = appContext.getString(R.string.setting_StayOnAlways)), // Always On
                Item(secs = 14400, desc = String.format(appContext.getString(R.string.setting4hr), 4)), // 4 hours
                Item(secs = 7200, desc = String.format(appContext.getString(R.string.setting4hr), 2)), // 2 hours
                Item(secs = 3600, desc = String.format(appContext.getString(R.string.setting1hour), 1)), // 1 hour
                Item(secs = 1200, desc = String.format(appContext.getString(R.string.setting10min), 20))  // 20 mins
            )

        val appContext: Context get() = ZentaliaApplication.instance.appContext ?: ZentaliaApplication.instance
    }
    /**
     * Has no value until onCreate syncs it, so a valid selectIndex call before then always
     * notifies.
     */
    private val selectedIndex = MutableLiveData<Int>()

    private fun syncSelectedIndex() {
        val secs = device.channelIndex
        var index = items.indexOfFirst { it.secs == secs }
        // A channelIndex that matches no entry, such as 600, falls back to index 0, Always On.
        if (index < 0 || index >= items.size) {
            index = 0
        }
        selectedIndex.value = index
    }

    data class Item(val secs: Int, val desc: String)

    fun getSelectedIndex(): LiveData<Int> = selectedIndex

    fun dismissDialog() {
        dismiss()
    }

    fun selectIndex(index: Int) {
        val item = items.getOrNull(index) ?: return
        // Only a change notifies, so index 1 sends 14400. No dismiss follows, unlike in
        // AutoStandbyDialog.
        if (selectedIndex.value != index) {
            selectedIndex.value = index
            listener.onSecondsSelected(item.secs)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SettingItemsBinding.inflate(layoutInflater)
        binding.setViewModel(this)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        // Runs after the binding has its lifecycle owner, so the layout observes the synced index.
        syncSelectedIndex()
    }
}
