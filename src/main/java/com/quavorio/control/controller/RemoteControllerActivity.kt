/*
 * Shows the remote-control screen for one device taken from the launching intent, and closes at
 * once if none is found. onCreate builds a RemoteControllerViewModel through its factory. initView
 * then inflates a data-bound layout that is given this activity, and publishes the chosen style
 * through LiveData; for the JBL style it also publishes a command adapter and a spacing
 * decoration. Taps reach clickListener, which forwards the command to the view model and restarts
 * a short vibration. The loop helper resends one command every second while keepLooping is set,
 * and stopAndFinish cancels it before closing.
 */
package com.quavorio.control.controller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.quavorio.isAlternateAppFlavor
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.isRemoteControllerStyle1
import com.quavorio.isRemoteControllerStyle2
import com.quavorio.isRemoteControllerStyle3
import com.quavorio.isNamedGroup
import com.quavorio.isRemoteControllerStyle6
import com.quavorio.isRemoteControllerStyle4
import com.quavorio.isRemoteControllerStyle5
import com.quavorio.log.DebugLog
import app.databinding.RemoteControllerBinding2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.click.setStatusBarStyle
import app.util2.StatusBarUtil

class RemoteControllerActivity : AppCompatActivity() {
    fun stopAndFinish() {
        loopJob?.cancel()
        finish()
    }

    private var viewModel: RemoteControllerViewModel? = null

    private val deviceData = MutableLiveData<CombinedDevice>()
    private val adapterDataLive = MutableLiveData<RemoteControllerAdapter>()
    val adapterData: LiveData<RemoteControllerAdapter> = adapterDataLive
    private val decorationDataLive = MutableLiveData<SpacingItemDecoration>()
    val decorationData: LiveData<SpacingItemDecoration> = decorationDataLive

    private val styleDataLive = MutableLiveData<EnumRemoteUIStyle>()
    val styleData: LiveData<EnumRemoteUIStyle> = styleDataLive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)

        val device = this.findOneDeviceFromIntent()
        // Returning here keeps the factory and view setup from running without a device.
        if (device == null) {
            finish()
            return
        }
        val factory = RemoteControllerViewModelFactory(this, device)
        // ViewModelProvider returns the instance already kept for this activity when there is one,
        // so the factory builds it only once.
        viewModel = ViewModelProvider(this, factory)[RemoteControllerViewModel::class.java]
        deviceData.value = device
        initView(device)
    }

    private fun initView(device: CombinedDevice) {

        val binding =
            RemoteControllerBinding2.inflate(layoutInflater).apply {
                // The lifecycle owner lets the layout observe the LiveData fields; activity gives
                // it this object's public members.
                lifecycleOwner = this@RemoteControllerActivity
                activity = this@RemoteControllerActivity
            }

        val containsHk = isAlternateAppFlavor()
        if (containsHk) {
            styleDataLive.value = EnumRemoteUIStyle.HK
        } else {
            styleDataLive.value = EnumRemoteUIStyle.JBL
            // Only the JBL style gets a grid of two columns, and its adapter and decoration are
            // published through LiveData rather than set on the view here.
            binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val adapter = RemoteControllerAdapter(getCommands(device), clickListener)
            adapterDataLive.value = adapter
            decorationDataLive.value = SpacingItemDecoration(adapter)

        }
        setStatusBarStyle(this)
        setContentView(binding.root)
    }


    private fun getCommands(device: CombinedDevice): List<EnumRemoteControllerCmd> {

        // Checks run in order and the first match wins, so a device that passes several checks
        // gets the earliest list; a device that passes none and is not a named group gets the same
        // list as style 3.
        return if (device.isRemoteControllerStyle3())
            AtmosHdmiController.commands
        else if (device.isRemoteControllerStyle6())
            DolbyRearAtmosController.commands
        else if (device.isRemoteControllerStyle2())
            AtmosLevelRearController.commands
        else if (device.isRemoteControllerStyle4())
            DolbyBassController.commands
        else if (device.isRemoteControllerStyle5())
            DolbyRearController.commands
        else if (device.isRemoteControllerStyle1())
            RearAtmosController.commands
        else if (device.isNamedGroup())
            DialogRemoteController.commands2
        else AtmosHdmiController.commands

    }


    private var loopJob: Job? = null
    private var keepLooping = false


    private fun createVibrator(activity: Context): Vibrator? {
        // From API 31 the default vibrator comes from VibratorManager; earlier versions read
        // VIBRATOR_SERVICE directly. The as? casts give null rather than throwing when the service
        // is absent or of another type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (activity.getSystemService(VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
        } else (activity.getSystemService(VIBRATOR_SERVICE) as? Vibrator)
    }

    /**
     * Looked up lazily on first use, so no vibrator service is read during construction.
     */
    private val vibrator: Vibrator? by lazy { createVibrator(this) }

    private fun restartVibration() {
        // Cancelling first makes each tap start a fresh 200 ms pulse instead of running on from
        // the last one; -1 is the platform's default amplitude.
        vibrator?.cancel()
        vibrator?.vibrate(VibrationEffect.createOneShot(200, -1))
    }

    val clickListener = object : RemoteControllerListener {
        override val touchListener: View.OnTouchListener get() = _touchListener

        // Returns false so the touch is never consumed and the view's normal click handling still
        // runs.
        @SuppressLint("ClickableViewAccessibility")
        private val _touchListener = View.OnTouchListener { v, event ->
            false
        }

        override fun sendCommand(command: EnumRemoteControllerCmd) {
            DebugLog.debug(TAG, "onClick() >>> $command")
            viewModel?.let {
                // A null viewModel still vibrates.
                it.sendCommand(command)
            }
            restartVibration()
        }
    }

    private suspend fun CoroutineScope.startLoopSendCommand(command: EnumRemoteControllerCmd) {
        // Each pass waits a second before sending, so the first resend comes one second after
        // entry; the loop ends once the coroutine is cancelled or keepLooping is cleared.
        while (isActive && keepLooping) {
            delay(1000)
            DebugLog.debug(TAG, "loopSendingJob() >>> handleClickEvent")
            viewModel?.sendCommand(command)

            restartVibration()
        }
    }

    companion object {
        private const val TAG = "RemoteControllerActivity"
    }

    class SpacingItemDecoration(private val adapter: RecyclerView.Adapter<*>) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            // getChildAdapterPosition gives -1 for a view without a position; -1 / 2 is 0, so such
            // a view is spaced like the first row.
            applyOffsets(outRect, parent.getChildAdapterPosition(view), adapter.itemCount)
        }

        // Two columns per row.
        private fun getRow(position: Int): Int {
            return position / 2
        }

        private fun applyOffsets(outRect: Rect, itemPosition: Int, itemCount: Int) {
            // The first row gets 47 on top and later rows 31. Both are passed through SizeUtils.dp2px.
            outRect.top = if (getRow(itemPosition) > 0) { SizeUtils.dp2px(31f) } else { SizeUtils.dp2px(47f) }
            // Left and right get 35 dp each for every item, whatever its column.
            outRect.left = SizeUtils.dp2px(35f)
            outRect.right = SizeUtils.dp2px(35f)
            // Extra bottom space goes only to items whose row equals that of the last item. For example,
            // with 5 items only position 4 gets it.
            outRect.bottom = if (getRow(itemPosition) == getRow(itemCount - 1)) { SizeUtils.dp2px(90f) } else { 0 }
        }
    }
}
