/*
 * Runs voice assistant setup for one device. A companion starter puts the device uuid, a setup
 * option and an entry value into an Intent. onCreate reads them through initFromIntent, which
 * fills the view model and posts the first fragment. Each alexaSetupStyle value from the view
 * model then goes to handleViewStyle, which records results with CoulsonFirebaseManager and
 * switches the fragment, opens a dialog or finishes. Each dialog field is checked before showing
 * so that a second copy does not stack on a visible one.
 */
package com.quavorio.va.refactor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.click.setStatusBarStyle
import app.databinding.VaBinding
import app.ids.ResourceIds
import app.util2.StatusBarUtil
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumVAResult
import com.quavorio.EventUtils.Dimension.EnumVaSetupOption
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.va.ActionDialog
import com.quavorio.va.AlexaSetupDialog
import com.quavorio.va.EnumViewStyle
import com.galsaza.view.dlg.ConfirmDialog
import com.galsaza.view.dlg.NoticeDialog
import com.galsaza.view.oobe.AlexaSetupReadyDialogFragment
import com.galsaza.view.oobe.VaAreReadyDialogFragment
import ui.BaseDialog

class VAActivity : AppCompatActivity() {
    /**
     * Read from PARAM_COULSON_ENTRY in initFromIntent and copied to the view model; it stays null
     * for Alexa Plus launches, which never put that extra.
     */
    private var coulsonEntry: String? = null
    private var alexaSetupReadyDialog: AlexaSetupReadyDialogFragment? = null
    private var setupErrorDialog: AlexaSetupDialog? = null
    private var cancelConfirmDialog: NoticeDialog? = null
    private var alexaPlusCancelDialog: ConfirmDialog? = null
    private var alexaPlusFailDialog: ActionDialog? = null
    private var vaAreReadyDialog: VaAreReadyDialogFragment? = null

    /**
     * The view model is created on first access and belongs to this activity, so it outlives a
     * configuration change while the activity itself is rebuilt.
     */
    private val viewModelLazy = viewModels<VAViewModel>()
    private val viewModel: VAViewModel
        get() = viewModelLazy.value

    private val fragmentLiveData = MutableLiveData<Fragment>()
    /**
     * Because of distinctUntilChanged, posting the same Fragment instance twice in a row reaches
     * observers only once.
     */
    fun getFragmentStateFlow() = fragmentLiveData.distinctUntilChanged()

    private val fragmentProvider = VAFragmentHolder()


    private fun alexaPlusSetupErrorMessage() : String {
        return "showAlexaPlusSetupErrorDialog: return"
    }

    /**
     * When a previous dialog exists but is no longer showing, a new AlexaSetupDialog replaces the
     * reference rather than reshowing the old one.
     */
    private fun showSetupErrorDialog() {
        if (setupErrorDialog?.isShowing == true) {
            return
        }
        setupErrorDialog = AlexaSetupDialog(this)
        setupErrorDialog?.show()
    }

    /**
     * One fragment instance is reused, and its dismiss-on-ready listener is attached only when it
     * is first built; the isAdded check avoids the IllegalStateException that DialogFragment.show
     * throws for a fragment already added.
     */
    private fun showAlexaSetupReadyDialog() {
        if (alexaSetupReadyDialog == null) {
            val tempDialog = AlexaSetupReadyDialogFragment()
            alexaSetupReadyDialog = tempDialog
            alexaSetupReadyDialog?.setOnSetupReadyListener(object : AlexaSetupReadyDialogFragment.OnSetupReadyListener {
                override fun onReady() {
                    alexaSetupReadyDialog?.dismiss()
                }
            })
        }
        if (alexaSetupReadyDialog?.isAdded == true) {
            return
        }
        supportFragmentManager?.let { fmgt ->
            alexaSetupReadyDialog?.show(fmgt, AlexaSetupReadyDialogFragment::class.java.simpleName)
        }
    }

