/*
 * Shows a bottom popup that cannot be cancelled and offers to open the multichannel screen for a
 * device combination. In onCreate it inflates a list item binding and passes itself as both the
 * bound item and the click listener. It also fills the loading, icon and message LiveData, which
 * the layout reads through the getters. Loading starts true and is cleared only through
 * hideLoading. Both continue and cancel dismiss the popup; continue then looks for a matching
 * online device and launches MultichannelActivity with it.
 */
package com.quavorio.product.list

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.CombinationItem
import app.databinding.ListItemBaseBinding
import app.ids.DialogTheme
import ids.ResourceIds
import app.util.DrawableTextUtils
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getProjectName
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.MultichannelActivity

class GroupAutoPopupDialog(
    private val combinationItem : CombinationItem,
    private val activity: Activity) : BottomPopUpDialog(activity, DialogTheme.popupDialog) {

    private val loading = MutableLiveData<Boolean>()

    private val icon = MutableLiveData<Drawable>()

    private val message = MutableLiveData<CharSequence>()

    fun getLoading(): LiveData<Boolean> = loading

    fun getIcon(): LiveData<Drawable> = icon

    fun getMessage(): LiveData<CharSequence> = message

    /**
     * Dismisses before searching, so the popup closes whether or not a device is found.
     */
    fun onContinueClick() {
        dismiss()
        // Online devices in single mode whose project name matches the combination
        val device: CombinedDevice? = DeviceStore.getAllDevices().filterIsInstance<CombinedDevice>().filter {
            // Keeps only CombinedDevice entries that are online over Wi-Fi and whose group info
            // reports single mode; a device with no group info is dropped because null never
            // equals true.
            it.isWiFiOnline() && it.getGroupInfoResponse()?.groupInfo?.isSingle() == true
        }.find {
            val targetName = it.getProjectName()
            // A device matches when its project name equals the first model code, or, where
            // isTwoPointZeroId holds, when hasModelName accepts the name; find returns the first
            // match in store order.
            val contains = targetName == combinationItem.getFirstModelCode() || (combinationItem.isTwoPointZeroId() && combinationItem.hasModelName(it.getProjectName()))
            contains
        }
        DebugLog.warn(TAG, "onContinueClick >>> target device is $device getGoModelName = ${combinationItem.getFirstModelCode()}")
        if (device != null) {
            activity.launchDeviceActivity(MultichannelActivity::class.java, device)
        } else {
            DebugLog.warn(TAG, "onContinueClick >>> target device is offline or not in single mode")
        }
    }

    fun onCancelClick() {
        dismiss()
    }

    fun hideLoading() {
        loading.value = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ListItemBaseBinding.inflate(LayoutInflater.from(context))
        binding.item = this
        binding.clickListener = this
        setContentView(binding.root)
        // Back presses and outside taps are ignored, so only the continue or cancel handlers close
        // the popup.
        setCancelable(false)
        loading.value = true
        // Branches are checked in order, so the isTwoPointZeroType case wins over a known
        // multichannel id; only that branch formats its message with the first model code.
        if (combinationItem.isTwoPointZeroType()) {
            icon.value = DrawableTextUtils.getDrawable("stereo_auto_popup")
            message.value = context.getString(ResourceIds.stereoAutoPopupMessage).format(combinationItem.getFirstModelCode())
        } else if (combinationItem.isKnownMultichannelId()) {
            icon.value = DrawableTextUtils.getDrawable("one_commander_group")
            message.value = context.getString(ResourceIds.oneCommanderGroupMessage)
        } else {
            icon.value = DrawableTextUtils.getDrawable("multichannel_auto_popup")
            message.value = context.getString(ResourceIds.multichannelAutoPopupMessage)
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        private const val TAG = "GroupAutoPopupDialog"
    }
}
