/*
 * Hosts a landscape screen where the user triggers sound tones and DJ voices and sets DJ effect
 * levels on one connected device. onCreate reads the device UUID and product line from the
 * launching Intent, hands the device to the view-model, chooses icon sets, inflates the data-bound
 * layout and wires the effect bars. Every click and level change is checked in order: a connected
 * JaldeTra dongle opens its dialog; otherwise DJ mode (for bars) or AI vocal removal (for icons)
 * asks to turn that feature off; only then is the action passed to the view-model. The steps must
 * run in order, because the product line, the device and the chosen icon arrays are all read by
 * later steps.
 */
package com.quavorio.effectlab

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.EffectLabBinding3
import app.panel.ButtonPanelViewModel
import app.twobutton.ButtonPresenter
import ota.OtaPresenter
import app.ids.DrawableRes
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.effectlab.bt.calvolin.DJFilterName
import com.quavorio.log.DebugLog2
import com.quavorio.widget.DJEffectBar2
import com.galsaza.action.lan.LocaleLan
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.utils.CoroutineClickDebouncer
import com.galsaza.utils.DisplayUtils
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SpaceItemDecoration
import java.util.Locale

class EffectLabActivity : AppCompatActivity() {

    /**
     * Set only in parseBundle2 and read by buildDjEffectBars, so the bars must be built after a
     * successful parse.
     */
    private lateinit var productLine: EnumProductLine

    /** View-model that holds the current device and DJ effect states. */
    private val viewModel: EffectLabViewModel by lazy {
        createViewModel(this)
    }
    private lateinit var binding: EffectLabBinding3

    /**
     * Kept so onDestroy can unregister it from the back-press dispatcher.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * These two flags stop a second pitch-shifter or dongle dialog from stacking on one already
     * shown; each dialog's dismiss or button callback clears its flag.
     */
    private var isPitchShifterShowing = false
    private var isDjDialogShowing = false

    private lateinit var soundToneAdapter: EffectLabListener
    private lateinit var djVoiceAdapter: EffectLabInteractor

    /**
     * Holds the last AI vocal removal dialog so its isShowing state can block a duplicate.
     */
    private var confirmDialog: ButtonPresenter? = null

    /**
     * Level changes from the effect bars go through this debouncer, built with a 200 ms window and
     * tied to the activity's lifecycle scope.
     */
    private val clickDebouncer = CoroutineClickDebouncer(200L, lifecycleScope)

    /**
     * Eight sound-tone icons. The array is a val, but applyGen4DjToneIds overwrites entries in
     * place.
     */
    val soundToneIconIds = intArrayOf(
        DrawableRes.soundToneIcon1,
        DrawableRes.soundToneIcon2,
        DrawableRes.soundToneIcon3,
        DrawableRes.soundToneIcon4,
        DrawableRes.soundToneIcon5,
        DrawableRes.soundToneIcon6,
        DrawableRes.soundToneIcon7,
        DrawableRes.soundToneIcon8
    )

    /**
     * The setter is private because applyGen4DjToneIds swaps in a whole new array; its size later
     * sets the DJ voice grid's column count.
     */
    var djVoiceIconIds = intArrayOf(
        DrawableRes.djVoiceIcon1,
        DrawableRes.djVoiceIcon2,
        DrawableRes.djVoiceIcon3,
        DrawableRes.djVoiceIcon4,
        DrawableRes.djVoiceIcon5
    )
        private set

