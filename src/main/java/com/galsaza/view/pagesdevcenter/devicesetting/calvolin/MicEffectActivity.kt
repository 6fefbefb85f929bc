/*
 * Drives a device's microphone settings screen: a volume dial plus bass, treble and echo level
 * bars. Each time the screen resumes it registers with EventBus and asks the device for the mic
 * state and all four levels. Replies from fetchConfig and pushed notifications both go through
 * applyConfig, which sets the bars with their callbacks blocked so those values are not sent back.
 * Changes on the controls send a GeneralConfig of the matching type through DeviceCommands. Mic
 * state 0 dims and disables every control, and states 1 to 3 enable them again.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.DeviceCommands
import com.quavorio.bean.AuthDevice
import com.quavorio.bean.DeviceNotification
import com.quavorio.widget.CollapsingToolBar
import com.quavorio.widget.HMProgressView2
import com.quavorio.widget.HmCustomUpDownSeekBar2
import com.galsaza.action.ActionCallback
import com.galsaza.utils.NavigationBarUtils
import logging.AppLogger
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import app.ids.ResourceIds
import res.ResourceLayouts
import app.util2.HapticHelper
import app.util2.StatusBarUtil

class MicEffectActivity : AppCompatActivity() {
    private var toolBar: CollapsingToolBar? = null
    private var progressView: HMProgressView2? = null
    private var bassSeekBar: HmCustomUpDownSeekBar2? = null
    private var trebleSeekBar: HmCustomUpDownSeekBar2? = null
    private var echoSeekBar: HmCustomUpDownSeekBar2? = null
    /**
     * Every command and request targets this device. It is read once from the intent in onCreate
     * and stays null if the extra is missing.
     */
    private var authDevice: AuthDevice? = null
    private var stateView: TextView? = null
    private var effectsLayout: LinearLayout? = null
    private var optionsLayout: LinearLayout? = null
    /**
     * Gives haptic feedback on each volume dial change.
     */
    private val progressHelper = HapticHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(ResourceLayouts.activityMicEffect)
        readAuthDevice()
        initViews()
    }

    private fun readAuthDevice() {
        // getSerializableExtra returns null for a missing extra, and the nullable cast passes that
        // null through instead of throwing.
        authDevice = intent.getSerializableExtra("auth_device") as AuthDevice?
    }

    private fun initViews() {
        toolBar = findViewById<CollapsingToolBar?>(ResourceIds.collapsingToolbar)
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onBack() {
                // Back closes the screen, and onNext does nothing.
                this@MicEffectActivity.finish()
            }

            override fun onNext() {
            }
        })
        stateView = findViewById<TextView?>(ResourceIds.micStateText)
        effectsLayout = findViewById<LinearLayout?>(ResourceIds.effectsLayout)
        optionsLayout = findViewById<LinearLayout?>(ResourceIds.optionsLayout)

        progressView = findViewById<HMProgressView2?>(ResourceIds.micVolumeProgress)
        progressView?.setListener(object : HMProgressView2.ProgressListener {
            override fun onProgressChanged(brightness: Float, fromUser: Boolean) {
                // Without a device the change is dropped before the haptic feedback and the
                // command.
                if (authDevice == null) {
                    return
                }
                progressHelper.performHaptic(progressView!!)
                // The progress view spans 0..3600, the mic volume 0..32
                val value = (brightness * 32 / 3600f).toInt()
                Log.d(TAG, "value:$value")
                val generalConfig =
                    GeneralConfig(GeneralConfig.Type.MicVolume.type, value)
                // Success and failure are both ignored, so the dial keeps the new value whether or
                // not the write worked.
                DeviceCommands.applyGeneralConfig(authDevice, generalConfig, object : ActionCallback {
                    override fun onSuccess(content: String) {
                    }

                    override fun onFailure(throwable: Throwable) {
                    }
                })
            }

            override fun onProgressFinished(brightness: Float) {
            }
        })
        bassSeekBar = findViewById<HmCustomUpDownSeekBar2?>(ResourceIds.bassSeekBar)
        bassSeekBar?.setSubHdrValue("BassBarValue")
        bassSeekBar?.setListener(object : HmCustomUpDownSeekBar2.Callback2 {
            override fun onCallBleChanged(
                tagKey: String?,
                progress: Int,
                extro: String?
            ) {
                Log.d(TAG, "bass:" + progress + " tagValue:" + tagKey)
                // applyConfig sets this flag before it moves the bar to a device value. Returning
                // here keeps a device-reported level from being written back to the device.
                if (bassSeekBar!!.isShouldBlockCallback) {
                    return
                }
                val generalConfig =
                    GeneralConfig(GeneralConfig.Type.MicBassLevel.type, progress)
                // progress is sent as it is, without the scaling the volume dial uses.
                DeviceCommands.applyGeneralConfig(authDevice, generalConfig, object : ActionCallback {
                    override fun onSuccess(content: String) {
                        Log.d(TAG, "bass: onSuccess:$content")
                    }

                    override fun onFailure(throwable: Throwable) {
                        Log.d(TAG, "bass: onFailure:$throwable")
                    }
                })
            }
        })

        trebleSeekBar = findViewById<HmCustomUpDownSeekBar2?>(ResourceIds.trebleSeekBar)
        trebleSeekBar?.setSubHdrValue("TrebleBarValue")
        trebleSeekBar?.setListener(object : HmCustomUpDownSeekBar2.Callback2 {
            override fun onCallBleChanged(
                tagKey: String?,
                progress: Int,
                extro: String?
            ) {
                Log.d(TAG, "treble:" + progress + " tagValue:" + tagKey)
                // Same write-back guard as the bass bar.
                if (trebleSeekBar!!.isShouldBlockCallback) {
                    return
                }
                val generalConfig =
                    GeneralConfig(GeneralConfig.Type.MicTrebleLevel.type, progress)
                DeviceCommands.applyGeneralConfig(authDevice, generalConfig, object : ActionCallback {
                    override fun onSuccess(content: String) {
                        Log.d(TAG, "treble: onSuccess:$content")
                    }

                    override fun onFailure(throwable: Throwable) {
                        Log.d(TAG, "treble: onFailure:$throwable")
                    }
                })
            }
        })
        // Unlike bass and treble, this bar gets no sub header value.
        echoSeekBar = findViewById<HmCustomUpDownSeekBar2?>(ResourceIds.echoSeekBar)
        echoSeekBar?.setListener(object : HmCustomUpDownSeekBar2.Callback2 {
            override fun onCallBleChanged(
                tagKey: String?,
                progress: Int,
                extro: String?
            ) {
                Log.d(TAG, "echo:" + progress + " tagValue:" + tagKey)
                // Same write-back guard as the bass bar.
                if (echoSeekBar!!.isShouldBlockCallback) {
                    return
                }
                val generalConfig =
                    GeneralConfig(GeneralConfig.Type.MicEchoLevel.type, progress)
                DeviceCommands.applyGeneralConfig(authDevice, generalConfig, object : ActionCallback {
                    override fun onSuccess(content: String) {
                        Log.d(TAG, "echo: onSuccess:$content")
                    }

                    override fun onFailure(throwable: Throwable) {
                        Log.d(TAG, "echo: onFailure:$throwable")
                    }
                })
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // This pairs with registerEventBus in onResume, so notifications reach the screen only
        // while it is in front.
        unregisterEventBus()
        DeviceCommands.init()
    }

    override fun onResume() {
        super.onResume()
        NavigationBarUtils.setNavigationBarColor(this)
        registerEventBus()
        // All five values are requested again on every resume. Each reply is handled on its own in
        // fetchConfig's callback, so the order in which they arrive does not matter.
        fetchConfig(GeneralConfig.Type.MicState)
        fetchConfig(GeneralConfig.Type.MicVolume)
        fetchConfig(GeneralConfig.Type.MicBassLevel)
        fetchConfig(GeneralConfig.Type.MicTrebleLevel)
        fetchConfig(GeneralConfig.Type.MicEchoLevel)
        if (authDevice?.getStatus() == AuthDevice.Status.ONLINE_BLE_CONNECTED) {
            onBleConnected()
        }
    }

    private fun onBleConnected() {
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this check keeps repeated
        // onResume calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceNotification(notification: DeviceNotification<GeneralConfig?>) {
        // authDevice!! throws if no device was passed. When the device has a wifi device,
        // notifications carrying another uuid are dropped; without one, every notification passes.
        if (authDevice!!.getWifiDevice() != null && notification.getUuid() != authDevice!!.getWifiDevice()!!.uuid) {
            AppLogger.log(TAG, "onDeviceNotificationEvent not same device")
            return
        }
        AppLogger.log(TAG, "onDeviceNotificationEvent $notification")
        val type = notification.getData()?.type
        // A null or empty type skips the notification entirely.
        if (!TextUtils.isEmpty(type)) {
            // true blocks the bar callbacks, so the pushed level is not sent back to the device.
            applyConfig(notification.getData(), true)

            try {
                // A mic state change also requests the four levels again, so the controls match
                // the device after the switch.
                if (GeneralConfig.Type.MicState.type == type) {
                    notification.getData()?.value?.let { updateMicState(it) }
                    fetchConfig(GeneralConfig.Type.MicVolume)
                    fetchConfig(GeneralConfig.Type.MicBassLevel)
                    fetchConfig(GeneralConfig.Type.MicTrebleLevel)
                    fetchConfig(GeneralConfig.Type.MicEchoLevel)
                }
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Null and empty strings return false. Any sign or space also fails, so "-1" returns false.
     * Character.isDigit accepts non-ASCII digits as well.
     */
    private fun isDigitsOnly(str: String?): Boolean {
        if (str == null || str.length == 0) {
            return false
        }
        for (i in 0 until str.length) {
            if (!Character.isDigit(str.get(i))) {
                return false
            }
        }
        return true
    }

    /**
     * Sets the one control that matches result.type; any other type, MicState included, changes
     * nothing. A volume of 16 becomes progress 16 * 3600 / 32 = 1800. shouldBlockCallback reaches
     * only the three bars, because the dial has no such flag.
     */
    private fun applyConfig(result: GeneralConfig?, shouldBlockCallback: Boolean) {
        // Throws on null.
        if (GeneralConfig.Type.MicVolume.type == result!!.type) {
            // The mic volume spans 0..32, the progress view 0..3600
            progressView?.setProgress(result.value * 3600f / 32)
            return
        }

        if (GeneralConfig.Type.MicBassLevel.type == result.type) {
            // The flag is set before the level, so it is already in place if setting the level
            // fires the listener.
            bassSeekBar?.setShouldBlockCallback(shouldBlockCallback)
            bassSeekBar?.setSeekBarLevel(result.value)
            return
        }
        if (GeneralConfig.Type.MicTrebleLevel.type == result.type) {
            trebleSeekBar?.setShouldBlockCallback(shouldBlockCallback)
            trebleSeekBar?.setSeekBarLevel(result.value)
            return
        }
        if (GeneralConfig.Type.MicEchoLevel.type == result.type) {
            echoSeekBar?.setShouldBlockCallback(shouldBlockCallback)
            echoSeekBar?.setSeekBarLevel(result.value)
            return
        }
    }

    private fun updateMicState(state: Int) {
        // A state outside 0 to 3 leaves the controls as they are.
        when (state) {
            // Shows the state text, halves the opacity of both layouts and disables all four
            // controls.
            0 -> {
                stateView?.setVisibility(View.VISIBLE)
                effectsLayout?.setAlpha(0.5f)
                optionsLayout?.setAlpha(0.5f)
                progressView?.setProgressViewEnable(false)
                bassSeekBar?.setProgressBarEnable(false)
                trebleSeekBar?.setProgressBarEnable(false)
                echoSeekBar?.setProgressBarEnable(false)
            }
            1, 2, 3 -> {
                stateView?.setVisibility(View.GONE)
                effectsLayout?.setAlpha(1f)
                optionsLayout?.setAlpha(1f)
                progressView?.setProgressViewEnable(true)
                bassSeekBar?.setProgressBarEnable(true)
                trebleSeekBar?.setProgressBarEnable(true)
                echoSeekBar?.setProgressBarEnable(true)
            }
        }
    }

    private fun fetchConfig(type: GeneralConfig.Type?) {
        // type!! throws on null. Every call in this class passes a constant.
        DeviceCommands.sendRequest(authDevice, type!!.type, object : ActionCallback {
            override fun onSuccess(content: String) {
                Log.d(TAG, "fetchMicEffect content:$content")
                try {
                    val result = GsonUtils.fromJson(content, GeneralConfigResponse::class.java)
                    // Only errorCode "0" is accepted. A null parse result or any other code drops
                    // the reply without notice.
                    if (result == null || result.errorCode != "0") {
                        return
                    }
                    val value = result.value
                    val type = result.type
                    if (type == null) {
                        return
                    }
                    // A value that is null, empty or not all digits counts as 0. For MicState that
                    // disables the controls; for any other type it sets that control to 0.
                    if (!isDigitsOnly(value)) {
                        if (type == GeneralConfig.Type.MicState.type) {
                            updateMicState(0)
                        } else {
                            applyConfig(GeneralConfig(type, 0), true)
                        }
                    } else {
                        if (type == GeneralConfig.Type.MicState.type) {
                            // value cannot be null here, because isDigitsOnly rejects null.
                            value?.let { updateMicState(it.toInt()) }
                        } else value?.let {
                            // For example, value "12" for MicBassLevel becomes GeneralConfig(type,
                            // 12) and is applied with callbacks blocked.
                            GeneralConfig(type, it.toInt())
                        }?.let {
                            applyConfig(
                                it,
                                true
                            )
                        }
                    }
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }

            override fun onFailure(throwable: Throwable) {
                // Failures are only logged, and the control keeps its previous value.
                Log.d(TAG, "fetchMicEffect: onFailure:$throwable")
            }
        })
    }

    companion object {
        /**
         * Resolves to "MicEffectActivity_TAG".
         */
        private val TAG: String = MicEffectActivity::class.java.getSimpleName() + "_TAG"
    }
}
