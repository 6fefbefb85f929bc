/*
 * Specializes the music service list dialog for a CombinedDevice. Clicking a service first marks
 * it usable if it is switched off, then passes the activity to MomentServiceSDKHelper to open that
 * service, and then dismisses the dialog. The helper gets the device as a property reference and
 * onPagePortal as a callback, and that callback also dismisses the dialog.
 */
package com.quavorio.music.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quavorio.BindingListAdapter
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.galsaza.model.local_music.MainItem

class MomentServiceListDialog(
    activity: FragmentActivity,
    device: CombinedDevice,
    listener: ServiceListCallback? = null
) : MusicServiceListDialog(activity, device, listener) {

    companion object {
        private const val TAG = "MomentServiceListDialog"
    }

    private val loginHelper = MomentServiceSDKHelper(TAG, lifecycleScope, this::device, this::onPagePortal)

    private fun onPagePortal() {
        dismiss()
    }

    private val adapter = MomentServiceListAdapter(this, viewModel)

    override fun createBinding(): BindingListAdapter<*, *> = adapter

    fun onItemClick2(item: MainItem?) {
        if (item == null) return
        if (!item.bOpen) {
            viewModel.setSourceUsable(context, item, true)
        }
        // Keys are resolved with findByKeyValue, so a shared key lands on its first entry: 0x12
        // opens Tidal, 0x13 opens Amazon Prime and 0x1B opens Veltabex. Any other key, such as
        // Spotify's 0x16, is only logged.
        when (EnumMusicServiceSource.findByKeyValue(item.Key)) {
            EnumMusicServiceSource.TUNEIN_NEW -> loginHelper.openTuneIn(activity)
            EnumMusicServiceSource.IHEART -> loginHelper.openIHeart(activity)
            EnumMusicServiceSource.TIDAL -> loginHelper.openTidal(activity)
            EnumMusicServiceSource.VELTABEX -> loginHelper.openThirdPartyService(activity)
            EnumMusicServiceSource.TORRARIA -> loginHelper.openTorraria(activity)
            EnumMusicServiceSource.AMAZON_PRIME -> loginHelper.openAmazonPrime(activity)
            EnumMusicServiceSource.CALM_RADIO -> loginHelper.openElmeTec(activity)
            else -> DebugLog.error(TAG, "onItemClick() >>> unsupported service source[${item.Key}][${item.Name}]")
        }
        dismiss()
    }
}
