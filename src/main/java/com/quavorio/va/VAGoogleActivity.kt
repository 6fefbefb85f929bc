/*
 * Shows one device's Google voice assistant screen: it resolves the device from the intent's
 * Bundle_UUID extra, builds its view model, and checks the device's permission status on every
 * resume. While the check runs, the cast section is shown and the Google section hidden. A true
 * result shows the Google section and the ready dialog; a false one opens the setup dialog
 * fragment. Layout buttons call the public methods to open links, the Google Home app, or the
 * logout dialog. Back, logout, setup close and a missing device all set result code 33 before
 * finishing.
 */
package com.quavorio.va

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.AppLauncher
import com.galsaza.view.dlg.LogOutDialog
import com.galsaza.view.oobe.SetupGVAOOBEDialogFragment
import com.galsaza.view.oobe.VaAreReadyDialogFragment
import com.galsaza.view.pagesdevcenter.devicesetting.calibration.ChromecastCalibrationPage
import app.databinding.VAGoogleActivityBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import app.productconfig.ProductConfigHelper
import app.click.setStatusBarStyle
import app.thread.AppDispatchers
import ui.BaseDialog
import app.util2.StatusBarUtil

class VAGoogleActivity : AppCompatActivity() {
    private var viewModel: VAGoogleViewModel? = null

    private val statusStyle = MutableLiveData<EnumViewStyle>()
    /**
     * googleStyle and castStyle are exposed read-only through getGoogleStyle and getCastStyle, and
     * only syncDeviceStatus writes them.
     */
    private val googleStyle = MutableLiveData<EnumViewStyle>()
    private val castStyle   = MutableLiveData<EnumViewStyle>()

    private var castSetupDialog : ChromecastCalibrationPage? = null
    /**
     * Created once and kept, so repeated false checks reshow the same fragment instead of building
     * new ones.
     */
    private var setupDialog : SetupGVAOOBEDialogFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        // Without a resolvable device there is nothing to show, so the activity finishes before
        // any layout or view model exists.
        val device: CombinedDevice = parseDeviceFromIntent() ?: run {
            // directly finishing this page.
            setResult(RESULT_CODE)
            finish()
            return
        }