    private fun showVaAreReadyDialog() {
        if (vaAreReadyDialog == null) {
            vaAreReadyDialog = VaAreReadyDialogFragment()
        }
        if (vaAreReadyDialog?.isAdded != true) {
            vaAreReadyDialog?.setConfirmListener(object : VaAreReadyDialogFragment.OnConfirmListener {
                override fun onConfirm() {

                }
            })
            supportFragmentManager?.let { fmgt ->
                vaAreReadyDialog?.show(fmgt, VaAreReadyDialogFragment::class.java.simpleName)
            }
        }
    }

    /**
     * Both callbacks clear the field first, so the next call builds a fresh NoticeDialog; onResult
     * continues to the Google fragment and reports, and onCancel closes the activity.
     */
    private fun showCancelConfirmDialog() {
        if (cancelConfirmDialog?.isShowing() == true) {
            DebugLog.debug(TAG, "showCancelConfirmDialog: return")
            return
        }
        cancelConfirmDialog = NoticeDialog(this).apply {
            this.setListener(object : BaseDialog.DialogListener {
                override fun onResult(any: Any?) {
                    cancelConfirmDialog = null
                    fragmentLiveData.value = fragmentProvider.getGoogleFragment()

                    CoulsonFirebaseManager.finishAndReport()
                }

                override fun onCancel() {
                    cancelConfirmDialog = null
                    finishAfterTransition()
                }
            })
        }
        cancelConfirmDialog?.showDialog()
    }

    companion object {
        private const val TAG = "VAActivity"
        /**
         * Extra keys shared by the starters below and initFromIntent; changing one side without
         * the other breaks parsing.
         */
        private const val PARAM_UUID = "Bundle_UUID"
        private const val PARAM_VA_SETUP_OPTION = "di_va_setup_option"
        private const val PARAM_COULSON_ENTRY = "di_coulson_entry"
        private const val PARAM_ALEXA_PLUS_SETUP_ENTRY = "di_alexa_plus_setup_entry"

        fun startAlexa(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) = startWithSetupOption(
            context,
            device,
            EnumVaSetupOption.ALEXA.value,
            coulsonEntry
        )

        /**
         * Alexa Plus always launches with the ALEXA option plus an Alexa Plus entry and no Coulson
         * entry, so initFromIntent records nothing for Coulson on this path.
         */
        fun startAlexaPlus(context: Context?, device: CombinedDevice?, entry: EnumAlexaPlusSetupEntry) =
            startAlexaPlusSetup(context, device, entry)

        fun startGva(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) = startWithSetupOption(
            context,
            device,
            EnumVaSetupOption.GVA.value,
            coulsonEntry
        )

        fun startGvaAlexa(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) = startWithSetupOption(
            context,
            device,
            EnumVaSetupOption.GVA_ALEXA.value,
            coulsonEntry
        )

        private fun startAlexaPlusSetup(
            context: Context?,
            device: CombinedDevice?,
            entry: EnumAlexaPlusSetupEntry
        ): Boolean {
            // A null context or device returns false and starts nothing.
            context ?: return false
            device ?: return false
            val intent = Intent(context, VAActivity::class.java).apply {
                putExtra(PARAM_UUID, device.uuid)
                putExtra(PARAM_VA_SETUP_OPTION, EnumVaSetupOption.ALEXA.value)
                putExtra(PARAM_ALEXA_PLUS_SETUP_ENTRY, entry.value)
            }
            context.startActivity(intent)

            return true
        }

        private fun startWithSetupOption(
            context: Context?,
            device: CombinedDevice?,
            vaSetupOption: String,
            coulsonEntry: EnumCoulsonEntry?
        ): Boolean {
            context ?: return false
            device ?: return false

            val intent = Intent(context, VAActivity::class.java).apply {
                putExtra(PARAM_UUID, device.uuid)
                putExtra(PARAM_VA_SETUP_OPTION, vaSetupOption)
                // A null coulsonEntry stores a null String extra, which getStringExtra later reads
                // back as null.
                putExtra(PARAM_COULSON_ENTRY, coulsonEntry?.value)
            }
            context.startActivity(intent)

            return true
        }
    }

