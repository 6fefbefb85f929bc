package com.quavorio.product.list

import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.i0
import androidx.lifecycle.k0_2
import androidx.lifecycle.lifecycleScope
import com.quavorio.EventUtils.Dimension.EnumDiConnectProtocol
import com.quavorio.FirebaseEventManager
import com.quavorio.MainTabBaseFragment
import com.quavorio.connect.isCamSupported
import com.quavorio.connect.pickCamDevice
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDisplayName
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerUiState
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper
import com.quavorio.permission.PermissionRequestDialog
import com.quavorio.product.list.bean.AccessoryDevUiBean
import com.quavorio.product.list.bean.CamV5StereoUiBean
import com.quavorio.product.list.bean.CamV5UIBean
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean
import com.galsaza.utils.PermissionUtils
import counterfeit.Presenter
import databinding.MyProductsFragmentBinding
import devices.BtV4Device
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import app.oobe.BleOobeDialog
import res.R
import app.thread.AppDispatchers
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import app.calvolin.ui.CalvoLinStereoUIBean

class MyProductsFragment: MainTabBaseFragment(), MiniPlayerItemListener {

  private var adapter: Presenter? = null

  private var viewModel: MyProductsViewModel? = null

  private var miniPlayersViewModel: MiniPlayersViewModel? = null

  /** Retained one-shot dialog — see [showBtDeviceNoA2dpDialog]. */
  private var btNoA2dpDialog: BTDeviceNoA2dpDialog? = null

  private var activeDialog: GroupAutoPopupDialog? = null

  private var wifiDialogHelper: WiFiOOBEDialogHelper? = null

  private var bleOOBEDialog: BleOobeDialog? = null

  private var permissionDialog2: PermissionRequestDialog? = null

  private var alertDialog: androidx.appcompat.app.a_2? = null

  private val bindingLazy: Lazy<MyProductsFragmentBinding>

  private val miniPlayerLiveData: k0_2<MiniPlayerUiState>

  private val busyFlag: AtomicBoolean

  private val beansLiveData: i0<List<BaseProductUIBean<*>>>

  private val productBeans: LiveData<List<BaseProductUIBean<*>>>

  private val viewStyle: LiveData<ViewStyle>

  private val countLiveData: i0<Int>

  private val dragTouchListener: MiniPlayersDragTouchListener

  private val devicesLiveData: k0_2<List<BaseDevice<*, *, *, *, *, *>>>

  private val bluetoothFilter: IntentFilter

  private val dialogListener: BleOobeDialog.Listener

  private val receiver: BroadcastReceiver

  private val binding: MyProductsFragmentBinding
    get() = bindingLazy.value

  companion object

  private fun handleWiFiPermissionResult(result: Map<String, Boolean>) {
    wifiDialogHelper?.handlePermissionResult(result)
  }

  private fun clearPendingDialog(
    dialog: GroupAutoPopupDialog?,
    dismiss: DialogInterface?,
  ) {
    // Identity check, so a late dismiss callback from an older dialog does not clear a newer
    // dialog that has since become active.
    if (activeDialog === dialog) {
      activeDialog = null
    }
  }

  private fun dismissBtDeviceNoA2dpDialog() {
    // Only a dialog still attached is told to close; the reference is dropped either way.
    btNoA2dpDialog?.takeIf { it.isAdded }?.D()
    btNoA2dpDialog = null
  }

  // Shows the dialog, waits until it is dismissed and then hides the found-device card.
  private fun showBtDeviceNoA2dpDialog() {
    lifecycleScope.launch {
      // Nothing is shown when the fragment is detached or has no fragment manager.
      val fa = activity ?: return@launch
      val fm = fa.supportFragmentManager
      if (fm == null) {
        return@launch
      }
      try {
        // Any earlier instance is closed first, so at most one of these dialogs is retained at a
        // time.
        dismissBtDeviceNoA2dpDialog()
        btNoA2dpDialog = BTDeviceNoA2dpDialog()
        btNoA2dpDialog?.showAndAwaitDismiss(fm)
        // Runs only after the dialog is dismissed; if the scope is cancelled while waiting, the
        // card stays visible.
        viewModel?.hideFoundDeviceCard()
      } finally {
        // In finally so the reference is dropped on both normal dismissal and cancellation.
        btNoA2dpDialog = null
      }
    }
  }