    val soundToneLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Waits for the sound-tone list to be measured, so item height can come from the list's
        // real height before any item is built.
        override fun onGlobalLayout() {
            // Removed first so the listener runs once; later layout passes would otherwise resize
            // items and reset the adapter again.
            binding.list2.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            val height = binding.list2.height

            DebugLog2.debug(TAG) {
                "RecyclerViewItemHeight soundToneRecycleView Height: $height"
            }

            binding.settings?.updateItemHeight(height)

            // The adapter is attached only after updateItemHeight, so the first bound items
            // already use the measured height.
            binding.list2.adapter = soundToneAdapter
        }
    }

    val djVoiceLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Same as the sound-tone listener, but for the DJ voice list.
        override fun onGlobalLayout() {
            binding.list1.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            val height = binding.list1.height

            DebugLog2.debug(TAG) {
                "RecyclerViewItemHeight djVoiceRecycleView Height: $height"
            }

            // Item height is the list height plus 7 dp converted to pixels; for example a 200 px
            // list on a 3x-density screen gives 200 + 21 = 221 px.
            binding.effect?.updateItemHeight(height + DisplayUtils.dpToPx(this@EffectLabActivity, 7f))

            binding.list1.adapter = djVoiceAdapter
        }
    }

    /* ---------------------------------------------------------------------- */
    /*  : Initialisation helpers                                               */
    /* ---------------------------------------------------------------------- */

    /** Assigns filter names to each effect bar and registers level change listeners. */
    private fun buildDjEffectBars() {
        // The tag is the only link from a bar to its filter: onDjEffectLevelChange casts it back
        // to DJFilterName when sending a level.
        binding.reverbBar.tag = DJFilterName.REPEATER
        binding.midBar.tag = DJFilterName.FILTER
        binding.trebleBar.tag = DJFilterName.GATER
        binding.bassBar.tag = DJFilterName.ECHO
        binding.delayBar.tag = DJFilterName.WIPEOUT

        listOf(
            binding.reverbBar,
            binding.midBar,
            binding.trebleBar,
            binding.bassBar,
            binding.delayBar
        ).forEach { bar ->
            val maxLevel = when (productLine) {
                EnumProductLine.PARTY_BOX -> 4
                else -> 100
            }
            bar.maxLevel = maxLevel
            // The callback receives the bar itself, so one handler serves all five bars.
            bar.onLevelChanged = { level, b ->
                onDjEffectLevelChange(level, b)
            }
        }
    }

    /** Swaps in Gen-4 DJ tone icons when the connected device supports it. */
    private fun applyGen4DjToneIds() {
        // Reads the device set in parseBundle2, so this must run after a successful parse.
        val device = viewModel.deviceLiveData.value
        // The comparison with true treats a null result, for example from a null device id, as
        // unsupported.
        if (ProductConfigHelper.supportsGen4DjTone(device?.deviceId) == true) {

            DebugLog2.debug(TAG) {
                "device[${device?.uuid}] " +
                        "isSupportGen4DJTone: ${
                            ProductConfigHelper.supportsGen4DjTone(device?.deviceId)
                        }"
            }

            // Replaces icons at indices 3 to 6 (the fourth to seventh of eight); the first three
            // and the last stay as they were.
            soundToneIconIds[3] = DrawableRes.soundToneIcon4Gen4
            soundToneIconIds[4] = DrawableRes.soundToneIcon5Gen4
            soundToneIconIds[5] = DrawableRes.soundToneIcon6Gen4
            soundToneIconIds[6] = DrawableRes.soundToneIcon7Gen4
            // The Gen-4 set has four icons with the third and fourth swapped, so the DJ voice grid
            // built later gets four columns instead of five.
            djVoiceIconIds = intArrayOf(
                DrawableRes.djVoiceIcon1,
                DrawableRes.djVoiceIcon2,
                DrawableRes.djVoiceIcon4,
                DrawableRes.djVoiceIcon3
            )
        }
    }

    /** Hides the navigation bar in sticky immersive mode. */
    private fun hideSystemUi(context: Context) {
        // The cast means this may only be called with an Activity; onCreate passes the activity
        // itself.
        val decorView = (context as Activity).window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide nav bar
    }

    /* ---------------------------------------------------------------------- */
    /*  : Effect level change handler                                        */
    /* ---------------------------------------------------------------------- */

    /** Handles a DJ effect bar level change. */
    private fun onDjEffectLevelChange(level: Int, bar: DJEffectBar2) {
        DebugLog2.debug(TAG) { "onLevelChanged value: ${bar.tag}, $level" }

        when {
            // Order matters: the JaldeTra dongle check wins over DJ mode. While either dialog is
            // shown, the new level is not sent to the device.
            viewModel.isJaldeTraDongleConnected() -> {
                showDjDialog()
            }

            viewModel.isDjModeActive() -> {
                showPitchShifterDialog()
            }

            else -> {
                if (bar.maxLevel > 100) {
                    return
                }

                // The filter comes from the bar's tag set in buildDjEffectBars; a bar without a
                // DJFilterName tag would fail this cast.
                clickDebouncer.onClick {
                    viewModel.setDjFilter(bar.tag as DJFilterName, level)
                }
            }
        }
    }

    /* ---------------------------------------------------------------------- */
    /*  : Intent parsing                                                       */
    /* ---------------------------------------------------------------------- */

    /** Extracts device UUID and product line from the launching Intent. */
    private fun parseBundle2(intent: Intent?): Boolean {
        // Returns false, which makes onCreate finish the activity, on a null Intent, a missing
        // UUID, a missing or wrongly typed product line, or a device not found in DeviceStore.
        val bundle = intent ?: return false
        val uuid = bundle.getStringExtra("Bundle_UUID") ?: run {
            DebugLog2.error(TAG) { "parseBundle() >>> missing UUID" }
            return false
        }

        @Suppress("DEPRECATION")
        val rawLine = bundle.getSerializableExtra("Bundle_PRODUCT_LINE") as? EnumProductLine
        val line = rawLine ?: run {
            DebugLog2.error(TAG) { "parseBundle() >>> missing product line" }
            return false
        }

        // Assigned before the lookup, so productLine is set even when the lookup then fails.
        productLine = line

        // PARTY_BOX looks up a CalvoLin device and ONE a combined device; every other product line
        // gives null and so fails the parse.
        val device = when (line) {
            EnumProductLine.PARTY_BOX -> DeviceStore.findCalvoLinDevice(uuid)
            EnumProductLine.ONE -> DeviceStore.findCombinedOrNull(uuid)
            else -> null
        }

        if (device != null) {
            viewModel.setDevice(device)
            return true
        }
        return false
    }

    /* ---------------------------------------------------------------------- */
    /*  : Dialog helpers                                                     */
    /* ---------------------------------------------------------------------- */

    private fun showAiVocalRemovalDialog() {
        // Uses the stored dialog's isShowing instead of a flag, so a dismissed dialog never blocks
        // a new one.
        if (confirmDialog?.isShowing == true) {
            DebugLog2.debug(TAG) {
                "TurnOffAIVocalRemovalConfirmDialog is already showing, no need to show again."
            }

            return
        }

        ButtonPresenter(this,
            object : ButtonPresenter.Callback {
                override fun onConfirm() {
                    viewModel.closeAIVocalRemoval()
                    // Confirming sets result code 9528 for the launcher; the pitch-shifter dialog
                    // uses 9527, so the caller can tell which feature was turned off.
                    setResult(9528)
                }

                override fun onCancel() {
                    DebugLog2.debug(TAG) {
                        "TurnOffAIVocalRemovalConfirmDialog onCancel"
                    }
                }
            }).also {
            it.show()
            confirmDialog = it
        }
    }

    /** Displays a confirm dialog to turn off the pitch shifter. */
    private fun showPitchShifterDialog() {
        // The flag is set before the dialog is built, so a second level change arriving before
        // show() returns cannot open another.
        if (!isPitchShifterShowing) {
            isPitchShifterShowing = true
            ButtonPanelViewModel(this,
                object : ButtonPanelViewModel.Listener {
                    override fun onConfirm() {
                        viewModel.closePitchShifter()
                        setResult(9527)
                        isPitchShifterShowing = false
                    }

                    override fun onCancel() {
                        DebugLog2.debug(TAG) {
                            "TurnOffPitchShifterConfirmDialog onCancel"
                        }

                        isPitchShifterShowing = false
                    }
                }).also {
                // Clears the flag however the dialog closes, not only through its two buttons.
                it.setOnDismissListener {
                    isPitchShifterShowing = false
                }
                it.show()
            }
        }
    }

    /** Displays a dialog while the JaldeTra dongle is connected. */
    private fun showDjDialog() {
        if (!isDjDialogShowing) {
            isDjDialogShowing = true
            // The dialog is built with the dongle PID from the view-model; there is no confirm
            // path, only the dismiss listener that clears the flag.
            OtaPresenter(this, viewModel.getJaldeTraDonglePid()).also {
                it.setOnDismissListener {
                    isDjDialogShowing = false
                }

                it.show()
            }
        }
    }

    /**
     * Wires the layout's bindings to this activity, the view-model and both adapters, and sets up
     * both grids. Must run after applyGen4DjToneIds, because the DJ voice grid takes its column
     * count from djVoiceIconIds.
     */
    private fun inflateBinding(
        soundToneAdapter: EffectLabListener,
        djVoiceAdapter: EffectLabInteractor
    ): EffectLabBinding3 = EffectLabBinding3.inflate(layoutInflater).apply {
        activity = this@EffectLabActivity
        viewModel = this@EffectLabActivity.viewModel
        settings = soundToneAdapter
        effect = djVoiceAdapter

        // Setting the lifecycle owner lets LiveData-backed bindings in the layout update while the
        // activity is active.
        lifecycleOwner = this@EffectLabActivity

        // Four columns, so the eight sound-tone icons fill two rows.
        list2.layoutManager = GridLayoutManager(this@EffectLabActivity, 4)
        // The count check keeps spacing from being added twice if this list already has a
        // decoration.
        if (list2.itemDecorationCount == 0) {
            list2.addItemDecoration(
                SpaceItemDecoration(
                    4,
                    DisplayUtils.dpToPx(this@EffectLabActivity, 9f),
                    DisplayUtils.dpToPx(this@EffectLabActivity, 9f)
                )
            )
        }

        // Five columns by default, or four after the Gen-4 swap, so all DJ voice icons sit in one
        // row.
        list1.layoutManager = GridLayoutManager(this@EffectLabActivity, djVoiceIconIds.size)
        if (list1.itemDecorationCount == 0) {
            list1.addItemDecoration(
                SpaceItemDecoration(
                    djVoiceIconIds.size,
                    DisplayUtils.dpToPx(
                        this@EffectLabActivity, 9f
                    ),
                    DisplayUtils.dpToPx(this@EffectLabActivity, 9f)
                )
            )
        }
    }

    /* ---------------------------------------------------------------------- */
    /*  : Business helpers                                                  */
    /* ---------------------------------------------------------------------- */

    private fun createViewModel(activity: EffectLabActivity): EffectLabViewModel {
        // The factory receives the activity, and the provider returns the same instance for this
        // activity across configuration changes.
        val factory = EffectLabViewModelFactory(activity)
        return ViewModelProvider(activity, factory)[EffectLabViewModel::class.java]
    }

    /* ---------------------------------------------------------------------- */
    /*  : UI event handlers                                                */
    /* ---------------------------------------------------------------------- */

    /** Forwards a sound-tone icon click to the view-model. */
    fun onSoundToneItemClick2(position: Int) {
        DebugLog2.debug(TAG) { "onSoundToneItemClick() >>> Sound tone item clicked, position=$position" }
        when {
            viewModel.isJaldeTraDongleConnected() -> {
                showDjDialog()
            }

            viewModel.isAIVocalRemovalEnabled() -> {
                showAiVocalRemovalDialog()
            }

            else -> {
                // Position is the adapter position in the sound-tone grid.
                viewModel.playDTone(position)
            }
        }
    }

    /** Forwards a DJ voice item click to the view-model. */
    fun onDjVoiceItemClick2(position: Int) {
        DebugLog2.debug(TAG) { "onDjVoiceItemClick() >>> DJ voice item clicked, position=$position" }
        when {
            viewModel.isJaldeTraDongleConnected() -> {
                showDjDialog()
            }

            viewModel.isAIVocalRemovalEnabled() -> {
                showAiVocalRemovalDialog()
            }

            else -> {
                viewModel.playDjVoice(position)
            }
        }
    }

    /** Finishes the activity. */
    fun closeActivity() {
        finish()
    }

    /* ---------------------------------------------------------------------- */
    /*  : Lifecycle                                                          */
    /* ---------------------------------------------------------------------- */

    override fun attachBaseContext(newBase: Context?) {
        try {
            // Builds a context whose configuration uses the app's saved language, and attaches
            // that in place of the given context.
            newBase?.let { context ->
                val language = LocaleLanConfigUtil.getDefaultAppLan()

                DebugLog2.debug(TAG) { "defaultAppLan: $language" }

                context.resources?.let {
                    val displayMetrics = it.displayMetrics
                    val configuration = it.configuration

                    DebugLog2.debug(TAG) { "changeAppLanguage language: $language" }

                    configuration?.run {
                        // A non-empty saved language is matched against each supported code; for
                        // example a value equal to LocaleLan.getLanFr() selects Locale("fr",
                        // "FR"), and an unmatched one selects Locale.ENGLISH. An empty value uses
                        // the device's default locale.
                        val locale = when {
                            !TextUtils.isEmpty(language) -> {
                                when (language) {
                                    LocaleLan.getLanEn() -> Locale("en", "US")
                                    LocaleLan.getLanFr() -> Locale("fr", "FR")
                                    LocaleLan.getLanEs() -> Locale("es", "ES")
                                    LocaleLan.getLanPt() -> Locale("pt", "PT")
                                    LocaleLan.getLanDe() -> Locale("de", "DE")
                                    LocaleLan.getLanIt() -> Locale("it", "IT")
                                    LocaleLan.getLanNl() -> Locale("nl", "NL")
                                    LocaleLan.getLanNo() -> Locale("nb", "NO")
                                    LocaleLan.getLanFi() -> Locale("fi", "FI")
                                    LocaleLan.getLanRu() -> Locale("ru", "RU")
                                    LocaleLan.getLanSv() -> Locale("sv", "SE")
                                    LocaleLan.getLanPl() -> Locale("pl", "PL")
                                    LocaleLan.getLanSk() -> Locale("sk", "SK")
                                    LocaleLan.getLanDa() -> Locale("da", "DK")
                                    LocaleLan.getLanAr() -> Locale("ar", "AE")
                                    LocaleLan.getLanJp() -> Locale("ja", "JP")
                                    LocaleLan.getLanKo() -> Locale("ko", "KR")
                                    LocaleLan.getLanTw() -> Locale("zh", "TW")
                                    LocaleLan.getLanZh() -> Locale("zh", "CN")
                                    LocaleLan.getLanId() -> Locale("in", "ID")
                                    LocaleLan.getLanPtbr() -> Locale("pt", "BR")
                                    LocaleLan.getLanEsmx() -> Locale("es", "MX")
                                    LocaleLan.getLanHe() -> Locale("iw", "IL")
                                    LocaleLan.getLanCs() -> Locale("cs", "CZ")

                                    else -> Locale.ENGLISH
                                }.also { selected -> setLocale(selected) }
                            }

                            else -> {
                                setLocale(Locale.getDefault())
                                null
                            }
                        }

                        DebugLog2.debug(TAG) { "changeAppLanguage changed" }

                        setLocale(locale)

                        // Runs inside the configuration's run block, so the attached context gets
                        // the locale set just above.
                        super@EffectLabActivity.attachBaseContext(context.createConfigurationContext(this))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            DebugLog2.debug(TAG) { "changeAppLanguage wrong: $e" }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only logs; no view state is rebuilt on a configuration change.
        super.onConfigurationChanged(newConfig)
        DebugLog2.debug(TAG) { "onConfigurationChanged" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the status bar style is in place before the window
        // content is created.
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        DebugLog2.debug(TAG) { "onCreate()" }

        // Without a valid device there is nothing to show, so the activity finishes before any
        // view or bar is built.
        if (!parseBundle2(intent)) {
            finish()
            return
        }

        // Allows either landscape direction, following the user's rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

        backCallback = object : OnBackPressedCallback(true) {
            // Back press goes through closeActivity, the same path as the layout's close action.
            override fun handleOnBackPressed() {
                closeActivity()
            }
        }.also {
            onBackPressedDispatcher.addCallback(this, it)
        }

        /*
     * Check if the connected device supports the Gen-4 DJ tone feature.
     */
        applyGen4DjToneIds()

        soundToneAdapter = EffectLabListener(this)
        djVoiceAdapter = EffectLabInteractor(this)

        // Adapters are created first because the binding and both layout listeners use them.
        binding = inflateBinding(soundToneAdapter, djVoiceAdapter).apply {

            hideSystemUi(this@EffectLabActivity)
        }

        setContentView(binding.root)

        // Runs after setContentView, since it sets tags and listeners on the bound bar views.
        buildDjEffectBars()
    }

    /** Cancels pending debounced clicks and removes the back callback. */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels any debounced setDjFilter call still waiting, so no level is sent after the
        // screen is gone.
        clickDebouncer.cancelPendingJob()
        backCallback?.remove()
    }

    companion object {
        private const val TAG = "EffectLabActivity"

        /**
         * Starts this activity for one device. With a launcher, the result codes set by the
         * dialogs reach the caller; without one, the activity is started plainly and no result is
         * delivered.
         */
        fun launch(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>? = null,
            device: BaseDevice<*, *, *, *, *, *>
        ) {
            // A device with no id is ignored and nothing is launched.
            if (device.deviceId == null) {
                return
            }

            Intent(activity, EffectLabActivity::class.java).apply {
                putExtra("Bundle_UUID", device.uuid)
                // Only CalvoLinDevice and CombinedDevice get a product line. Any other device
                // launches without one, and parseBundle2 then makes the activity finish at once.
                if (device is CalvoLinDevice) {
                    putExtra("Bundle_PRODUCT_LINE", EnumProductLine.PARTY_BOX)
                } else if (device is CombinedDevice) {
                    putExtra("Bundle_PRODUCT_LINE", EnumProductLine.ONE)
                }

                DebugLog2.debug(TAG) { "startActivity" }

                launcher?.let {
                    it.launch(this)
                } ?: activity.startActivity(this)
            }
        }
    }
}
