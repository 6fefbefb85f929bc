package com.quavorio.multiroom

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MultiRoomDialogBinding3
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.launchDeviceActivity
import com.quavorio.widget.VolumeSliderView

/**
 * Bottom sheet listing the speakers around the entry device, to join them to its multiroom group
 * or take them out, with a volume slider for the entry device and one for each speaker.
 */
class MultiRoomDialog(
    private val activity: FragmentActivity,
    private val device: CombinedDevice,
) : BottomPopUpDialog(activity) {

    /**
     * Gives each speaker row a slider listener for that row's device.
     */
    fun interface DeviceSliderListener {
        fun forDevice(device: CombinedDevice): VolumeSliderView.VolumeChangeListener
    }

    private val viewModel = MultiroomViewModel(device)

    private val adapterData = MutableLiveData<MultiroomAdapter>()

    private val itemDecorationData = MutableLiveData<RecyclerView.ItemDecoration>()

    private val volume = MutableLiveData(device.getVolume().toFloat())

    /** The entry device's own volume is set from the main slider; its row is the group master. */
    private val volumeChangeListener = VolumeSliderView.VolumeChangeListener { value ->
        viewModel.onMultiroomVolumeChanged(value.toFloat(), device, false)
    }

    private val deviceSliderListener = DeviceSliderListener { rowDevice ->
        VolumeSliderView.VolumeChangeListener { value ->
            viewModel.onMultiroomVolumeChanged(value.toFloat(), rowDevice, rowDevice.uuid == device.uuid)
        }
    }

    fun getAdapterData(): LiveData<MultiroomAdapter> = adapterData

    fun getItemDecorationData(): LiveData<RecyclerView.ItemDecoration> = itemDecorationData

    fun getGroupName(): LiveData<String> = viewModel.groupName

    fun getGroupCreated(): LiveData<Boolean> = viewModel.groupCreated

    fun getSpeakers(): LiveData<List<MultiroomModel>> = viewModel.roomList

    fun getVolume(): LiveData<Float> = volume

    fun getVolumeChangeListener(): VolumeSliderView.VolumeChangeListener = volumeChangeListener

    fun getDeviceSliderListener(): DeviceSliderListener = deviceSliderListener

    /** A tap on a speaker row joins it to the group or takes it out. */
    fun handleMultiroomAction(model: MultiroomModel?) {
        model ?: return
        viewModel.handleMultiroomAction(model.device)
    }

    fun onTitleClick() {
        activity.launchDeviceActivity(MultiRoomLearnMoreActivity::class.java, device)
    }

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapterData.value = MultiroomAdapter(this, viewModel.roomList.value ?: emptyList())
        val binding = MultiRoomDialogBinding3.inflate(layoutInflater)
        binding.setDialog(this)
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        viewModel.startScan()
    }

    override fun onStop() {
        viewModel.stopScan()
        super.onStop()
    }
}