    /**
     * Each missing or unresolved value returns early and no fragment is posted, leaving the
     * container empty. The device is set before the option, so a bad option still leaves
     * viewModel.device assigned.
     */
    private fun initFromIntent(intent: Intent?) {
        val uuid = intent?.getStringExtra(PARAM_UUID)
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseAsAnyDevice() >>> fail to parse uuid")
            return
        }

        // A found device that is not a CombinedDevice fails the as? cast and is handled as not
        // found.
        val device = DeviceStore.findByUuid(uuid, EnumProductLine.ONE) as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "parseAsAnyDevice() >>> can't find target device based on uuid[$uuid]")
            return
        }
        viewModel.device = device

        val vaSetupOption = intent?.getStringExtra(PARAM_VA_SETUP_OPTION)
        if (vaSetupOption.isNullOrBlank()) {
            DebugLog.error(TAG, "initFragment() >>> fail to parse vaSetupOption")
            return
        }
        viewModel.setupOption = vaSetupOption

        coulsonEntry = intent?.getStringExtra(PARAM_COULSON_ENTRY)
        viewModel.coulsonEntry = coulsonEntry
        // Recording happens only for a non-blank entry; the !! is needed because coulsonEntry is a
        // mutable property and cannot be smart-cast.
        if (coulsonEntry.isNullOrBlank() == false) {
            CoulsonFirebaseManager.recordCoulsonEntry(coulsonEntry!!, device)
            CoulsonFirebaseManager.recordVaSetupOption(vaSetupOption)
        }

        val alexaSetupEntry = intent?.getStringExtra(PARAM_ALEXA_PLUS_SETUP_ENTRY)
        if (!alexaSetupEntry.isNullOrBlank()) {
            viewModel.setSetupEntry(EnumAlexaPlusSetupEntry.fromValue(alexaSetupEntry))
        }

        // pick the first fragment by setup option
        when (viewModel.setupOption) {
            EnumVaSetupOption.ALEXA.value -> {
                fragmentLiveData.value = fragmentProvider.getAlexaFragment()
            }

            EnumVaSetupOption.GVA_ALEXA.value -> {
                fragmentLiveData.value = fragmentProvider.getAlexaFragment()
            }

            EnumVaSetupOption.GVA.value -> {
                fragmentLiveData.value = fragmentProvider.getGoogleFragment()
            }
        }
    }

    /**
     * ALEXA_* styles end a single-assistant flow, while CONCURRENT_* styles belong to the
     * GVA_ALEXA flow, where the Google step may still follow; null and unlisted styles do nothing.
     */
    private fun handleViewStyle(activity: VAActivity, style: EnumViewStyle?) {
        when(style) {
            EnumViewStyle.ALEXA_SUCCESS -> {
                // On success, an Alexa Plus device gets the AlexaSetupDialog and any other device
                // gets the ready fragment; success is recorded in both cases.
                if (viewModel.isAlexaPlusDevice) {
                    showSetupErrorDialog()
                } else {
                    showAlexaSetupReadyDialog()
                }
                CoulsonFirebaseManager.recordVaSetupResult(EnumVaSetupOption.ALEXA.value, true)
            }

            EnumViewStyle.ALEXA_FAIL -> {
                CoulsonFirebaseManager.recordVaSetupResult(EnumVaSetupOption.ALEXA.value, false)

                activity.finishAfterTransition()
            }

            EnumViewStyle.ALEXA_CANCEL -> {
                CoulsonFirebaseManager.recordAlexaCancel(EnumVAResult.TRUE.value)
                activity.finishAfterTransition()
            }

            EnumViewStyle.ALEXA_PLUS_CANCEL -> {
                activity.showAlexaPlusCancelDialog()
            }

            EnumViewStyle.CONCURRENT_ALEXA_SUCCESS -> {

                CoulsonFirebaseManager.recordVaSetupResult(EnumVaSetupOption.ALEXA.value, true)

                activity.fragmentLiveData.value = activity.fragmentProvider.getGoogleFragment()
            }

            EnumViewStyle.CONCURRENT_ALEXA_FAIL -> {

                CoulsonFirebaseManager.recordVaSetupResult(EnumVaSetupOption.ALEXA.value, false)

                // After a concurrent failure the user chooses in the NoticeDialog between going on
                // to Google setup and finishing.
                activity.showCancelConfirmDialog()
            }

            EnumViewStyle.CONCURRENT_ALEXA_CANCEL -> {
                CoulsonFirebaseManager.recordAlexaCancel(EnumVAResult.TRUE.value)
                activity.showCancelConfirmDialog()
            }

            EnumViewStyle.BOTH_VA_ENABLE -> {
                activity.showVaAreReadyDialog()
            }

            EnumViewStyle.ALEXA_PLUS_FAIL -> {
                activity.showAlexaPlusFailDialog()
            }

            else -> {}
        }
    }

    /**
     * Only builds the log text from the intent's data URI; it is passed as a lambda, so the string
     * is built only when DebugLog2 evaluates it.
     */
    private fun getAppLinkLog(intent: Intent?) = "onNewIntent() >>> appLink: ${intent?.data}"

    /**
     * Confirming keeps the reference and asks the view model to reset and refresh Alexa;
     * cancelling clears it, cancels setup in the view model and closes the activity.
     */
    private fun showAlexaPlusCancelDialog() {
        if (alexaPlusCancelDialog?.isShowing == true) {
            DebugLog.debug(TAG, "showAlexaPlusCancelConfirmDialog: return")
            return
        }

        alexaPlusCancelDialog = ConfirmDialog(this, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                viewModel.resetAndRefreshAlexa()
            }

            override fun onCancel() {
                alexaPlusCancelDialog = null

                viewModel.cancelSetup()

                finishAfterTransition()
            }
        })
        alexaPlusCancelDialog?.show()
    }

    private fun showAlexaPlusFailDialog() {
        if (alexaPlusFailDialog?.isShowing == true) {
            // The message comes from alexaSetupErrorMessage through a lambda rather than a built
            // string.
            DebugLog2.debug(TAG) { alexaPlusSetupErrorMessage() }
            return
        }

        alexaPlusFailDialog = ActionDialog(this,object : ActionDialog.ActionListener {
            override fun onConfirm() {
                super.onConfirm()
            }

            override fun onSkip() {
                // Skip retries in the same way as the Alexa Plus cancel dialog's confirm, through
                // resetAndRefreshAlexa.
                viewModel.resetAndRefreshAlexa()
            }
        })
        alexaPlusFailDialog?.show()
    }

    private lateinit var binding: VaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)

        // The binding gets this activity as a variable before setContentView, so the layout's
        // bindings can refer to it once attached.
        binding = VaBinding.inflate(layoutInflater).apply {
            this.activity = this@VAActivity
        }
        setStatusBarStyle()
        setContentView(binding.root)

        // The first fragment is posted before style observation starts, so it is in place before
        // any style value is handled.
        initFromIntent(intent = intent)

        // LiveData sends the latest value to a new observer, so after recreation a style already
        // set is handled again, and initFromIntent also reruns on the same intent.
        viewModel?.alexaSetupStyle?.observe(this@VAActivity) { style ->
            handleViewStyle(this@VAActivity, style)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DebugLog2.debug(TAG) { getAppLinkLog(intent) }

        // Only a VAAlexaFragment in the container receives the new intent; the null check on
        // intent runs only when that cast succeeds.
        val fragment = supportFragmentManager.findFragmentById(ResourceIds.fragment_container)
        (fragment as? VAAlexaFragment)?.handleIntent(intent ?: return)
    }

    /**
     * Unlike the other exit paths, this uses finish() rather than finishAfterTransition().
     */
    fun closeActivity() {
        finish()
    }
}
