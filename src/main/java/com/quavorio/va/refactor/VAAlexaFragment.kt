/*
 * Hosts a voice-assistant settings screen whose layout is bound to both this fragment and an
 * activity-scoped VAViewModel. onCreateView inflates the binding, wires view-model LiveData into
 * the fragment's own LiveData, sizes the mic icon and starts the authorize client. The device
 * listener registered there is removed in onDestroyView. Logout runs from a confirmation dialog,
 * shows a loading dialog and finishes the activity after a fixed wait.
 */
package com.quavorio.va.refactor

import android.content.Intent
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
import app.databinding.VaAlexaBinding
import app.ids.DrawableIds
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.AppLauncher
import com.galsaza.view.dlg.LogoutDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.BaseDialog

class VAAlexaFragment : Fragment() {
    /**
     * Scoped to the host activity, so every fragment of that activity shares one VAViewModel,
     * resolved on first access through the getter below.
     */
    private val viewModelDelegate: Lazy<VAViewModel> =
        activityViewModels<VAViewModel>()
    /**
     * Null until onCreateView; adjustLayoutParams uses safe calls on it.
     */
    private var binding: VaAlexaBinding? = null
    /**
     * Kept so that a second tap cannot open another dialog while one is showing.
     */
    private var logoutDialog: LogoutDialog? = null
    /**
     * These three are written only by the companion handlers and exposed read-only through the
     * getters further down.
     */
    private val voiceStartState = MutableLiveData<Boolean>()
    private val voiceEndState = MutableLiveData<Boolean>()
    private val languageState = MutableLiveData<String>()
    private val viewModel
        get() = viewModelDelegate.value


    private fun adjustLayoutParams() {
        val vm = viewModel
        vm.updateTitleResIds()
        binding?.run {
            micIcon?.run {
                // Both branches assign layoutParams back to the view; on the first branch apply
                // mutates and returns the same params object with the new dimension-resource
                // sizes.
                this.layoutParams = if (vm.isAlexaPlusDevice) {
                    layoutParams.apply {
                        width = this@VAAlexaFragment.resources.getDimensionPixelSize(DrawableIds.alexaPlusIconWidth)
                        height = this@VAAlexaFragment.resources.getDimensionPixelSize(DrawableIds.alexaPlusIconHeight)
                    }
                } else {
                    layoutParams
                }
            }
        }
    }


