/*
 * Bottom pop-up dialog offering five auto-standby durations in seconds, bound to a checkbox layout
 * that reads this dialog's LiveData and calls its methods. showForSeconds opens it and marks the
 * entry matching the given seconds. selectIndex reports a new pick to the StandbyPickListener and
 * closes the dialog, while cancelDialog reports the cancellation and closes it.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.R
import com.quavorio.BottomPopUpDialog
import com.quavorio.log.DebugLog
import com.galsaza.app.ZentaliaApplication
import app.databinding.SettingCheckBoxBinding

class AutoStandbyDialog(context: Context,
                        private val listener: StandbyPickListener?): BottomPopUpDialog(context) {
    companion object {
        /**
         * The list is rebuilt on every access, so the descriptions follow the current string
         * resources. Index 0 is Always On (0 seconds) and the last index is 10 minutes (600).
         */
        val items: List<Item>
            get() = listOf(
                Item(secs = 0, desc = appContext.getString(R.string.setting_StayOnAlways)), // Always On
                Item(secs = 14400, desc = String.format(appContext.getString(R.string.setting6hrs), 4)), // 4 hours
                Item(secs = 7200, desc = String.format(appContext.getString(R.string.setting6hrs), 2)), // 2 hours
                Item(secs = 3600, desc = String.format(appContext.getString(R.string.setting1hour), "1")), // 1 hour
                Item(secs = 600, desc = String.format(appContext.getString(R.string.setting5mins), 10))  // 10 mins
            )

        fun getDescriptionForSeconds(seconds: Int): String {
            // Seconds with no match fall back to the last entry, so 1200 gives the 10-minute text.
            return items.find { it.secs == seconds }?.desc ?: items.last().desc
        }
        val appContext: Context get() = ZentaliaApplication.instance.appContext ?: ZentaliaApplication.instance
    }
    /**
     * Starts at the last index, the 10-minute entry, until showForSeconds overrides it.
     */
    private val selectedIndex = MutableLiveData(items.size - 1)
    /**
     * True only while Always On, at index 0, is selected.
     */
    private val offSelected = selectedIndex.map { isOffIndex(it) }

    private fun isOffIndex(index: Int?): Boolean = index == 0

    data class Item(val secs: Int, val desc: String)

    fun getSelectedIndex(): LiveData<Int> = selectedIndex

    fun getOffSelected(): LiveData<Boolean> = offSelected

    fun cancelDialog() {
        listener?.onCancel()
        dismiss()
    }

    fun selectIndex(index: Int) {
        // Picking the current entry or an out-of-range index does nothing and leaves the dialog
        // open. Index 2, for example, reports 7200 with its 2-hour text and then dismisses.
        if (selectedIndex.value == index) return
        val item = items.getOrNull(index) ?: return
        if (selectedIndex.value != index) {
            selectedIndex.value = index
            listener?.onSelected(item.secs, item.desc)
            dismiss()
        }
    }

    fun showForSeconds(selectedSeconds: Int) {
        super.show()
        // indexOfFirst gives -1 when no entry matches, and that value is stored as is. The lookup
        // runs after super.show(), so onCreate logs the index from before this call.
        val foundIndex = items.indexOfFirst { it.secs == selectedSeconds }
        DebugLog.debug("AutoStandbyDialog", "show selectedIndex[$foundIndex]")
        selectedIndex.value = foundIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.debug("AutoStandbyDialog", "onCreate >>> index[${selectedIndex.value}]")
        val binding = SettingCheckBoxBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.setting = this
        setContentView(binding.root)
    }
}
