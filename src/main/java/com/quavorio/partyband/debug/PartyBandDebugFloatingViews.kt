/*
 * Collects a PartyBand device's data callbacks into a bounded, timestamped message log and shows
 * it as a full-screen list that this mini button toggles over the activity's content. The
 * companion's lifecycle callback does the setup: for an activity whose intent carries a device id
 * that resolves to a PartyBand device, it waits one frame and then adds two buttons to the content
 * frame. One button opens the communication debug activity, and the other is this log view,
 * already listening to the device. Listener callbacks append to a list under a lock and then set a
 * copied snapshot on LiveData from the main thread, and the list adapter observes that LiveData.
 */
package com.quavorio.partyband.debug

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.AttributeSet
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.click.withOpacity
import app.databinding.FrameRecyclerBinding
import app.device.listener.SessionListener
import app.ids.DrawableRes
import app.ids.StringIds
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.dp
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.ralteto.one.configuration.impl.runOnMainThread
import json.toJson
import java.text.SimpleDateFormat

class PartyBandDebugFloatingViews : FloatingActionButton {

    companion object {
        /**
         * Tag of the button that opens the debug activity; toggleRv looks it up by this tag to dim
         * it while the log is shown.
         */
        private const val TAG1 = "PartyBandDebugFloatingViewsTag1"
        /**
         * Tag given to this log button itself, dimmed together with TAG1.
         */
        private const val TAG2 = "PartyBandDebugFloatingViewsTag2"

        // Adds the debug buttons to every activity opened for a PartyBand device
        val lifecycleCallback: Application.ActivityLifecycleCallbacks = LifecycleCallback()
    }


    /**
     * Every constructor ends in init, so the styling and click wiring are the same however the
     * view is created.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Only ever assigned copies of _messages, so later appends do not change a list the adapter
     * already holds.
     */
    private val messages = MutableLiveData(listOf<MessageItem2>())
    /**
     * Backing log, guarded by synchronizing on itself, because listener callbacks and the clear
     * icon both change it.
     */
    private val _messages = mutableListOf<MessageItem2>()

    // Keeps at most 200 messages, dropping the oldest
    private fun add(messageItem: MessageItem2) {
        // Example: with 200 entries the first is removed before appending, so the size stays 200.
        // Callers must publish a snapshot afterwards.
        synchronized(_messages) {
            if (_messages.size >= 200) _messages.removeAt(0)
            _messages.add(messageItem)
        }
    }

    /**
     * Kept so that onDetachedFromWindow can remove the listener from the same device.
     */
    private var device: PartyBandDevice? = null
    private val deviceListener = DeviceListener()
    /**
     * Reading logBinding here inflates the log layout during construction. The adapter is set only
     * when the context is a LifecycleOwner, and otherwise the list gets no adapter.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        backgroundTintList =
            ColorStateList.valueOf(context.getColor(StringIds.defaultColor).withOpacity(0.5f))
        size = FloatingActionButton.SIZE_MINI
        setImageResource(DrawableRes.debugIcon)
        setOnClickListener {
            toggleRv()
        }
        logBinding.imageView.setOnClickListener {
            // Runs on the main thread as a click handler, so the empty snapshot can be assigned
            // directly instead of posted.
            synchronized(_messages) { _messages.clear() }
            messages.value = synchronized(_messages) { _messages.toList() }
        }
        (context as? LifecycleOwner)?.let {
            logBinding.recyclerView.adapter = MessageListAdapter(messages, it)
        }
    }

    /**
     * Inflated without a parent; toggleRv attaches it to the content frame and removes it again.
     */
    private val logBinding by lazy {
        FrameRecyclerBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Called by the lifecycle callback right after this view is built, so the log fills from that
     * moment on.
     */
    private fun monitorDevice(device: PartyBandDevice) {
        if (this.device == device) this.device?.registerListener(deviceListener)
        this.device = device
        device.addListener(deviceListener)
    }

    /**
     * Does nothing unless the context is an Activity whose content view is a FrameLayout.
     */
    private fun toggleRv() {
        (context as? Activity)?.run {
            findViewById<View>(android.R.id.content) as? FrameLayout
        }?.run {
            // No parent means the log is hidden. It is inserted at this button's index, which puts
            // it above the other debug button but below this one, so this button stays on top and
            // can close it.
            if (logBinding.root.parent == null) {
                val index = children.indexOf(this@PartyBandDebugFloatingViews)
                addView(
                    logBinding.root,
                    index,
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT,
                    )
                )
                findViewWithTag<View>(TAG1).alpha = 0.2f
                findViewWithTag<View>(TAG2).alpha = 0.2f
            } else {
                // Hiding detaches the layout, so the next click sees a null parent and shows it
                // again.
                removeView(logBinding.root)
                findViewWithTag<View>(TAG1).alpha = 1f
                findViewWithTag<View>(TAG2).alpha = 1f
            }
        }
    }