    private fun logout() {
        ZentaliaApplication.instance.toggleLoadingDialog(this@VAAlexaFragment.activity, true, "")
        // Runs in lifecycleScope on the main dispatcher, so the coroutine, including the wait, is
        // cancelled if the fragment is destroyed first; the loading dialog is still hidden then.
        lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            try {
                // The result is only logged; the activity is finished whatever it is.
                val logoutToSignOutResult = viewModel.alexaLwaLogoutWithTimeout()
                DebugLog.info(TAG, "logoutGoogle() >>> check result[$logoutToSignOutResult]")
                // Keep the loading dialog shown before closing the screen
                delay(8000)
            } finally {
                ZentaliaApplication.instance.toggleLoadingDialog(this@VAAlexaFragment.activity, false, "")
            }
            // Skipped if the call above throws, since the exception leaves the coroutine after the
            // finally block.
            this@VAAlexaFragment.activity?.finishAfterTransition()
        }
    }

    private fun observeViewModel() {
        val vm = viewModel
        // Observers are tied to the view lifecycle, so they stop delivering after onDestroyView;
        // inside each lambda this is the fragment, passed to the companion handlers.
        vm.languageText.observe(viewLifecycleOwner) { onGetVoiceLanguage(this, it) }
        vm.alexaToneStatus.observe(viewLifecycleOwner) { onGetVoiceStart(this, it) }
        vm.gvaToneStatus.observe(viewLifecycleOwner) { onGetVoiceEnd(this, it) }
        vm.refreshVoiceState()
        // Paired with unregisterDeviceListener in onDestroyView.
        vm.registerDeviceListener()
        vm.activateVoiceSource()
        vm.disableVoiceSource()
        vm.enableVoiceSource()
    }

    private fun showLogoutDialog() {
        if (logoutDialog?.isShowing() == true) {
            Log.d(TAG, "showLogoutLWADlg: return")
            return
        }
        // With no attached activity the dialog stays null and nothing is shown.
        logoutDialog = activity?.let { LogoutDialog(it) }

        logoutDialog?.setListener(object : BaseDialog.DialogListener {
            // Any confirmation result starts logout; the argument is ignored.
            override fun onResult(any: Any?) {
                logout()
            }

            override fun onCancel() {
            }
        })
        logoutDialog?.showDialog()
    }

    /**
     * These public methods are reachable from the layout through the fragment variable set on the
     * binding in onCreateView.
     */
    fun openAlexaApp() {
        AppLauncher.openApp(activity, "com.amazon.dee.app")
    }

    fun onLogoutClicked() {
        showLogoutDialog()
    }

    fun openSupportPage() {
        openUrlOrDefault(
            ProductConfigHelper.getOtaUrl(),
            "https://www.amazon.com/gp/help/customer/display.html?nodeId=GZ5U38E9GGBBWEM8"
        )
    }

    fun openMusicHelp() {
        openUrlOrDefault(
            ProductConfigHelper.getAuthServerUrl(),
            "https://music.amazon.com/help?nodeId=G202196760"
        )
    }

    fun openControlPanel() {
        // When getRegionCode returns null, the literal address is passed on together with the
        // package name.
        val url = ProductConfigHelper.getRegionCode() ?: "https://alexa.amazon.com/spa/index.html#v2/devices-channel/control-panel/all"
        AppLauncher.openAppOrUrl(activity, "com.amazon.dee.app", url)
    }

    fun getVoiceEndState(): LiveData<Boolean> = voiceEndState
    fun getVoiceStartState(): LiveData<Boolean> = voiceStartState
    fun getLanguageState(): LiveData<String> = languageState

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.unregisterDeviceListener()
    }

    override fun onResume() {
        super.onResume()
        // Status is requested again on every resume, not only on first display.
        viewModel.getAlexaStatus()
    }

    fun finishActivity() {
        activity?.finish()
    }

    fun handleIntent(intent: Intent) {
        viewModel.processAlexaAppLink2(intent)
    }

    companion object {
        private const val TAG = "VAAlexaFragment"

        private fun onGetVoiceEnd(instance: VAAlexaFragment, status: EnumVoiceToneStatus) {
            DebugLog.info(TAG, "onGetVoiceEnd:$status")
            // Turns the enum into a Boolean with isEnable; it is called from a LiveData observer,
            // so the value is set on the main thread.
            instance.voiceEndState.value = status.isEnable()
        }

        private fun onGetVoiceStart(instance: VAAlexaFragment, status: EnumVoiceToneStatus) {
            DebugLog.info(TAG, "onGetVoiceStart:$status")
            instance.voiceStartState.value = status.isEnable()
        }

        private fun onGetVoiceLanguage(instance: VAAlexaFragment, language: String) {
            DebugLog.info(TAG, "onGetVoiceLanguage:$language")
            instance.languageState.value = language
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Done before inflation so the view model already holds the activity when the bound layout
        // reads it.
        viewModel.setActivity(activity)
        val binding = VaAlexaBinding.inflate(inflater, container, false).apply {
            // Using the view lifecycle owner lets LiveData expressions in the layout refresh while
            // the view exists.
            lifecycleOwner = viewLifecycleOwner
            fragment = this@VAAlexaFragment
            viewModel = this@VAAlexaFragment.viewModel
        }
        // Stored before adjustLayoutParams runs, because that method reads the field rather than
        // the local.
        this.binding = binding
        observeViewModel()
        adjustLayoutParams()
        viewModel.initAuthorizeClient()
        return binding.root
    }
}
