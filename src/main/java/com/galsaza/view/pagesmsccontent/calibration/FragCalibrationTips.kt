/*
 * Guides the user through a latency measurement and then asks the device for the result. Tapping
 * start hides the button, shows the loading layout and sends a "Start" calibrate command to the
 * selected device's DLNA provider; 15 seconds later a timer calls requestSyncDelay. That method
 * arms a 30-second failure timer and requests SyncPlayExtraDelay from the device. A non-negative
 * value in the reply cancels the timer and shows success; otherwise the timer fires, shows a toast
 * and shows failure. Both outcomes go through showResult, and both run on Timer or callback
 * threads rather than being posted to the main thread.
 */
package com.galsaza.view.pagesmsccontent.calibration

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galsaza.action.DeviceRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.config2.ThemeColors
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.net.https.HttpResult
import app.net.https.NoOpCallback
import app.upnp.DlnaProviderPool
import app.util.DrawableTextUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import logging.AppLogger

/**
 * Calibration 指导页
 *
 */
class FragCalibrationTips : Fragment() {
    private var root: View? = null

    private var descTextView: TextView? = null
    private var iconView: ImageView? = null
    private var loadingLayout: LinearLayout? = null
    private var startButton: TextView? = null

    companion object {
        /**
         * Milliseconds the device has to answer the delay request before failure is reported.
         */
        private const val timeout = 30000L
    }

    /**
     * Calls requestSyncDelay directly on whatever thread runs it; here that is the start timer's
     * thread, because the task is run in place, not scheduled.
     */
    private class StartMeasureTask(
        private val desc: FragCalibrationTips
    ) : TimerTask() {
        override fun run() {
            desc.requestSyncDelay()
        }
    }
    /**
     * Milliseconds between sending the start command and the delay request, leaving time for the
     * tuning sound to play.
     */
    private val startDelay = 15000L

    private fun onStartClick(v: View) {
        startButton?.setVisibility(View.GONE)
        loadingLayout?.setVisibility(View.VISIBLE)

        val sourceItem = ZentaliaApplication.instance.selectedDevice
        val provider = DlnaProviderPool.getInstance().getProvider(sourceItem.uuid)
        provider.calibrate("Start")

        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling from inside the task makes this the timer's last task, so its thread
                // ends after this run.
                timer.cancel()
                StartMeasureTask(this@FragCalibrationTips).run()
            }
        }, startDelay)
    }

    /**
     * Both values are set before the page is added, because FragCalibrationComplete reads them
     * when its view is created.
     */
    fun showResult(success: Boolean, delay: Int) {
        val f = FragCalibrationComplete()
        f.setDelay(delay)
        f.setSuccess(success)
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, f, false)
    }

    fun requestSyncDelay() {
        // A new one-shot timer is used for each request; only a valid reply cancels it, and
        // otherwise it fires after timeout.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                val errTips = DrawableTextUtils.getDisplayString("adddevice_Wi_Fi_Setup_Timeout")
                ZentaliaApplication.instance.showToast(activity, true, errTips)
                // A failure always reports a delay of 0.
                showResult(false, 0)
            }
        }, timeout)

        val devitem = ZentaliaApplication.instance.selectedDevice
        AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay devitem is " + devitem.ssidName)
        // The timer is passed to the callback so that a valid reply can stop the failure path.
        DeviceRequests.getSyncPlayExtraDelay(devitem, SyncDelayCallback(timer, this))
    }

    private class SyncDelayCallback(
        private val timer: Timer,
        private val desc: FragCalibrationTips
    ) : NoOpCallback() {

        /**
         * Errors are only logged; the pending timeout task then reports the failure.
         */
        override fun onError2(e: Exception) {
            super.onError2(e)
            AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay e=" + e)
        }

        override fun onSuccess2(response: Any) {
            if (response !is HttpResult) {
                onError2(Exception("err"))
                AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay response error")
                return
            }

            val body = response.body
            AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay body=" + body)
            // An empty body returns without cancelling the timer, so the timeout still reports
            // failure.
            if (TextUtils.isEmpty(body)) {
                AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay body is empty")
                return
            }

            try {
                val json = JSONObject(body)
                // Example: the body {"SyncPlayExtraDelay":85} yields 85, which cancels the timer
                // and shows success with 85 ms.
                val delay = json.getInt("SyncPlayExtraDelay")
                AppLogger.d("KALO-UI", "GetSyncPlayExtraDelay delay=" + delay)

                // A negative delay is ignored; the timeout task then reports failure
                if (delay >= 0) {
                    timer.cancel()
                    desc.showResult(true, delay)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
        }
    }

    fun applyTheme() {
        val d = ZentaliaApplication.appResources.getDrawable(DrawableRes.btn_background)
        var drawable = DrawableTextUtils.mutateCopy(d)
        drawable = DrawableTextUtils.tintWithColorList(
            drawable,
            DrawableTextUtils.createPressedColorList(ThemeColors.btnNormalColor, ThemeColors.btnPressedColor)
        )
        startButton?.background = drawable
        startButton?.setTextColor(ThemeColors.btnTextColor)
    }

    fun bindSlots() {
        startButton?.setOnClickListener(this::onStartClick)
    }

    fun initUtils() {
        applyTheme()
    }

    fun initView() {
        descTextView = root?.findViewById(ResourceIds.calibration_desc)
        iconView = root?.findViewById(ResourceIds.calibration_icon)
        loadingLayout = root?.findViewById(ResourceIds.loading_layout)
        startButton = root?.findViewById(ResourceIds.btn_next)
        descTextView?.setText(
            "1. Connect Sonora Link to one audio system through AUX Out or SPDIF. \n" +
                    "            \n" +
                    "2. Sonora Link will play a tuning sound for about 30 seconds. Please turn your speaker loud for more accurate measurement. \n" +
                    "            \n" +
                    "3. Please put the Sonora Link with your speaker as close as possible for more accurate measurement."
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) {
            // Inflated once; later calls reuse root and only redo the view lookup, listeners and
            // theme.
            root = inflater.inflate(ResourceIds2.frag_calibration_tips, null)
            AppLogger.d("UI", "page=" + this.javaClass.simpleName + ":onCreate")
        }
        initView()
        bindSlots()
        initUtils()
        return root
    }
}