    /**
     * Stops device callbacks from updating this view's log once it has left the window.
     */
    override fun onDetachedFromWindow() {
        device?.removeListener(deviceListener)
        super.onDetachedFromWindow()
    }

    /**
     * Only onActivityCreated does any work; the other callbacks are empty.
     */
    private class LifecycleCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The first present key of the three wins. If none is present, or the id does not
            // resolve to a PartyBand device in DeviceStore, no buttons are added.
            val uuid = activity.intent.getStringExtra("Bundle_UUID")
                ?: activity.intent.getStringExtra("UUID")
                ?:activity.intent.getStringExtra("uuid")
            if (uuid == null) return
            val device = DeviceStore.findByUuid(uuid) as? PartyBandDevice ?: return
            val floatingActionButton = FloatingActionButton(activity).apply {
                backgroundTintList = ColorStateList.valueOf(
                    activity.getColor(StringIds.activeColor).withOpacity(0.5f)
                )
                setImageResource(DrawableRes.debugIcon)
                size = FloatingActionButton.SIZE_MINI
                tag = TAG1
                setOnClickListener {
                    val uuid = uuid
                    // Passes the id under "uuid", one of the keys read above, so the opened debug
                    // activity also gets both buttons from this callback.
                    val bundle = bundleOf("uuid" to uuid)
                    Intent(activity, PartybandDebugCommunicationActivity::class.java).run {
                        putExtras(bundle)
                        activity.startActivity(this)
                    }
                }
            }
            val floatingViews = PartyBandDebugFloatingViews(activity).also {
                it.tag = TAG2
                it.monitorDevice(device)
            }
            // Adding waits one frame, until the activity's own onCreate has set its content, so
            // the buttons are added after the activity's views and drawn above them.
            Choreographer.getInstance().postFrameCallback {
                // Both buttons are 24 dp from the right. The opener button is 24 dp from the
                // bottom and the log button is 80 dp from the bottom, which stacks it above the
                // opener.
                val margin = 24
                val margin2 = 80
                val rv = activity.findViewById<View>(android.R.id.content) as? FrameLayout
                // If the content view is not a FrameLayout, both buttons are dropped without being
                // shown.
                if (rv == null) {
                    return@postFrameCallback
                }
                rv.apply {
                    addView(
                        floatingActionButton, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            this.gravity = Gravity.END or Gravity.BOTTOM
                            rightMargin = margin.dp
                            bottomMargin = margin.dp
                        }
                    )
                    addView(
                        floatingViews, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            this.gravity = Gravity.END or Gravity.BOTTOM
                            rightMargin = margin.dp
                            bottomMargin = margin2.dp
                        }
                    )
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}

    }

    /**
     * Inner class, so its callbacks can reach this view's log. Each callback formats its data as
     * timestamped entries, appends them, then posts one snapshot to the main thread.
     */
    private inner class DeviceListener : V5Listener {
        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
            // Bytes are logged as hex from V5Util, with a millisecond timestamp.
            val message =
                MessageItem2(
                    TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")),
                    "characteristic changed: ${V5Util.toHexString(data)}"
                )
            add(message)
            runOnMainThread {
                messages.value = synchronized(_messages) { _messages.toList() }
            }
        }

        /**
         * Uses the same format as onBrEdrData, with a different label.
         */
        override fun onGattData(data: ByteArray) {
            super.onGattData(data)
            val message = MessageItem2(
                TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")),
                "write success: ${V5Util.toHexString(data)}"
            )
            add(message)
            runOnMainThread {
                messages.value = synchronized(_messages) { _messages.toList() }
            }
        }

        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            // Adds one entry per feature but publishes only once after the loop; an empty map adds
            // nothing and still publishes.
            devInfoMap.forEach { (id, payload) ->
                val message = MessageItem2(
                    TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")),
                    "parse device info feature: [featureId] = ${id.name},[payloadJson] = ${payload.toJson()}"
                )
                add(message)
            }
            runOnMainThread {
                messages.value = synchronized(_messages) { _messages.toList() }
            }
        }
    }
}