        val binding: VAGoogleActivityBinding = VAGoogleActivityBinding.inflate(layoutInflater)
        binding.activity = this
        // The lifecycle owner lets the binding observe the LiveData the activity exposes and
        // refresh the views when it changes.
        binding.lifecycleOwner = this
        setStatusBarStyle(this)
        setContentView(binding.root)
        initViewModel(device)
    }

    override fun onResume() {
        super.onResume()
        // Running the check on every resume means coming back from the Google Home app or a
        // browser re-evaluates the device state.
        syncDeviceStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        setResult(RESULT_CODE)

        super.onBackPressed()
    }

    //region View Interactions
    fun openChromecastGuide() {
        openUrlOrDefault(
            ProductConfigHelper.getFirmwareUrl(),
            "https://www.google.com/chromecast/built-in/audio/")
    }

    fun openGoogleHomeApp() {
        AppLauncher.openAppOrUrl(this, "com.google.android.apps.chromecast.app", "googlehome://devices")
    }

    fun showLogoutDialog() {
        showGoogleLogoutDialog()
    }

    fun openAssistantHelp() {
        openUrlOrDefault(
            ProductConfigHelper.getReleaseNotesUrl(),
            "https://support.google.com/assistant/answer/9210727?hl")
    }

    fun openAssistantActivity() {
        openUrlOrDefault(
            ProductConfigHelper.getConfigUrl(),
            "https://myactivity.google.com/product/assistant" +
                    "?utm_source=assistant-3p&utm_medium=jblauthentics")
    }

    fun getGoogleStyle(): LiveData<EnumViewStyle> = googleStyle
    fun getCastStyle(): LiveData<EnumViewStyle> = castStyle
    //endregion

    //region initial preparation logics.
    private fun initViewModel(device: CombinedDevice) {
        // The provider returns the same view model for this activity across configuration changes,
        // and the factory always builds it around this device.
        viewModel = ViewModelProvider(this, GoogleViewModelFactory(device))[VAGoogleViewModel::class.java]
    }

    private fun parseDeviceFromIntent(): CombinedDevice? {
        val uuid = intent.getStringExtra("Bundle_UUID")
        // isNullOrBlank rejects a missing extra as well as an empty or whitespace-only UUID.
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return null
        }
        // as? turns a stored device of any other type into null, which is handled like an unknown
        // UUID.
        val device = DeviceStore.findDeviceByUuid(uuid) as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
            return null
        }
        return device
    }

    private fun syncDeviceStatus() {
        castStyle.value = EnumViewStyle.SHOW
        googleStyle.value = EnumViewStyle.HIDE

        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // A null view model counts as false, so the setup dialog opens.
            val result = viewModel?.checkGoogleCastEnable() ?: false
            DebugLog.info(TAG, "requestDeviceStatus() >>> check result[$result]")
            // The cast section is hidden again whatever the result; only the Google section
            // depends on it.
            castStyle.value = EnumViewStyle.HIDE
            if (result) {
                googleStyle.value = EnumViewStyle.SHOW
                updateContentStatus()
            } else {
                googleStyle.value = EnumViewStyle.HIDE
                showSetupDialog()
            }
        }
    }

    private var logoutDialog : LogOutDialog?  = null
    private var chromecastSetupClicked = false

    private fun logoutGoogle() {
        // The loading dialog stays up through the request and the following wait, and is switched
        // off just before the screen finishes.
        ZentaliaApplication.instance.toggleLoadingDialog(this, true,"")
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The result is only logged; after the fixed 5000 ms wait the screen closes whether or
            // not logout succeeded.
            val result = viewModel?.googleLogoutWithTimeout()
            DebugLog.info(TAG, "logoutGoogle() >>> check result[$result]")
            delay(5000);
            ZentaliaApplication.instance.toggleLoadingDialog(this@VAGoogleActivity, false,"")
            setResult(RESULT_CODE)
            finishAfterTransition()
        }
    }

    private fun showGoogleLogoutDialog() {
        // Returns early while a logout dialog is still showing, so repeated taps do not create a
        // second one.
        if (logoutDialog?.isShowing() == true) {
            Log.d(TAG, "showGoogleLogoutDlg: return")
            return
        }

        logoutDialog = LogOutDialog(this).apply {
            setListener(object : BaseDialog.DialogListener {
                // Any result from the dialog, whatever its value, starts the logout; cancelling
                // does nothing.
                override fun onResult(any: Any?) {
                    logoutGoogle()
                }
                override fun onCancel() {}
            })
            hideDialog()
        };
    }

    private fun showSetupDialog(){
        if(setupDialog == null){
            setupDialog =  SetupGVAOOBEDialogFragment()
            setupDialog?.closeListener = object :SetupGVAOOBEDialogFragment.OnCloseListener{
                override fun onClose() {
                    setResult(RESULT_CODE)
                    finish()
                }
            }
        }

        // Checking isAdded avoids calling show on a fragment that is already attached, which the
        // fragment manager rejects with an exception.
        if(setupDialog != null && setupDialog?.isAdded?.not()== true){
            setupDialog?.show(supportFragmentManager, SetupGVAOOBEDialogFragment::class.java.simpleName)
        }
    }

    private fun showCastSetupDialog() {
        // A page that is still showing is left alone; otherwise the old one is dismissed and
        // replaced with a fresh instance.
        if(castSetupDialog != null){
            if(castSetupDialog!!.isShowing()!!)
                return

            castSetupDialog!!.dismissDialog()
            castSetupDialog = null
        }

        castSetupDialog = ChromecastCalibrationPage(this, 2).apply {
            hideDialog()
        }
    }

    /**
     * Opens the cast setup page first only when chromecastSetupClicked is set, then shows the
     * ready dialog unless one is already shown.
     */
    private fun updateContentStatus() {
        AppLogger.d("Device-Setting", "updateContentStatue isClickChromecastSetupButton :$chromecastSetupClicked")
        if (chromecastSetupClicked) {
            showCastSetupDialog()
        }

        // Every resume with a true result reaches this point, so the tag lookup is what keeps
        // ready dialogs from stacking.
        if (supportFragmentManager.findFragmentByTag(VaAreReadyDialogFragment::class.java.simpleName) != null) return
        VaAreReadyDialogFragment().run {
            setConfirmListener(object : VaAreReadyDialogFragment.OnConfirmListener {
                override fun onConfirm() {

                }
            })
            show(this@VAGoogleActivity.supportFragmentManager, VaAreReadyDialogFragment::class.java.simpleName)
        }
    }


    //endregion

    companion object {
        //region private params.
        private const val TAG: String = "VAGoogleActivity"
        /**
         * No result data goes with this code, so it alone does not tell the caller which way the
         * screen closed.
         */
        private const val RESULT_CODE = 33
        //endregion
    }
}
