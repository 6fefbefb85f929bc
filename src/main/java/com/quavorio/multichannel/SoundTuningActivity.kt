/*
 * Runs sound tuning for a device group. The device comes from the launching intent, its group
 * members become name and color pairs, and a view model built with that device does the tuning.
 * Screen state is kept in LiveData fields that the binding reads through this activity. The show
 * methods set those fields together. Results come in as ViewNavigator values and become the
 * success state or a fail or timeout dialog. The start message also acts as a marker, so
 * handleBackPressed starts tuning only while it is shown.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.click.setStatusBarStyle
import app.config.ModelConfig
import app.databinding.SoundTuningBinding
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.log.DebugLog
import com.quavorio.product.info.ViewNavigator
import com.ralteto.one.configuration.model.StreamService
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.ids.ResourceIds3
import java.util.LinkedList

class SoundTuningActivity : AppCompatActivity() {

    private lateinit var viewModel: SoundTuningViewModel
    /**
     * Each dialog field holds the last dialog shown. A new dialog dismisses the old one before
     * replacing it, and the listeners use the field to close it.
     */
    private var successDialog: MultichannelConfirmDialog? = null
    private var timeoutDialog: MultichannelNoticeDialog? = null
    private var failDialog: MultichannelInfoDialog? = null

    /**
     * Loading state
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val doneLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val titleLiveData: MutableLiveData<CharSequence> = MutableLiveData()
    private val messageLiveData: MutableLiveData<CharSequence> = MutableLiveData()
    private val pairsLiveData: MutableLiveData<List<Pair<String?, String?>>?> = MutableLiveData()
    /**
     * Starts false. onCreate then sets it to true or false from the member models, or to null when
     * there is no group info.
     */
    private val enabledLiveData: MutableLiveData<Boolean?> = MutableLiveData(false)

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    val progress: LiveData<Boolean>
        get() = progressLiveData

    val done: LiveData<Boolean>
        get() = doneLiveData

    val title: LiveData<CharSequence>
        get() = titleLiveData

    val message: LiveData<CharSequence>
        get() = messageLiveData

    val pairs: LiveData<List<Pair<String?, String?>>?>
        get() = pairsLiveData

    val enabled: LiveData<Boolean?>
        get() = enabledLiveData

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
        } else {
            // The base context is wrapped with the app language and also stored on the
            // application, so both use the same locale. A null base is passed on unchanged.
            val mContext: Context = LocaleLanConfigUtil.changeAppLan(newBase)
            ZentaliaApplication.instance.appContext = mContext
            super.attachBaseContext(mContext)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        // Without a device the activity finishes and returns before the view model, binding or
        // observers are set up.
        val device: CombinedDevice = this.findOneDeviceFromIntent() ?: run {
            finish()
            return
        }
        val event = device.getGroupInfoResponse()
        val payload = event?.groupInfo
        val info = payload?.groupInfo
        val members = info?.members
        // A missing link anywhere in the group info chain gives null rather than an empty list, so
        // "no group info" stays distinct from "no members". For example, three members give three
        // pairs of deviceName and color hex.
        val list = if (event == null || payload == null || info == null || members == null) {
            null
        } else {
            members.map { member ->
                Pair(member.deviceName, member.getColorIdHex())
            }
        }
        DebugLog.debug(TAG, " list = $list")
        pairsLiveData.value = list
        viewModel = ViewModelProvider(
            this,
            SoundTuningViewModelFactory(device)
        )
            .get(SoundTuningViewModel::class.java)
        // Runs before the layout is inflated, so the first binding pass already sees loading and
        // progress as true and shows the start message.
        showInitialState()
        val binding: SoundTuningBinding = SoundTuningBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.activity = this
        setStatusBarStyle(this)
        setContentView(binding.root)
        viewModel.navigator.observe(this) { navigator ->
            handleNavigator(this, navigator)
        }
        // True when any group member supports a voice assistant, null without group info
        enabledLiveData.value = list?.any { item ->
            isVoiceAssistantSupported(item.first)
        } ?: null
    }

    /**
     * Returns false for a null name, an unknown model or a model with no stream services.
     * Otherwise it returns true if the list holds any of the three assistant services.
     */
    fun isVoiceAssistantSupported(modelName: String?): Boolean {
        if (modelName == null) {
            return false
        }
        val modelConfig: ModelConfig? = ProductConfigHelper.getModelConfigByName(modelName)
        if (modelConfig != null) {
            val streaming: LinkedList<StreamService>? = modelConfig.streamService
            if (streaming != null) {
                return streaming.contains(StreamService.GoogleVA) ||
                        streaming.contains(StreamService.AmazonAlexaVA) ||
                        streaming.contains(StreamService.VAAmazonAlexaPlus)
            }
        }
        return false
    }

    /**
     * Only the title is reset here. The message keeps whatever text it had before.
     */
    fun showProgress() {
        loadingLiveData.value = false
        progressLiveData.value = true
        titleLiveData.value = this.getString(ResourceIds3.soundTuningTitle)
        doneLiveData.value = true
    }

    /**
     * Replaces the start message, so after success handleBackPressed finishes the activity instead
     * of starting tuning again.
     */
    fun showSuccess() {
        loadingLiveData.value = false
        progressLiveData.value = false
        titleLiveData.value = this.getString(ResourceIds3.soundTuningSuccessTitle)
        messageLiveData.value = this.getString(ResourceIds3.soundTuningSuccessMessage)
        doneLiveData.value = false
    }

    fun showInitialState() {
        loadingLiveData.value = true
        progressLiveData.value = true
        titleLiveData.value = this.getString(ResourceIds3.soundTuningTitle)
        doneLiveData.value = false
        messageLiveData.value = this.getString(ResourceIds3.soundTuningStartMessage)
    }

    fun closeActivity() {
        finish()
    }

    fun handleBackPressed() {
        // Compares against freshly loaded resource text. Only showInitialState sets this message
        // and only showSuccess replaces it.
        if (messageLiveData.value == this.getString(ResourceIds3.soundTuningStartMessage)) {
            showProgress()
            viewModel.startSoundTuning()
        } else {
            finishAfterTransition()
        }
    }

    private fun handleNavigator(activity: SoundTuningActivity, navigator: ViewNavigator?) {
        DebugLog.debug(TAG, "group result item = $navigator")
        when (navigator) {
            ViewNavigator.SOUND_TUNING_Success -> {
                activity.showSuccess()
            }

            ViewNavigator.SOUND_TUNING_Fail -> {
                activity.showFailDialog()
            }

            ViewNavigator.SOUND_TUNING_Timeout -> {
                activity.showTimeoutDialog()
            }

            else -> {}
        }
    }

    private fun showTimeoutDialog() {
        timeoutDialog?.dismiss()
        val dialog = MultichannelNoticeDialog(this, TimeoutDialogListener(this))
        dialog.show()
        timeoutDialog = dialog
    }

    private fun showFailDialog() {
        failDialog?.dismiss()
        // Both buttons of the fail dialog dismiss it and finish the activity.
        val dialog = MultichannelInfoDialog(this, SuccessDialogListener(this))
        dialog.show()
        failDialog = dialog
    }

    private inner class SuccessDialogListener(private val context: Context) : MultichannelActionListener {
        override fun onConfirm() {
            failDialog?.dismiss()
            finishAfterTransition()
        }

        override fun onCancel() {
            failDialog?.dismiss()
            finishAfterTransition()
        }
    }

    /**
     * Confirm only dismisses the dialog and leaves the screen as it is. Cancel retries by showing
     * progress and starting tuning again.
     */
    private inner class TimeoutDialogListener(private val context: Context) : MultichannelActionListener {
        override fun onConfirm() {
            timeoutDialog?.dismiss()
        }

        override fun onCancel() {
            timeoutDialog?.dismiss()
            showProgress()
            viewModel.startSoundTuning()
        }
    }

    companion object {
        /**
         * Tag for the debug log lines.
         */
        private const val TAG = "SoundTuningActivity"
    }

}
