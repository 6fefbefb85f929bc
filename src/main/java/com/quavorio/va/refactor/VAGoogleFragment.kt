/*
 * Shows the GVA status screen and sends the user into setup, logout or outside pages. Each
 * onResume asks the activity-scoped VAViewModel for fresh status. Its three style LiveData feed
 * observers that copy values into fragment-local LiveData, and the layout reads those. The setup
 * style also picks which dialog to open. Setup dialogs are built once and reused, with isAdded
 * guards so repeated emissions do not stack them, while logout runs through a confirmation dialog,
 * a view-model call and a fixed wait before the activity finishes.
 */
package com.quavorio.va.refactor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.VAGoogleBinding
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.EventUtils
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.quavorio.va.EnumViewStyle
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.AppLauncher
import com.galsaza.view.dlg.LogOutDialog
import com.galsaza.view.oobe.SetupGVANormalDialogFragment
import com.galsaza.view.oobe.SetupGVAOOBEDialogFragment
import com.galsaza.view.oobe.VaAreReadyDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.BaseDialog

class VAGoogleFragment : Fragment() {
    /**
     * The three setup-type dialogs are created lazily and kept for reuse, while logoutDialog is
     * rebuilt on each call unless one is already showing.
     */
    private var areReadyDialog: VaAreReadyDialogFragment? = null
    private var normalSetupDialog: SetupGVANormalDialogFragment? = null
    private var oobeSetupDialog: SetupGVAOOBEDialogFragment? = null
    private var logoutDialog: LogOutDialog? = null