  private fun BaseProductUIBean<*>.isShownInList(): Boolean {
    return this !is CalvoLinStereoUIBean && this !is OneHarmanCastStereoUiBean && this !is OneHarmanCastMultiChannelUIBean
  }

  private fun reportDeviceMainScreenEvent(device: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    // Wi-Fi takes precedence over BR/EDR, which takes precedence over BLE: a device that is both
    // Wi-Fi online and Bluetooth busy reports WIFI.
    val param1 = if (device.isWiFiOnline())
      EnumDiConnectProtocol.WIFI.value
    else if (device.isBtBusy())
      EnumDiConnectProtocol.BR_EDR.value
    else
      EnumDiConnectProtocol.BLE.value
    val param2 = mutableMapOf<String, String>("di_connect_protocol" to param1)
    // Party light devices never carry di_is_single_device.
    if (device !is PartyLightDevice) {
      param2["di_is_single_device"] = isSingleDev.toString()
    }
    FirebaseEventManager.reportDeviceEvent("event_device_main_screen", device, param2)
  }

  private fun hasMultipleItems(list: List<*>?): Boolean {
    // True only for two or more entries; null, empty and single-item lists give false.
    return list != null && !list.isEmpty() && list.size > 1
  }

  private fun reportOfflineDeviceEvent(device: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    // Same rule as the main-screen event: party light devices report no parameters.
    val param1 = if (device is PartyLightDevice)
      mapOf<String, String>()
    else
      mapOf("di_is_single_device" to isSingleDev.toString())
    FirebaseEventManager.reportDeviceEvent("event_offline_device_main_screen", device, param1)
  }

  private fun openDeviceControl(dev: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean, htmlFile: String) {
    lifecycleScope.launch(AppDispatchers.getMain()) {
      enterDeviceControl(dev, this@MyProductsFragment, htmlFile, isSingleDev)
    }
  }

  private fun isWithinDragRange(dragY: Int): Boolean {
    // Inclusive: a drag exactly at the collapsed height still counts as in range.
    return dragY <= dragTouchListener.getCollapsedHeight()
  }

  private fun checkLocationPermission() {
    val activity = activity ?: return
    // When a rationale would be needed, the user is sent to app settings instead of being prompted
    // again.
    if (PermissionUtils.shouldShowPermissionRationale(activity, PermissionUtils.getBluetoothPermissions())) {
      PermissionUtils.openAppSettings(activity)
    } else {
      getPermissionLauncher().a(PermissionUtils.getBluetoothPermissions())
    }
  }

  private fun openDeviceIndexPage(dev: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    openDeviceControl(dev, isSingleDev, "index.html")
  }

  private fun registerStateReceiver() {
    val ctx = context ?: return
    if (Build.VERSION.SDK_INT >= 33) {
      // 4 == Context.RECEIVER_NOT_EXPORTED, required from Android 13 on
      ctx.registerReceiver(receiver, bluetoothFilter, 4)
    } else {
      ctx.registerReceiver(receiver, bluetoothFilter)
    }
  }

  private fun dismissEntryPopups() {
    setPanelSizes(dragTouchListener.getCollapsedHeight(), 0)
  }

  private suspend fun forceRefreshBeans() {
    val vm = viewModel ?: return
    val all = vm.allFilteredDevices.value
    val groups = vm.groupInfoLiveData.value
    val refreshed = mapToProductBeans(all, groups)
    beansLiveData.p(refreshed)
    // The adapter is only fed in PRODUCTS style; other styles still get the refreshed list through
    // beansLiveData.
    if (viewStyle.value == ViewStyle.PRODUCTS) {
      getAdapterState().value?.submitList(refreshed)
    }
  }

