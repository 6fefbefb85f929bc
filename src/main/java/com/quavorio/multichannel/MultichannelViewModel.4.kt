package com.quavorio.multichannel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.command.requestCalibration
import app.config.CombinationItem
import app.config.PlacementCombinationItem
import app.device.listener.SessionListener
import app.ids.ResourceIds
import app.productconfig.ProductConfigHelper
import app.theme.ThemeResources
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.OperateType
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.GroupEvent
import com.quavorio.discover.bean.deviceSupportAlexaVA
import com.quavorio.discover.bean.deviceSupportGoogleVA
import com.quavorio.discover.bean.deviceSupportVAAmazonAlexaPlus
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceIdText
import com.quavorio.getModelNo
import com.quavorio.getSkuNo
import com.quavorio.hasMicrophone
import com.quavorio.isConnectable
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.PlacementItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MultichannelViewModel : ViewModel() {
  companion object {
    private const val TAG = "MultichannelViewModel"
  }

  private var connecting = false

  fun isConnecting(): Boolean = connecting

  fun setConnecting(connecting: Boolean) {
    this.connecting = connecting
  }

  lateinit var currentDevice: CombinedDevice
  private var wifiOnlineDevices: List<CombinedDevice>? = null
  lateinit var combinationItem: CombinationItem
  private var audioHandler: PlacementCombinationItem? = null

  private var connectCommandFlowStartTimeMillis: Long = 0
  var name = ""
  private var selectedDevices: MutableList<CombinedDevice> = ArrayList()

  private val maxDevices: Int

  private val audioChannelSource = MutableLiveData<AudioChannel>()
  private lateinit var audioChannels: LiveData<AudioChannel>
  private val iconLiveData = MutableLiveData<Drawable>()
  private lateinit var icon: LiveData<Drawable>
  private val rightBackgroundData = MutableLiveData<Drawable>()
  private lateinit var iconLiveData2: LiveData<Drawable>
  private val statusLiveData = MutableLiveData<EnumMultichannelStatus>()
  private val channelLabels = MutableLiveData<List<Pair<String, String>>>()
  private val anchorSetSource = MutableLiveData<Boolean>()

  private val countLiveData = MutableLiveData<Int>()
  val deviceCount: LiveData<Int>
    get() = countLiveData.distinctUntilChanged()

  private val devicesData = MutableLiveData<List<CombinedDevice>>()
  val devices: LiveData<List<CombinedDevice>>
    get() = devicesData.distinctUntilChanged()

  val leftBackground: LiveData<Drawable>
    get() = icon
  val rightBackground: LiveData<Drawable>
    get() = iconLiveData2

  val labels: LiveData<List<Pair<String, String>>>
    get() = channelLabels
  val status: LiveData<EnumMultichannelStatus>
    get() = statusLiveData.distinctUntilChanged()

  fun getSpeakerConfigAudio(): PlacementCombinationItem? = audioHandler

  fun setSpeakerConfigAudio(value: PlacementCombinationItem?) {
    audioHandler = value
  }

  fun getSpeakerConfigItems(): List<PlacementItem>? = audioHandler?.getPlacementItems()


  fun startScan(ctx: Context) {
    DebugLog.info(TAG, "startScan() >>> start scan")
    val currentDevicesFiltered = DeviceStore.getDevices().getDevicesFiltered()
    // Publishes what the store already holds, so the list is filled before the listener reports
    // any discovery.
    devicesData.postValue(currentDevicesFiltered)
    DeviceScanManager.addListener(discoverListener)
  }

  fun stopScan(ctx: Context) {
    DebugLog.info(TAG, "stopScan() >>> stop scan")
    DeviceScanManager.removeListener(discoverListener)
  }

  fun calibrating() {
    viewModelScope.launch {
      val device = getLeaderDevice()
      device?.let { Tools.getGroupMacNoColon(it) }?.let { macNoColon ->
        getLeaderDevice()?.let { currentDevice ->
          currentDevice.requestCalibration(
            group = macNoColon,
            commandCode = 0
          )
        }
      }
      // This wait and the status update run even when no request was sent because the leader or
      // its group MAC was missing.
      if (getSelectedCombination().isTimedCalibration()) {
        // Calibration runs for a fixed time, then counts as done
        delay(calibrationDelaySeconds.toLong() * 1000)
        updateStatus(EnumMultichannelStatus.CALIBRATION_SUCCESS)
      } else {
        // Feedback is queried only after a fixed 5 second wait; there is no retry if it is not
        // ready by then.
        delay(5000L)
        val it = queryCalibrationFeedback()

        it.let { it1 ->
          onCalibrationFeedback(it1)
        }
      }
    }
  }

  fun findConfigForItem(combinationItem: CombinationItem): PlacementCombinationItem? {
    val avc = PlacementConfigManager.getInstance()?.getPlacementCombinations()
    val result = avc?.filter { it.getCombinationId() == combinationItem.getCombinationId() }
    // This is the first combination with the same id, or null when none matches or the manager is
    // unavailable.
    return result?.getOrNull(0)
  }

  fun isGroupSupported(): Boolean {
    val devices = getLeaderDevice()
    if (devices == null) return false
    return BravoNixGroupHelper.isGroupSupported(devices)
  }


  /**
   * The header is always first and the bottom tip always last. With 3 combinations the list is
   * header, first-title, item 0, others-title, item 1, item 2, tip: 7 entries. With 1 combination
   * it is header, item, tip. With a null or empty list it is header, no-combination title, tip.
   */
  suspend fun getMultichannelTypeUIModels(): List<MultichannelTypeUIModel> {
    val ts = SystemClock.elapsedRealtime()
    val result = ArrayList<MultichannelTypeUIModel>()
    result.add(MultichannelTypeUIModel().apply { dataType = DataType.HEADER })

    val model = MultichannelTypeUIModel()
    val list = loadCombinations()
    if (!list.isNullOrEmpty()) {
      when {
        list.size == 1 -> {
          model.dataType = DataType.MC_ITEM
          model.combination = list[0]
          model.status = list[0].enumCombinationStatus
          result.add(model)
          result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
        }

        list.size > 1 -> {
          model.dataType = DataType.TITLE
          model.count = ResourceIds.titleFirstCombination
          result.add(model)

          result.add(MultichannelTypeUIModel().apply {
            dataType = DataType.MC_ITEM
            combination = list[0]
            status = list[0].enumCombinationStatus
          })
          result.add(MultichannelTypeUIModel().apply {
            dataType = DataType.TITLE
            count = ResourceIds.titleOtherCombinations
          })

          for (i in list.indices) {
            // Index 0 is skipped because it was already placed under the first-combination title.
            if (i > 0) {
              val item = MultichannelTypeUIModel()
              item.combination = list[i]
              item.dataType = DataType.MC_ITEM
              item.status = list[i].enumCombinationStatus
              result.add(item)
            }
          }
          result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
        }
      }
    } else {
      model.dataType = DataType.TITLE
      model.count = ResourceIds.titleNoCombination
      result.add(model)
      result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
    }
    DebugLog2.debug(TAG) {
      "getMultichannelTypeUIModels >>> run after ${SystemClock.elapsedRealtime() - ts} millisecond.   " +
      "${result}"
    }
    return result
  }

  fun checkBLEStereo(activity: FragmentActivity) {
    val devices: List<CombinedDevice> = getPendingDevices()
    val bleDevices = ArrayList<DeviceInfo>()
    viewModelScope.launch(AppDispatchers.mainDispatcher) {
      checkBLEStereo(devices, bleDevices, activity)
    }
  }



  fun updateMicrophoneStatus() {
    getAllDevices().forEach { model ->
      val item = getDeviceIdText(model)
      val strema = ProductConfigHelper.getProductConfig(model.getPid())
      DebugLog.debug(TAG,
        "updateSpeakerHasMircoPhoneStatus getSelectDevice item = $item streamService = ${strema?.getStreamService()}")
      DebugLog.debug(TAG,
        "updateSpeakerHasMircoPhoneStatus getSelectDevice item = ${getDeviceIdText(model)} " +
          "deviceSupportGoogleVA = ${deviceSupportGoogleVA(model)} " +
          " deviceSupportAlexaVA = ${deviceSupportAlexaVA(model)} " +
          " deviceSupportVAAmazonAlexaPlus = ${deviceSupportVAAmazonAlexaPlus(model)}")
    }

    val all = getAllDevices()
    // This is true when the main device or any selected device has a microphone.
    anchorSetSource.value = if (all.isNotEmpty()) all.any { hasMicrophone(it) } else false
  }

  fun getAllDevices(): List<CombinedDevice> {
    // This is a new list each call, with the main device first and then the selected devices in
    // order.
    val all = ArrayList<CombinedDevice>()
    all.add(getMainDevice())
    all.addAll(selectedDevices)
    return all
  }


  private val discoverListener = object :
    DiscoverListener {
    override fun onDeviceUpdate(
      devices: List<BaseDevice<*, *, *, *, *, *>>,
      operateType: OperateType?,
    ) {
      // Only DISCOVER updates refresh the list; every other operate type is ignored.
      if (operateType === OperateType.DISCOVER) {

        val currentDevicesFiltered = devices.getDevicesFiltered()

        // setValue must run on the main thread, unlike the postValue in startScan, which may be
        // called from any thread.
        devicesData.value = currentDevicesFiltered
      }
    }

    override fun onGroupUpdate(event: GroupEvent) {}

    override fun onCSRPlayingUpdateFaile(errorMessage: String?) {}

    override fun onErrorMessage(errorMessage: String?) {}
  }

  fun List<BaseDevice<*, *, *, *, *, *>>.getDevicesFiltered(): List<CombinedDevice> {
    // A device is kept only if its pid belongs to the selected combination and it is not the main
    // device.
    val filtered = filter { getSelectedCombination().containsModel(it.getPid())
      && it != getMainDevice()
    }

    val filteredToAdd = mutableListOf<CombinedDevice>().apply {
      addAll(filtered.filterIsInstance<CombinedDevice>())
    }.filter {
      // A device must also be ungrouped, in the SINGLE role, and reachable by at least one of
      // connectable, Wi-Fi or BLE. Devices that are not CombinedDevice are dropped.
      !it.isInGroup() && it.getRole() == OneRole.SINGLE &&
        (isConnectable(it) || it.isWifiOnline() || it.isBleOnline())
    }
    return filteredToAdd
  }

  private val deviceListener = object : SessionListener {

    override fun onAudioChannelChange(device: CombinedDevice, channel: AudioChannel) {
      // Update channel state
      updateChannel(channel)

    }

  }

  var startTimeValue: Long
    get() = this.connectCommandFlowStartTimeMillis
    set(value) {
      connectCommandFlowStartTimeMillis = value
    }

  val maxDeviceCount: Int
    get() = this.maxDevices

  fun clearExtraDevices() {
    selectedDevices.clear()
  }

  fun removeExtraDevice(oneDevice: CombinedDevice) {
    // Only the first equal entry is removed; a device that is absent leaves the list unchanged.
    selectedDevices.remove(oneDevice)
  }

  fun applySelectionToAll() {
    getAllDevices().forEach { applySelectionListener(device = it) }
  }

  fun applySelectionListener(device: CombinedDevice) {
    // A channel change reported by any device with this listener updates the single shared channel
    // and icon state.
    device.addDeviceListener(deviceListener)
  }

  // Marks the chosen side: the selected one gets a filled circle, the other a ring
  fun updateChannel(chanel: AudioChannel) {
    audioChannelSource.value = chanel
    if (chanel == AudioChannel.STEREO_LEFT) {
      iconLiveData.value = ThemeResources.getDrawable("radius_circle_bg_on_card")
      rightBackgroundData.value = ThemeResources.getDrawable("radius_round_ring_bg_on_card")
      return
    }
    if (chanel == AudioChannel.STEREO_RIGHT) {
      iconLiveData.value = ThemeResources.getDrawable("radius_round_ring_bg_on_card")
      rightBackgroundData.value = ThemeResources.getDrawable("radius_circle_bg_on_card")
      return
    }
    // Any channel other than left or right shows both sides as rings.
    iconLiveData.value = ThemeResources.getDrawable("radius_round_ring_bg_on_card")
    rightBackgroundData.value = ThemeResources.getDrawable("radius_round_ring_bg_on_card")
  }

  /******Get Group Leader Start********/

  val groupLeaderLiveData: LiveData<CombinedDevice?> get() = BravoNixGroupHelper.groupLeader


  /******Get Group Leader END********/

  fun List<CombinedDevice?>?.filterSameNameDevices(): List<CombinedDevice?>? {
    // A null receiver gives null. A null entry matches only when the main device name is also
    // null.
    return this?.filter {
      it?.getDeviceName() == getMainDevice()?.getDeviceName()
    }
  }

  /*****************************************      Start to GROUP    ****************************************************/
  fun bravoNixGroup(
  ) {
    val goChannel = audioChannels.value
    // Without a chosen channel, no group is started and no monitoring is launched.
    if (goChannel == null) {
      DebugLog.warn(TAG, "bravoNixGroup() >>> failure to get go channel")
      return
    }

    fun onSuccess(data: DeviceNameRspUnion) {
      viewModelScope.launch {
        delay(7_000)
        statusLiveData.value = EnumMultichannelStatus.ERROR
      }
    }

    fun onFailure(error: Throwable) {
    }

    BravoNixGroupHelper.startGroup(
      scope = viewModelScope,
      leaderDevice = getLeaderDevice(),
      leaderGroupAudioChannel = goChannel,
      pendingDevices = getPendingDevices(),
      audioConfig = getSelectedCombination(),
      onSuccess = ::onSuccess,
      onFailure = ::onFailure)
    // Monitoring starts at once, without waiting for startGroup to report success or failure.
    viewModelScope.launch {
      monitorBravoNixGroup()
    }
  }

  fun isCalibrationDone(): Boolean {
    val devices = getLeaderDevice()
    if (devices == null) return false
    return BravoNixGroupHelper.isCalibrationDone(devices)
  }

  fun buildGroupKey(): String? {
    // Returns null when either the model or SKU number is missing.
    if (getModelNo(getMainDevice()) == null) return null
    if (getSkuNo(getMainDevice()) == null) return null
    return ProductConfigHelper.getProductImageByModel(
      modelNo = getModelNo(getMainDevice())!!,
      skuNo = getSkuNo(getMainDevice())!!
    )
  }

}