    /**
     * activityViewModels shares one instance with the host activity, so status survives this
     * fragment's view being recreated.
     */
    private val viewModel: VAViewModel by activityViewModels()
    private val gvaStyle = MutableLiveData<EnumViewStyle>()
    /**
     * Written only through .value from the observers below, which run on the main thread, and
     * exposed read-only through the getters for the binding.
     */
    private val loadingStyle = MutableLiveData<EnumViewStyle>()
    private val detailStyle = MutableLiveData<EnumViewStyle>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        val binding = VAGoogleBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when the
        // style values change.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // registering here on each view creation does not pile up duplicates.
        observeViewModel()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from a setup dialog or another app, and the
        // coroutine is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            viewModel.getGvaStatus()
        }
    }

    /**
     * Each open*Page method pairs a ProductConfigHelper value with a fixed string, and
     * openUrlOrDefault decides which one is opened.
     */
    fun openChromecastPage() {
        openUrlOrDefault(
            ProductConfigHelper.getFirmwareUrl(),
            "https://www.google.com/chromecast/built-in/audio/"
        )
    }

    fun openGoogleHomeApp() {
        // Passes a package name and a deep-link string, and AppLauncher chooses between them.
        AppLauncher.openAppOrUrl(
            activity,
            "com.google.android.apps.chromecast.app",
            "googlehome://devices"
        )
    }

    fun onLogoutClicked() {
        showGoogleLogoutDialog()
    }

    fun openAssistantSupportPage() {
        openUrlOrDefault(
            ProductConfigHelper.getReleaseNotesUrl(),
            "https://support.google.com/assistant/answer/9210727?hl"
        )
    }

    fun openMyActivityPage() {
        openUrlOrDefault(
            ProductConfigHelper.getConfigUrl(),
            "https://myactivity.google.com/product/assistant?utm_source=assistant-3p&utm_medium=jblauthentics"
        )
    }

    fun getDetailStyle(): LiveData<EnumViewStyle> { return detailStyle }
    fun getLoadingStyle(): LiveData<EnumViewStyle> { return loadingStyle }

    fun finishActivity() {
        activity?.finish()
    }

    private fun observeViewModel() {
        viewModel.gvaCheckStyle.observe(viewLifecycleOwner) { onViewStyleLoading(it) }
        viewModel.gvaEnableStyle.observe(viewLifecycleOwner) { onViewStyleDetail(it) }
        viewModel.gvaSetupStyle.observe(viewLifecycleOwner) { onViewStyleGva(it) }
    }

    private fun onViewStyleLoading(item: EnumViewStyle) {
        DebugLog.debug("VAGoogleFragment", "viewStyleLoadingGVA item = $item")
        loadingStyle.value = item
    }

    private fun onViewStyleDetail(item: EnumViewStyle) {
        DebugLog.debug("VAGoogleFragment", "viewStyleDetailGVA item = $item")
        detailStyle.value = item
    }

    /**
     * BOTH_VA_ENABLE, GVA_NORMAL_SETUP and GVA_OOBE_SETUP each open a dialog, and every other
     * value only updates gvaStyle. For example, a GVA_OOBE_SETUP emission leads to
     * showGvaOobeSetupDialog.
     */
    private fun onViewStyleGva(item: EnumViewStyle) {
        DebugLog.debug("VAGoogleFragment", "viewStyleGVA item = $item")
        gvaStyle.value = item
        when (item) {
            EnumViewStyle.BOTH_VA_ENABLE -> {
                showVaAreReadyDialog()
            }
            EnumViewStyle.ONLY_GVA_ENABLE -> {

            }
            EnumViewStyle.GVA_NORMAL_SETUP -> {
                showGvaNormalSetupDialog()
            }
            EnumViewStyle.GVA_OOBE_SETUP -> {
                showGvaOobeSetupDialog()
            }
            else -> {}
        }
    }

    private fun showVaAreReadyDialog() {
        if (areReadyDialog == null) {
            areReadyDialog = VaAreReadyDialogFragment()
        }
        // Status is rechecked on every resume, so the same style can arrive again while the dialog
        // is up. The isAdded check stops a second show of the same instance.
        areReadyDialog?.let { dlg ->
            if (!dlg.isAdded) {
                areReadyDialog?.setConfirmListener(VaAreReadyListener())
                fragmentManager?.let {
                    areReadyDialog?.show(it, VaAreReadyDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    private fun showGoogleLogoutDialog() {
        // A second tap while the confirmation is visible returns early instead of opening another
        // dialog.
        if (logoutDialog?.isShowing() == true) {
            Log.d("VAGoogleFragment", "showGoogleLogoutDlg: return")
            return
        }

        // Without an activity this stays null, and the listener and show calls that follow do
        // nothing.
        logoutDialog = activity?.let {LogOutDialog(it)}
        logoutDialog?.setListener(object : BaseDialog.DialogListener {
            // Any result from the dialog, whatever its argument, starts the logout.
            override fun onResult(any: Any?) {

                logoutGoogle()
            }

            override fun onCancel() {
            }
        })
        logoutDialog?.showDialog()
    }

    private fun showGvaNormalSetupDialog() {
        if (normalSetupDialog == null) {
            normalSetupDialog = SetupGVANormalDialogFragment()
        }
        normalSetupDialog?.let { dlg ->
            if (!dlg.isAdded) {
                // The listeners are assigned again before each show, so they always capture this
                // fragment's current activity and viewModel.
                normalSetupDialog?.closeListener = object : SetupGVANormalDialogFragment.OnCloseListener {
                    override fun onClose() {
                        activity?.finishAfterTransition()
                        CoulsonFirebaseManager.recordGvaCancel(EventUtils.Dimension.EnumVAResult.TRUE.value)
                    }
                }
                normalSetupDialog?.setSetupListener(object : SetupGVANormalDialogFragment.OnSetupListener {
                    override fun onSetup() {
                        // Passes true to the view model before recording the setup event with the
                        // GVA option.
                        viewModel.setDelayGvaCheck(true)
                        CoulsonFirebaseManager.recordNewSetup(EventUtils.Dimension.EnumVaSetupOption.GVA.value)
                    }
                })
                fragmentManager?.let {
                    normalSetupDialog?.show(it, SetupGVANormalDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Follows the same flow as showGvaNormalSetupDialog, but with the OOBE dialog type and its
     * listener interfaces.
     */
    private fun showGvaOobeSetupDialog() {
        if (oobeSetupDialog == null) {
            oobeSetupDialog = SetupGVAOOBEDialogFragment()
        }
        oobeSetupDialog?.let { dlg ->
            if (!dlg.isAdded) {
                oobeSetupDialog?.closeListener = object : SetupGVAOOBEDialogFragment.OnCloseListener {
                    override fun onClose() {
                        activity?.finishAfterTransition()
                        CoulsonFirebaseManager.recordGvaCancel(EventUtils.Dimension.EnumVAResult.TRUE.value)
                    }
                }
                oobeSetupDialog?.setSetupListener(object : SetupGVAOOBEDialogFragment.OnSetupListener {
                    override fun onSetup() {
                        viewModel.setDelayGvaCheck(true)
                        CoulsonFirebaseManager.recordNewSetup(EventUtils.Dimension.EnumVaSetupOption.GVA.value)
                    }
                })
                fragmentManager?.let {
                    oobeSetupDialog?.show(it, SetupGVAOOBEDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    private fun logoutGoogle() {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, true, "")
        // Uses the main dispatcher because both toggling the loading dialog and finishing the
        // activity touch UI. The logout result is only logged. After googleLogoutWithTimeout
        // returns, the loading dialog stays up another 5000 ms, and only then is it hidden and the
        // activity finished.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val result = viewModel.googleLogoutWithTimeout()
            DebugLog.debug("VAGoogleFragment", "logoutGoogle() >>> check result[$result]")
            delay(5000)
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
            activity?.finishAfterTransition()
        }
    }

    class VaAreReadyListener : VaAreReadyDialogFragment.OnConfirmListener {
        override fun onConfirm() {

        }
    }

    companion object
}
