/*
 * Runs a device-grouping flow. It reads the entry device from the intent, seeds the view model
 * with it and picks the first page: a type list if the device is online over Wi-Fi, otherwise a
 * BLE selection page that needs a matching combination. After that, view-model status changes
 * either swap the top page or raise a dialog. Every page swap also recomputes a back lock, and
 * both the system back callback and the on-screen back button check that lock before finishing.
 * Each dialog field holds at most one shown instance, is replaced on each show, and is dismissed
 * in onDestroy.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.click.setStatusBarStyle
import app.databinding.MultichannelBinding4
import app.ids.R
import app.util2.StatusBarUtil
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.oobe.SecureBlePairingDialog
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.PageNavigator

class MultichannelActivity : AppCompatActivity() {
  /**
   * Set once in onCreate, either from the intent extra or from a generated fallback. It tags the
   * timing logs and is also handed to the view model as groupName.
   */
  var traceId = ""
    private set
  /**
   * Holds elapsedRealtime captured in onCreate. It stays 0 until then, and elapsedSinceStart
   * reports that case as -1.
   */
  var startTime = 0L
    private set
  /**
   * Each dialog field keeps the instance currently shown, so the next show and onDestroy can
   * dismiss it first.
   */
  private var pairingDialog: SecureBlePairingDialog? = null
  private var groupFailDialog: MultichannelWarningDialog? = null
  private var calibrationFailDialog: MultichannelConfirmDialog? = null
  private var negativeDialog: MultichannelNoticeDialog? = null

  private val viewModel: MultichannelViewModel by viewModels()

  /**
   * Only setTopFragment2 writes this value; no sources are added to the mediator here.
   */
  private val topFragmentLiveData = MediatorLiveData<Fragment>()
  private val titleLiveData = MutableLiveData<String>()
  /**
   * Starts true so back works before any page is shown; updateBackEnabled rewrites it on every
   * page change.
   */
  private val backEnabledLiveData = MutableLiveData(true)

  /**
   * Only an explicit false locks back; a null value counts as unlocked.
   */
  private val isBackLocked get() = backEnabledLiveData.value == false
  val backEnabled: LiveData<Boolean> get() = backEnabledLiveData
  private val isActivityAlive get() = !isFinishing && !isDestroyed
  /**
   * Example: with startTime 1000 and now 1250 this gives 250; before onCreate sets startTime it
   * gives -1.
   */
  private fun elapsedSinceStart(now: Long = SystemClock.elapsedRealtime()): Long = if (startTime > 0L) {
    now - startTime
  } else {
    -1L
  }

  /**
   * Enabled from construction, so every back press lands here and finishes unless the lock is set.
   */
  private val backCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (isBackLocked) {
        DebugLog.debug(
          "MultichannelActivity", "handleOnBackPressed() >>> blocked by ${topFragmentLiveData.value?.javaClass?.simpleName}"
        )
        return
      } else {
        finish()
      }
    }
  }

  val title: LiveData<String> get() = titleLiveData
  /**
   * distinctUntilChanged stops observers from being notified when the same fragment is set again,
   * although the back lock is still recomputed.
   */
  val topFragment: LiveData<Fragment> get() = topFragmentLiveData.distinctUntilChanged()

  private val fragmentFactory = MultichannelFragmentFactory()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Captured before super.onCreate so the total setup cost also covers the framework's own work.
    val activityStartTime = SystemClock.elapsedRealtime()
    startTime = activityStartTime
    super.onCreate(savedInstanceState)
    logTrace("onCreate() >>> entered savedInstanceState[${savedInstanceState != null}]")
    StatusBarUtil.applyImmersiveStyle(this)
    val parseStartTime = SystemClock.elapsedRealtime()
    val device = this.findOneDeviceFromIntent()
    // With no device, a trace id is still assigned so the error log can be matched. The return
    // then skips all setup, including the layout and the back callback.
    if (device == null) {
      traceId = intent.getStringExtra(EXTRA_MULTICHANNEL_TRACE_ID) ?: "mc-parse-missing-$activityStartTime"
      DebugLog.error("MultichannelActivity", "onCreate() >>> missing entry device, traceId[$traceId], finish directly")
      finish()
      return
    }
    // Example fallback: uuid "abc" at time 5000 gives "mc-abc-5000"; a null uuid gives
    // "mc-unknown-5000".
    traceId =
      intent.getStringExtra(EXTRA_MULTICHANNEL_TRACE_ID) ?: "mc-${device.uuid ?: "unknown"}-$activityStartTime"
    // The view model is seeded before refreshAvailableDevices runs and before any page is shown.
    viewModel.currentDevice = device
    viewModel.groupName = traceId
    viewModel.startTime = startTime
    DebugLog.debug(
      "MultichannelActivity", "onCreate() >>> parsed entry traceId[$traceId] " +
          "parseDeviceCost[${SystemClock.elapsedRealtime() - parseStartTime}ms] " +
          "sinceStart[${elapsedSinceStart()}ms] " +
          "device[uuid=${device.uuid}, pid=${device.deviceId}, name=${device.getDeviceName()}, wifi=${device.isWiFiOnline()}]"
    )
    val initDeviceListStartTime = SystemClock.elapsedRealtime()
    viewModel.refreshAvailableDevices()
    DebugLog.debug(
      "MultichannelActivity", "onCreate() >>> initMultichannelDeviceList traceId[$traceId] " +
          "cost[${SystemClock.elapsedRealtime() - initDeviceListStartTime}ms] " +
          "sinceStart[${elapsedSinceStart()}ms]"
    )

    val setContentViewStartTime = SystemClock.elapsedRealtime()
    val binding = MultichannelBinding4.inflate(layoutInflater)
    // The lifecycle owner lets LiveData used in the binding update with this activity's lifecycle.
    binding.lifecycleOwner = this
    binding.activity = this

    setStatusBarStyle(this)
    setContentView(binding.root)
    // Registered with this activity as lifecycle owner, so the dispatcher drops the callback when
    // the activity is destroyed.
    onBackPressedDispatcher.addCallback(this, backCallback)
    DebugLog.debug(
      "MultichannelActivity", "onCreate() >>> setContentView traceId[$traceId] " +
          "cost[${SystemClock.elapsedRealtime() - setContentViewStartTime}ms] " + "sinceStart[${elapsedSinceStart()}ms]"
    )

    if (device.isWiFiOnline()) {
      titleLiveData.value = getString(R.string.multichannel_title_select_devices)
      setTopFragment2(fragmentFactory.typeListFragment)
      DebugLog.debug(
        "MultichannelActivity", "onCreate() >>> initial online fragment " +
            "traceId[$traceId] " + "fragment[${fragmentFactory.typeListFragment.javaClass.simpleName}] " +
            "title[${titleLiveData.value}] " + "sinceStart[${elapsedSinceStart()}ms]"
      )
    } else {
      titleLiveData.value = getString(R.string.multichannel_title_select_ble_devices)
      val combinationItemList = MultichannelManager.getInstance().combinations
      // Picks the first combination that is isTwoPointZeroType and contains this device's pid. A
      // null list also yields null, which leads to finish.
      val combination = combinationItemList?.find { item -> item.isTwoPointZeroType() && item.hasPid(device.deviceId) }
      if (combination == null) {
        DebugLog.error(
          "MultichannelActivity", "onCreate() >>> fail to find stereo combination " +
              "for pid[${device.deviceId}], " + "combinationItemListSize[${combinationItemList?.size}]"
        )
        finish()
        return
      }
      // Must be assigned before the next line, because findConfigForItem is passed
      // viewModel.combinationItem.
      viewModel.combinationItem = combination
      viewModel.setSpeakerConfigAudio(viewModel.findConfigForItem(viewModel.combinationItem))
      setTopFragment2(fragmentFactory.selectBleFragment)
      DebugLog.debug(
        "MultichannelActivity", "onCreate() >>> initial ble fragment " +
            "traceId[$traceId] " + "fragment[${fragmentFactory.selectBleFragment.javaClass.simpleName}] " +
            "title[${titleLiveData.value}] " + "sinceStart[${elapsedSinceStart()}ms]"
      )
    }
    DebugLog.debug(
      "MultichannelActivity", "onCreate() >>> setup done traceId[$traceId] " +
          "cost[${SystemClock.elapsedRealtime() - activityStartTime}ms] " +
          "sinceStart[${elapsedSinceStart()}ms]"
    )
    // GROUPING and GROUP_SUCCESS change nothing here. Calibration progress and success swap the
    // page, and the three failure states each open their own dialog.
    viewModel.status.observe(this) { item ->
      DebugLog.debug("MultichannelActivity", "group result item = $item")
      when (item) {
        EnumMultichannelStatus.GROUPING, EnumMultichannelStatus.GROUP_SUCCESS -> {
        }

        EnumMultichannelStatus.GROUP_FAIL -> showGroupFailDialog()

        EnumMultichannelStatus.CALIBRATING -> setTopFragment2(fragmentFactory.calibratingFragment)
        EnumMultichannelStatus.CALIBRATION_SUCCESS -> setTopFragment2(fragmentFactory.renameFragment)
        EnumMultichannelStatus.CALIBRATION_FAIL -> showCalibrationFailDialog()
        EnumMultichannelStatus.CALIBRATION_NEGATIVE -> showNegativeDialog()
      }
    }
    // Null leaders are ignored. Each non-null emission replaces any pairing dialog that is already
    // open.
    viewModel.groupLeaderLiveData.observe(this) { device ->
      if (device == null) {
        return@observe
      }
      // Showing a dialog from a finishing or destroyed activity can throw a window error, so the
      // show is skipped.
      if (!isActivityAlive) {
        DebugLog.warn(
          "MultichannelActivity", "secureBlePairingDialogShow >>> skip show because activity is finishing or destroyed"
        )
        return@observe
      }
      pairingDialog?.dismiss()
      pairingDialog = SecureBlePairingDialog(this, device).also {
        it.show()
      }
    }
  }

  // Dialog Listener
  private inner class GroupFailListener : MultichannelActionListener {
    /**
     * Confirm only closes the dialog and keeps the user in this flow; cancel also leaves for the
     * home pages.
     */
    override fun onConfirm() {
      groupFailDialog?.dismiss()
    }

    override fun onCancel() {
      groupFailDialog?.dismiss()
      openHomePages(viewModel.findGroupOwner())
    }
  }

  private inner class CalibrationFailListener(private val context: Context) : MultichannelActionListener {
    /**
     * Same split as the group-fail listener: confirm stays here, cancel goes to the home pages.
     */
    override fun onConfirm() {
      calibrationFailDialog?.dismiss()
    }

    override fun onCancel() {
      calibrationFailDialog?.dismiss()
      openHomePages(viewModel.findGroupOwner())
    }
  }

  private inner class NegativeTipListener(private val context: Context) : MultichannelActionListener {
    override fun onConfirm() {
      negativeDialog?.dismiss()
    }

    override fun onCancel() {
      // Cancelling the notice restarts calibration through the view model instead of leaving the
      // flow.
      negativeDialog?.dismiss()
      viewModel.calibrating()
    }
  }

  /**
   * All three show methods follow the same pattern: skip if the activity is dying, dismiss the old
   * instance, then store and show a new one.
   */
  private fun showGroupFailDialog() {
    if (!isActivityAlive) {
      DebugLog.warn("MultichannelActivity", "showGroupFailTipDialog() >>> skip show because activity is finishing or destroyed")
      return
    }
    groupFailDialog?.dismiss()
    groupFailDialog = MultichannelWarningDialog(this, GroupFailListener()).also {
      it.show()
    }
  }

  private fun showCalibrationFailDialog() {
    if (!isActivityAlive) {
      DebugLog.warn(
        "MultichannelActivity", "showGroupCalibrationFailTipDialog() >>> skip show because activity is finishing or destroyed"
      )
      return
    }
    calibrationFailDialog?.dismiss()
    calibrationFailDialog = MultichannelConfirmDialog(this, CalibrationFailListener(this)).also {
      it.show()
    }
  }

  private fun showNegativeDialog() {
    if (!isActivityAlive) {
      DebugLog.warn(
        "MultichannelActivity", "showGroupCalibrationNegativeTipDialog() >>> skip show because activity is finishing or destroyed"
      )
      return
    }
    negativeDialog?.dismiss()
    negativeDialog = MultichannelNoticeDialog(this, NegativeTipListener(this)).also {
      it.show()
    }
  }

  /**
   * Dialogs are dismissed and cleared before super.onDestroy so none stays attached to the
   * destroyed window.
   */
  override fun onDestroy() {
    pairingDialog?.dismiss()
    pairingDialog = null
    groupFailDialog?.dismiss()
    groupFailDialog = null
    calibrationFailDialog?.dismiss()
    calibrationFailDialog = null
    negativeDialog?.dismiss()
    negativeDialog = null
    super.onDestroy()
  }

  fun openHomePages(device: CombinedDevice?) {
    // Only this activity is passed on to resumeDashboardWithoutRecreate.
    HomePagesActivity.resumeDashboardWithoutRecreate(this)
  }

  /**
   * The lock is updated before the fragment is published, so an observer of topFragment already
   * sees the matching backEnabled value.
   */
  fun setTopFragment2(fragment: Fragment) {
    DebugLog.debug(
      "MultichannelActivity", "setTopFragment() " + ">>> traceId[$traceId] " +
          "fragment[${fragment.javaClass.simpleName}] " +
          "sinceStart[${elapsedSinceStart()}ms] " +
          "thread[${Thread.currentThread().name}]"
    )
    updateBackEnabled(fragment)
    topFragmentLiveData.value = fragment
  }

  private fun logTrace(message: String) {
    DebugLog.debug(
      "MultichannelActivity", "$message traceId[$traceId] " +
          "sinceStart[${elapsedSinceStart()}ms] " +
          "thread[${Thread.currentThread().name}]"
    )
  }

  private fun updateBackEnabled(fragment: Fragment) {
    // A fragment that is not a BaseMultiChannelFragment counts as not ready. Example: a ready
    // fragment sets backEnabled to false and locks back; any other fragment re-enables it.
    val ready = (fragment as? BaseMultiChannelFragment)?.isReady() == true
    backEnabledLiveData.value = !ready
  }

  /**
   * Applies the same lock rule as the system back callback.
   */
  fun onBackBtnClick2() {
    if (isBackLocked) {
      DebugLog.debug("MultichannelActivity", "onBackBtnClick() >>> blocked by ${topFragmentLiveData.value?.javaClass?.simpleName}")
      return
    }
    finish()
  }


  fun onFeelThePowerBtnClick(device: CombinedDevice?) {
    if (device != null) {
      // The demo page is added into R.id.fragment_container above the current content, with false
      // as the last navigator flag.
      PageNavigator.addFragment(
        this, R.id.fragment_container, MultichannelDemoFragment(device, this), false
      )
    } else {
      DebugLog.error("MultichannelActivity", "onFeelThePowerBtnClick() >>> device is null")
    }
  }

  override fun attachBaseContext(newBase: Context?) {
    // A null context is passed through unchanged.
    if (newBase == null) {
      super.attachBaseContext(newBase)
      return
    }
    // The language-adjusted context is also stored as the application's appContext before it
    // becomes this activity's base.
    val testContext2 = LocaleLanConfigUtil.changeAppLan(newBase)
    ZentaliaApplication.instance.appContext = testContext2
    super.attachBaseContext(testContext2)
  }

  companion object {
    /**
     * Intent key for the trace id. When it is absent, onCreate builds the id from the device uuid
     * and start time.
     */
    const val EXTRA_MULTICHANNEL_TRACE_ID = "extra_multichannel_trace_id"
  }
}