  private fun buildStereoBeans(devices: List<BaseDevice<*, *, *, *, *, *>>, output: MutableList<BaseProductUIBean<*>>) {
    devices.filterIsInstance<BtV4Device>().forEach { stereoDevice ->
      val containsPro = Tools.containsTarget(devicesLiveData, stereoDevice)
      output.add(AccessoryDevUiBean(stereoDevice, containsPro))
    }
  }

  private fun showBleOobeDialog(activity: FragmentActivity, device: BaseDevice<*, *, *, *, *, *>) {
    DebugLog.info("MyProductsFragment", "showBLEOOBEDialog() >>> show [${device.getUuid()}]")
    // The previous dialog is dismissed before it is replaced, so only one is on screen and the old
    // one is not left open.
    bleOOBEDialog?.dismiss()
    val dialog = BleOobeDialog(activity, device, device.getDisplayName(), true, dialogListener)
    dialog.show()
    bleOOBEDialog = dialog
  }

  // Shown only once per fragment instance, guarded by busyFlag.
  private fun showConfirmDialog() {
    val locked = viewModel?.getBusy()?.value == true
    val shouldShow = locked && PermissionUtils.isBluetoothEnabled()
    // The flag is set only once the show conditions hold, so calls made while not busy or with
    // Bluetooth off do not use up the single showing.
    if (!shouldShow || busyFlag.getAndSet(true)) {
      return
    }
    alertDialog?.dismiss()
    activity?.let { act ->
      alertDialog = androidx.appcompat.app.a_2.a_3(act).apply {
        g(mContext.getString(R.string.busy_dialog_message))
        i(R.string.confirm) { dialog, _ ->
          dialog.dismiss()
        }
      }.l()
    }
  }

  private fun groupCamDevices(devices: List<CamV5DeviceInfo>, output: MutableList<BaseProductUIBean<*>>) {
    // LinkedHashMap keeps groups in first-seen order, so cards follow device order.
    val grouped = LinkedHashMap<String, MutableList<CamV5DeviceInfo>>().apply {
      for (device in devices) {
        this.getOrPut(device.getGroupId2()) { ArrayList() }.add(device)
      }
    }
    grouped.forEach { (groupId, groupDevices) ->
      DebugLog2.debug("MyProductsFragment") {
        "mapCamV5Device() >>> groupID[${groupId}]\n${Tools.listToString(groupDevices)}"
      }
      val primary = pickCamDevice(groupDevices)
      // A group with a picked, supported primary becomes one stereo card (two devices give one
      // card); otherwise each device gets its own card (two devices give two cards).
      if (primary != null && isCamSupported(primary)) {
        DebugLog2.debug("TAG") {
          "mapCamV5Device() >>> groupID[${groupId}]  add stereo card"
        }
        output.add(CamV5StereoUiBean(primary))
      } else {
        DebugLog2.debug("TAG") {
          "mapCamV5Device() >>> groupID[${groupId}]  add single cards"
        }
        groupDevices.forEach { device ->
          output.add(
            CamV5UIBean(
              device = device,
              isAddedToProList = Tools.containsTarget(devicesLiveData, device)
            )
          )
        }
      }
    }
  }

  private fun showCounterfeitDialog2() {
    val ctx = context ?: return
    DebugLog2.debug("V5Counterfeit") { "showCounterfeitDialog()" }
    // Same single-instance rule as the other dialogs.
    adapter?.dismiss()
    val dialog = Presenter(ctx)
    dialog.show()
    adapter = dialog
  }

  private fun showPermissionDialog2() {
    val activity = activity ?: return
    // Same single-instance rule as the other dialogs.
    permissionDialog2?.dismiss()
    val dialog = PermissionRequestDialog(activity, getPermissionLauncher())
    dialog.show()
    permissionDialog2 = dialog
  }

  private fun mapHomeBTV5DeviceLog(groupId: String, devices: List<*>): String {
    return "mapHomeBTV5Device() >>> groupID[${groupId}]\n${Tools.listToString(devices)}"
  }
}
