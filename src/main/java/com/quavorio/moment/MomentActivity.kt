/*
 * Shows a swipeable pager of soundscapes for one device, lets the user preview them, and opens the
 * soundscape dialogs. start() launches the screen with only the device UUID. onCreate looks the
 * device up again, builds the view model and binding, then asks the view model in a coroutine
 * which soundscape version the device speaks. The answer picks a V1 or V2 page handler and
 * adapter, sets up the pager, and adds observers that keep the pager position, preview state and
 * enable flags in step with the view model. The page handler reacts to pages the user drags to,
 * and its onDismiss runs on every pause and destroy to stop previews and send analytics.
 */
package com.quavorio.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.click.setStatusBarStyle
import app.databinding.MomentBinding2
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import toast.ToastUtil
import com.google.gson.JsonObject
import com.quavorio.FirebaseEventManager
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumSoundScape
import com.quavorio.EventUtils.Dimension.EnumSoundScapeTheme
import com.quavorio.command.one.bean.EnumSoundscapeV2State
import com.quavorio.command.one.bean.SoundscapeV2Element
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.hkone.DisplayUtil
import com.quavorio.hkone.model.ProductImage
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.service.MomentServiceListDialog
import com.quavorio.streaming.spotify.TapContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Moment screen: soundscape pager, soundscape previews and the related dialogs.
 */
class MomentActivity : AppCompatActivity(), TapContext {
    /**
     * Null until onCreate inflates the layout; it stays null when the device cannot be resolved
     * and the activity finishes early.
     */
    private var binding: MomentBinding2? = null
    private var viewModel: MomentViewModel? = null
    private var autoMomentOffDialog: AutoMomentOffDialog? = null
    private var introDialog: MomentInfoDialog? = null
    private var exitDialog: ActionDialog? = null
    private var serviceListDialog: MomentServiceListDialog? = null
    private var mixDialog: MomentPlayerDialog? = null
    private var elementEditorDialog: CustomSoundscapeDialog? = null
    /**
     * Stays null until the version check in checkSoundscapeSupport finishes, so page changes and
     * onDismiss do nothing before then.
     */
    private var pageHandler: PageCallback? = null
    /**
     * Set to true by onPlayDemoTrackBtnClick2 when an active soundscape exists;
     * V2PageHandler.onDismiss stops the preview only when this is set.
     */
    private var demoTrackRequested = false
    /**
     * Set by the element editor's completion callback and by V2 page changes;
     * V2PageHandler.onDismiss then reports a soundscape-changed event.
     */
    private var elementEditorDone = false
    /**
     * Set by the mix dialog's completion callback; V2PageHandler.onDismiss then reports the mix
     * setup event.
     */
    private var mixSetupDone = false

    companion object {
        private const val TAG = "MomentActivity"
        private const val EXTRA_UUID = "UUID"
        private const val MOMENT_RELATE = "MOMENT_RELATE"

        /**
         * Starts this screen unless the device reports that soundscape is unsupported.
         */
        fun start(context: Context?, target: CombinedDevice?): Boolean {
            // Returns false without launching anything when the context or device is missing, so
            // callers can tell whether navigation happened.
            if (null == context) {
                DebugLog.warn(
                    TAG,
                    "portal() >>> missing context"
                )
                return false
            } else if (null == target) {
                DebugLog.warn(
                    TAG,
                    "portal() >>> missing device"
                )
                return false
            }

            // A missing support record leaves support null and the screen still opens; only an
            // explicit isSupport of false blocks it and shows a toast.
            val support = target.getFeatureSupportInfo()?.featureSupport?.soundscape
            if (null != support && !support.isSupport) {
                DebugLog.warn(
                    TAG,
                    "portal() >>> device didn't support soundscape"
                )
                ToastUtil.showToast(context, "Device didn't support soundscape currently.")
                return false
            }

            val intent = Intent(context, MomentActivity::class.java)
            // Only the UUID is passed, and onCreate resolves the device again from DeviceStore.
            intent.putExtra(EXTRA_UUID, target.uuid)
            context.startActivity(intent)
            return true
        }
    }

    // Parse uuid from Intent and restore real device
    private fun parseDeviceFromIntent(intent: Intent?): CombinedDevice? {
        // A null intent or a blank UUID gives null, and onCreate then finishes the activity.
        intent ?: return null
        val uuid = intent.getStringExtra(EXTRA_UUID)
        if (uuid.isNullOrBlank()) {
            DebugLog.error(
                TAG,
                "parseAndSearch() >>> no uuid get"
            )
            return null
        }
        DebugLog.info(
            TAG,
            "parseAndSearch() >>> $uuid"
        )
        // The safe cast also gives null when the stored device is not a CombinedDevice.
        return DeviceStore.findByUuid(uuid = uuid) as? CombinedDevice
    }

    /**
     * These LiveData fields are exposed read-only to the layout through binding.activity, and only
     * this class writes the mutable backing fields.
     */
    private val _device = MutableLiveData<CombinedDevice>()
    val device: LiveData<CombinedDevice>
        get() = _device
    /**
     * Holds the moment-trigger image key from toGuideImgUrlOrNull, not a UUID. It is recomputed
     * each time _device is set, and it is null when the IDs cannot be parsed or no key is
     * configured.
     */
    val deviceUuid: LiveData<String?> = device.map { dev -> dev.toGuideImgUrlOrNull() }
    /**
     * The moment currently being previewed, or null for none. The preview methods and the
     * soundscape state observer both write it, so the last writer wins.
     */
    private val _previewMoment = MutableLiveData<EnumMoment?>()
    val previewMoment: LiveData<EnumMoment?>
        get() = _previewMoment
    private val _previewPlaying = MutableLiveData<Boolean>()
    val previewPlaying: LiveData<Boolean>
        get() = _previewPlaying
    /**
     * Holds the pager adapter, set once in checkSoundscapeSupport. setupPager reads it, so it must
     * be set before the pager is configured.
     */
    private val _soundscapeList = MutableLiveData<MomentAdapter?>()
    val soundscapeList: LiveData<MomentAdapter?>
        get() = _soundscapeList
    /**
     * The edit, demo and auto-off flags start as true and are narrowed by the active soundscape
     * observer once it fires.
     */
    private val _editEnabled = MutableLiveData(true)
    val editEnabled: LiveData<Boolean>
        get() = _editEnabled
    private val _playDemoEnabled = MutableLiveData(true)
    val playDemoEnabled: LiveData<Boolean>
        get() = _playDemoEnabled
    private val _autoOffEnabled = MutableLiveData(true)
    val autoOffEnabled: LiveData<Boolean>
        get() = _autoOffEnabled
    /**
     * Set to V1 up front and then overwritten by the result of the async version check.
     */
    private val _momentVersion = MutableLiveData<EnumMomentVersion?>()
    val momentVersion: LiveData<EnumMomentVersion?>
        get() = _momentVersion

    /**
     * Forwards a page selection to pageHandler only when it follows a user drag. The programmatic
     * setCurrentItem in supportSoundscapeIdList never enters the dragging state, so it never
     * changes the smart button config. A drag goes DRAGGING, then SETTLING, then onPageSelected,
     * and only that selection is forwarded.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var userDragging = false

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (ViewPager2.SCROLL_STATE_DRAGGING == state) {
                userDragging = true
            } else if (ViewPager2.SCROLL_STATE_IDLE == state) {
                // Clearing on IDLE covers a drag that snaps back to the same page. No
                // onPageSelected fires in that case, so without this the next programmatic
                // selection would be forwarded.
                userDragging = false
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            DebugLog.debug(
                TAG,
                "pagerChangeCallback() onPageSelected >>> $MOMENT_RELATE position:$position"
            )
            // Only pages selected by the user's drag are forwarded
            if (userDragging) {
                // Resetting before forwarding means one drag triggers at most one onPageChanged.
                userDragging = false
                pageHandler?.onPageChanged(position)
            }
        }
    }

    /**
     * Side padding on ViewPager2's inner RecyclerView, with clipping turned off, lets the
     * neighbouring pages show at the edges. offscreenPageLimit 2 keeps those neighbours laid out
     * so they can be drawn and transformed.
     */
    private fun setupPager(pager: ViewPager2?) {
        val context = this@MomentActivity

        // The same 8 dp gap, in pixels, is used for the side padding and for the margin between
        // pages.
        val pagerGapInPx = DisplayUtil.dpToPx(context, 8f)
        pager?.adapter = this@MomentActivity._soundscapeList.value

        (pager?.getChildAt(0) as? RecyclerView)?.apply {
            setPadding(pagerGapInPx, 0, pagerGapInPx, 0)
            clipToPadding = false
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

        pager?.offscreenPageLimit = 2
        pager?.clipChildren = false
        pager?.clipToPadding = false

        pager?.let {
            val transformer = CompositePageTransformer()
            // The composite applies its transformers in the order added, so the margin is applied
            // before the scaling.
            transformer.addTransformer(MarginPageTransformer(pagerGapInPx))
            transformer.addTransformer(ScaleInPageTransformer())
            pager.setPageTransformer(transformer)

            pager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Finds the list entry whose soundscapeId matches the active soundscape, then maps each
     * element to a name and level. For example, a forest element with id 1 and value 75 becomes
     * "creek": "0.75". The result is an empty object when there is no active soundscape or no
     * matching entry, and elements with an unknown id or no value are skipped.
     */
    private fun buildElementLevelJson(): JsonObject {
        val jsonObj = JsonObject()
        val active = viewModel?.activeSoundscapeLiveData?.value ?: return jsonObj
        val soundscape = viewModel?.soundscapeListLiveData?.value?.find { it.soundscapeId == active.id } ?: return jsonObj
        soundscape.elementList?.forEach { element ->
            val key = getElementName(element = element) ?: return@forEach
            val value = getElementValue(element = element) ?: return@forEach
            jsonObj.addProperty(key, value.toString())
        }
        return jsonObj
    }

    private fun cancelSoundScapeV12() {
        DebugLog.debug(TAG, "cancelSoundScapeV1() >>> $MOMENT_RELATE")
        // previewMoment is cleared before the view model call, so the UI drops the preview state
        // even if the cancel does nothing.
        _previewMoment.value = null
        viewModel?.cancelSoundScapeV1()
    }

    private fun checkSoundscapeSupport(
        target: CombinedDevice,
        viewModel: MomentViewModel,
    ) {
        // V1 is published at once so the layout has a version while getMomentVersion is still
        // pending. A null answer means the device is unsupported, and the activity finishes.
        _momentVersion.value = EnumMomentVersion.V1
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val version = viewModel.getMomentVersion(target)
            if (version == null) {
                DebugLog.error(
                    TAG,
                    "checkSoundscapeSupport() >>> $MOMENT_RELATE device[${target.uuid}] didn't support soundscape."
                )
                finish()
                return@launch
            }

            when (version) {
                EnumMomentVersion.V1 -> {
                    pageHandler = V1PageHandler()
                    _momentVersion.value = EnumMomentVersion.V1
                    // Only V1 preselects the previewed moment, taken from the device's current
                    // soundscapeId.
                    _previewMoment.value = EnumMoment.fromId(id = target.soundscapeId)
                    _soundscapeList.value = DefaultMomentAdapter(
                        activity = this@MomentActivity,
                        viewModel = viewModel,
                        _moments = viewModel.momentListLiveData.value ?: listOf(EnumMoment.MOMENT_PLAYLIST)
                    )
                }

                EnumMomentVersion.V2 -> {
                    pageHandler = V2PageHandler()
                    _momentVersion.value = EnumMomentVersion.V2
                    _soundscapeList.value = AltMomentAdapter(
                        activity = this@MomentActivity,
                        viewModel = viewModel,
                        _moments = viewModel.momentListLiveData.value ?: listOf(EnumMoment.MOMENT_PLAYLIST)
                    )
                }
            }
            // The pager is set up only after the adapter exists. The observers are attached
            // afterwards, so the pager is ready when they first move it.
            setupPager(binding?.pager)
            supportSoundscapeIdList(target, viewModel)
        }
    }

    private fun getMomentTrigger(pid: Int, cid: Int): String? {
        return findProductImage(pid, cid)?.getMomentTrigger()
    }

    // Simple util method to get ProductImage
    private fun findProductImage(pid: Int, cid: Int): ProductImage? {
        // The product ID is formatted as four lowercase hex digits and the colour ID as two, so
        // 418 gives "01a2" and 5 gives "05". A negative colour ID means no colour suffix.
        val pidHex = "%04x".format(pid)
        if (0 > cid) {
            return buildProductImage(pidHex, null)
        }
        val cidHex = "%02x".format(cid)
        return buildProductImage(pidHex, cidHex)
    }

    /**
     * All three images are looked up from ProductConfigHelper with the same pid and cid strings.
     */
    private fun buildProductImage(pid: String, cid: String?): ProductImage {
        return ProductImage().apply {
            this.colorID = cid
            this.setAuthentication(ProductConfigHelper.getOobeAuthImage(pid, cid))
            this.setDeviceImage(ProductConfigHelper.getProductImage(pid, cid))
            this.setMomentTrigger(ProductConfigHelper.getMomentTriggerImage(pid, cid))
        }
    }

    /**
     * Gives the analytics theme name for the active soundscape, and null for anything outside the
     * four nature and city themes, such as the playlist.
     */
    private fun getSoundScapeThemeName(): String? {
        return when (viewModel?.activeSoundscapeLiveData?.value?.id) {
            EnumMoment.MOMENT_FOREST.id -> EnumSoundScapeTheme.FOREST.value
            EnumMoment.MOMENT_RAIN.id -> EnumSoundScapeTheme.RAIN.value
            EnumMoment.MOMENT_OCEAN.id -> EnumSoundScapeTheme.OCEAN.value
            EnumMoment.MOMENT_CITY_WALK.id -> EnumSoundScapeTheme.CITY.value
            else -> null
        }
    }

    /**
     * Element names depend on the active theme as well as the element id, and only ids 0 to 2 are
     * named. Any other id or theme gives null, so buildElementLevelJson skips that element.
     */
    private fun getElementName(element: SoundscapeV2Element): String? {
        val id = element.id ?: return null
        return when (viewModel?.activeSoundscapeLiveData?.value?.id) {
            EnumMoment.MOMENT_FOREST.id -> when (id) {
                0 -> "birds"
                1 -> "creek"
                2 -> "insects"
                else -> null
            }

            EnumMoment.MOMENT_RAIN.id -> when (id) {
                0 -> "raindrops"
                1 -> "frogs"
                2 -> "thunders"
                else -> null
            }

            EnumMoment.MOMENT_OCEAN.id -> when (id) {
                0 -> "wave"
                1 -> "currents"
                2 -> "seabirds"
                else -> null
            }

            EnumMoment.MOMENT_CITY_WALK.id -> when (id) {
                0 -> "ambience"
                1 -> "traffic"
                2 -> "explore"
                else -> null
            }

            else -> null
        }
    }

    private fun getElementValue(element: SoundscapeV2Element): Float? {
        val value = element.value ?: return null
        // The value is converted to Int and then divided by 100, so 50 becomes 0.5.
        return (value.toInt() / 100.0f)
    }

    private fun CombinedDevice.toGuideImgUrlOrNull(): String? {
        // deviceId and the colour ID are both parsed as hex. If either is missing or not valid
        // hex, no key is looked up and the result is null.
        val pid = deviceId?.toIntOrNull(16) ?: return null
        val cid = getColorId()?.toIntOrNull(16) ?: return null
        val key = getMomentTrigger(pid, cid)
        DebugLog.info(
            TAG,
            "toGuideImgUrlOrNull() >>> [uuid]$uuid [pid]$pid [cid]$cid [key]$key [groupInfo]${getGroupInfoResponse()?.groupInfo}"
        )
        // A blank configured key is treated the same as no key.
        if (key.isNullOrBlank()) {
            return null
        }
        return key
    }

    /**
     * Works as a toggle. Previewing RAIN while RAIN is already the previewed moment cancels it and
     * clears previewMoment; any other moment starts a V1 preview.
     */
    private fun previewSoundScapeV12(moment: EnumMoment) {
        if (this@MomentActivity.previewMoment.value == moment) {
            DebugLog.debug(
                TAG,
                "previewSoundScapeV1() >>> $MOMENT_RELATE cancel soundscape"
            )
            cancelSoundScapeV12()
        } else {
            DebugLog.debug(
                TAG,
                "previewSoundScapeV1() >>> $MOMENT_RELATE preview soundscape[${moment.name}]"
            )
            this@MomentActivity._previewMoment.value = moment
            viewModel?.previewSoundScapeV1(moment)
        }
    }

    /**
     * A V2 toggle that stops the same moment through stopSoundscapePreview. previewMoment is set
     * at once, but the soundscape state observer overwrites it when the device reports PLAYING or
     * STOPPED.
     */
    private fun previewSoundScapeV22(moment: EnumMoment) {
        if (this@MomentActivity.previewMoment.value == moment) {
            DebugLog.debug(
                TAG,
                "previewSoundScapeV2() >>> $MOMENT_RELATE cancel soundscape"
            )
            this@MomentActivity._previewMoment.value = null
            viewModel?.stopSoundscapePreview(moment)
        } else {
            DebugLog.debug(
                TAG,
                "previewSoundScapeV2() >>> $MOMENT_RELATE preview soundscape[${moment.name}]"
            )
            this@MomentActivity._previewMoment.value = moment
            viewModel?.previewSoundScapeV2(moment)
        }
    }

    /**
     * For V1, a user-selected page cancels any running preview before the smart button config
     * moves to that page's moment.
     */
    inner class V1PageHandler : PageCallback() {
        override fun onPageChanged(position: Int) {
            val moment = this@MomentActivity.soundscapeList.value?.moments?.getOrNull(position)
            DebugLog.info(
                TAG,
                "V1.handlePageSelected() >>> $MOMENT_RELATE moment selected [$position][${moment?.name}]"
            )
            moment?.let {
                cancelSoundScapeV12()
                this@MomentActivity.viewModel?.setSmartBtnConfig(it)
            }
        }

        /**
         * Runs from both onPause and onDestroy, so leaving the screen always cancels the preview
         * and clears the demo playing state.
         */
        override fun onDismiss() {
            cancelSoundScapeV12()
            this@MomentActivity.viewModel?.setDemoPlayingState(false)
        }
    }

    /**
     * For V2, a page change counts as an edit for the soundscape-changed report. If a preview is
     * playing, the preview follows the user to the new page's moment.
     */
    inner class V2PageHandler : PageCallback() {
        override fun onPageChanged(position: Int) {
            val moment = this@MomentActivity.soundscapeList.value?.moments?.getOrNull(position)
            DebugLog.info(
                TAG,
                "V2.handlePageSelected() >>> $MOMENT_RELATE moment selected [$position][${moment?.name}]"
            )
            moment?.let {
                elementEditorDone = true
                this@MomentActivity.viewModel?.setSmartBtnConfig(it)
                if (this@MomentActivity.previewPlaying.value == true) {
                    this@MomentActivity.viewModel?.previewSoundscape(it)
                }
            }
        }

        /**
         * The preview is stopped only when the demo was started from this screen. The reports are
         * then sent only for the actions that actually happened while the screen was open.
         */
        override fun onDismiss() {
            if (demoTrackRequested) {
                this@MomentActivity.previewMoment.value?.let {
                    this@MomentActivity.viewModel?.stopSoundscapePreview(it)
                }
            }
            this@MomentActivity.viewModel?.setDemoPlayingState(false)

            if (elementEditorDone) {
                reportSoundscapeChanged()
            }

            if (mixSetupDone) {
                reportSoundscapeMixSetup()
            }
        }
    }

    /**
     * The theme may be null for the playlist and other unmapped moments. The element levels are
     * sent as a JSON string built from the active soundscape's current elements.
     */
    private fun reportSoundscapeChanged() {
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            device.value,
            mapOf(
                "di_action_type" to EnumDiActionType.SOUNDSCAPE_CHANGED.value,
                "di_action_item" to "change_theme_element",
                "di_action_theme" to getSoundScapeThemeName(),
                "di_action_element_level" to buildElementLevelJson().toString(),
            )
        )
    }

    private fun reportSoundscapeMixSetup() {
        // An unknown mix setting is reported as mix_disable.
        val musicMixEnabled = this@MomentActivity.viewModel?.mixWithMusicLiveData?.value ?: false
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            this@MomentActivity.device.value,
            mapOf(
                "di_action_type" to EnumDiActionType.SOUNDSCAPE_MIX_SETUP.value,
                "di_action_item" to if (musicMixEnabled) {
                    "mix_enable"
                } else {
                    "mix_disable"
                },
            )
        )
    }

    /**
     * The binding is assigned before checkSoundscapeSupport, because its coroutine reads
     * binding.pager once the version is known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = parseDeviceFromIntent(intent)
        if (null == target) {
            DebugLog.error(
                TAG,
                "onCreate() >>> fail to parse and search device"
            )
            finish()
            return
        }

        val theModel: MomentViewModel =
            ViewModelProvider(this, MomentViewModelFactory(target)).get(MomentViewModel::class.java)
        viewModel = theModel
        // The view model follows the activity lifecycle; onDestroy removes it again.
        lifecycle.addObserver(theModel)
        val theBinding = MomentBinding2.inflate(getLayoutInflater())
        theBinding.activity = this
        theBinding.activityHost = this
        theBinding.viewModel = theModel
        binding = theBinding
        checkSoundscapeSupport(target, theModel)

        setStatusBarStyle(this)
        setContentView(theBinding.root)
    }

    /**
     * onDismiss runs again here after onPause has already called it. Each open dialog is then
     * dismissed so none outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy();
        DebugLog2.debug(TAG) { "onDestroy() >>>" }
        pageHandler?.onDismiss();
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
        autoMomentOffDialog?.dismiss()
        introDialog?.dismiss()
        exitDialog?.dismiss()
        serviceListDialog?.dismiss()
        mixDialog?.dismiss()
        elementEditorDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause();
        DebugLog2.debug(TAG) { "onPause() >>>" }
        // Leaving the screen stops any preview and sends the pending V2 reports through the page
        // handler.
        pageHandler?.onDismiss();
    }

    /**
     * Setting _device also refreshes deviceUuid. All three observers are bound to this activity's
     * lifecycle and stop delivering when it is destroyed.
     */
    private fun supportSoundscapeIdList(target: CombinedDevice, viewModel: MomentViewModel) {
        val activity = this;
        _device.value = target
        DebugLog.debug(
            TAG,
            "supportSoundscapeIdList >>> $MOMENT_RELATE ${viewModel.momentListLiveData.value}"
        )
        viewModel.momentListLiveData.observe(this, Observer { soundscapeList ->
            DebugLog.debug(
                TAG,
                "supportSoundscapeIdList >>> $MOMENT_RELATE observe update to $soundscapeList"
            )
            DebugLog.debug(
                TAG,
                "supportSoundscapeIdList >>> $MOMENT_RELATE activeSoundscapeIndex:${viewModel.activeSoundscapeIndexLiveData.value}"
            )
            // The adapter receives the new list first. The jump to the active index, or 0 when
            // unknown, runs 100 ms later. No drag is in progress, so pageChangeCallback does not
            // forward this selection.
            this@MomentActivity._soundscapeList.value?.updateMoments(soundscapeList)
            activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                delay(100)
                binding?.let {
                    it.pager?.setCurrentItem(
                        viewModel.activeSoundscapeIndexLiveData.value ?: 0, true
                    )
                }
            }
        })
        viewModel.soundscapeStateLiveData.observe(this, Observer {
            DebugLog.debug(
                TAG, "soundScapeV2State >>> $MOMENT_RELATE observe state: $it"
            )
            // The state is compared with the enum's raw value. PLAYING marks the active soundscape
            // as previewed, STOPPED clears the preview, and any other state leaves both fields
            // unchanged.
            when (it) {
                EnumSoundscapeV2State.PLAYING.value -> {
                    activity._previewPlaying.value = true
                    DebugLog.debug(
                        TAG,
                        "soundScapeV2State >>> $MOMENT_RELATE update previewMoment[${viewModel.activeSoundscapeLiveData.value}]"
                    )
                    _previewMoment.value = viewModel.activeSoundscapeLiveData.value
                }

                EnumSoundscapeV2State.STOPPED.value -> {
                    activity._previewPlaying.value = false
                    DebugLog.debug(
                        TAG, "soundScapeV2State >>> $MOMENT_RELATE clear previewMoment"
                    )
                    _previewMoment.value = null
                }

                else -> {}
            }
        });
        viewModel.activeSoundscapeLiveData.observe(this, Observer {
            DebugLog.debug(
                TAG,
                "activeSoundscape >>> $MOMENT_RELATE observe moment: $it"
            )
            // Editing and demo playback are off for the playlist and Spotify Tap and on otherwise,
            // including for a null moment. Auto-off is allowed for Spotify Tap and the playlist
            // only while the device is Wi-Fi online, and always for any other moment.
            activity._editEnabled.value =
                (EnumMoment.MOMENT_PLAYLIST != it && EnumMoment.SPOTIFY_TAP != it)
            activity._playDemoEnabled.value =
                (EnumMoment.MOMENT_PLAYLIST != it && EnumMoment.SPOTIFY_TAP != it)
            activity._autoOffEnabled.value =
                if (EnumMoment.SPOTIFY_TAP == it) {
                    target.isWiFiOnline()
                } else {
                    (EnumMoment.MOMENT_PLAYLIST != it) || (target.isWiFiOnline())
                }

            // Switching to the playlist or Spotify Tap stops the soundscape state and playback on
            // the view model.
            if (EnumMoment.MOMENT_PLAYLIST == it || EnumMoment.SPOTIFY_TAP == it) {
                viewModel.stopSoundScapeV2State()
                viewModel.stopPlayback()
            }
        });
    }

    /**
     * UI forward event
     */
    fun showServiceListDialog() {
        // Opens nothing when the device is unknown or offline. Otherwise it replaces any open
        // service list dialog, so at most one is tracked.
        val target = device.value
        if (null == target) {
            return
        } else if (!target.isWiFiOnline()) {
            return
        }
        serviceListDialog?.dismiss()
        val serviceListDialog = MomentServiceListDialog(this, target)
        serviceListDialog.show()
        this.serviceListDialog = serviceListDialog
    }

    /**
     * UI forward event
     */
    fun onMixIconClick() {
        // The click is reported before the edit check, so it is counted even when no dialog opens.
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            device.value,
            mapOf(
                "di_action_type" to EnumDiActionType.SOUNDSCAPE.value,
                "di_action_item" to EnumSoundScape.CLICK_MIX_ICON.value,
            )
        )

        // The mix dialog opens only when editing is enabled, and its completion callback marks the
        // mix setup as done for the onDismiss report.
        if (true == this.editEnabled.value) {
            device.value?.let {
                this.mixDialog?.dismiss()
                val play = MomentPlayerDialog(it, this, object : MomentCompleteListener {
                    override fun onComplete() {
                        this@MomentActivity.mixSetupDone = true
                    }
                })
                play.show()
                mixDialog = play
            }
        }
    }

    /**
     * UI forward event
     */
    fun onCustomizeSoundscapeClick2(moment: EnumMoment?) {
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            device.value,
            mapOf(
                "di_action_type" to EnumDiActionType.SOUNDSCAPE.value,
                "di_action_item" to EnumSoundScape.CLICK_ELEMENT_EDITOR.value,
            )
        )

        // If no preview is playing, it first tries to start the demo, which stops itself when demo
        // playback is disabled. It then opens a new element editor in place of any earlier one.
        moment?.let {
            val target = device.value
            if (null == target) {
                return
            }

            if (previewPlaying.value != true) {
                DebugLog.debug(
                    TAG,
                    "onCustomizeSoundscapeClick() >>> $MOMENT_RELATE preview"
                )
                onPlayDemoTrackBtnClick2()
            }

            elementEditorDialog?.dismiss()
            val dialog = CustomSoundscapeDialog(target, moment, this, object : MomentCompleteListener {
                override fun onComplete() {
                    this@MomentActivity.elementEditorDone = true
                }
            })
            dialog.show()
            elementEditorDialog = dialog
        }
    }

    /**
     * UI forward event
     */
    fun showIntroDialog() {
        introDialog?.dismiss()
        // Any earlier intro dialog is dismissed before a new one is shown and tracked.
        introDialog = MomentInfoDialog(this).also { it.show() }
    }

    /**
     * UI forward event
     */
    fun onPlayDemoTrackBtnClick2() {
        // Disabled for the playlist and Spotify Tap. Otherwise it toggles a V2 preview of the
        // active soundscape, and without an active soundscape it only logs.
        if (true != playDemoEnabled.value) {
            return
        }

        viewModel?.activeSoundscapeLiveData?.value?.let { moment ->
            demoTrackRequested = true
            DebugLog.warn(
                TAG,
                "onPlayDemoTrackBtnClick() >>> $MOMENT_RELATE activeMoment: ${moment.name}"
            )
            previewSoundScapeV22(moment)
            return
        }

        DebugLog.warn(
            TAG,
            "onPlayDemoTrackBtnClick() >>> $MOMENT_RELATE missing active soundscape"
        )
    }

    /**
     * Routes through the V1 toggle, so tapping the moment already being previewed cancels the
     * preview.
     */
    fun onPreviewSoundscapeClick2(moment: EnumMoment?) {
        moment?.let {
            previewSoundScapeV12(it)
        } ?: DebugLog.warn(
            TAG,
            "onPreviewSoundscapeClick() >>> $MOMENT_RELATE missing active soundscape"
        )
    }

    /**
     * UI forward event
     */
    fun showAutoMomentOffDialog() {
        val device = device.value
        // Opens nothing when the device is unknown or auto-off is disabled for the active
        // soundscape, and replaces any open auto-off dialog.
        if (null == device || autoOffEnabled.value != true) {
            return
        }
        autoMomentOffDialog?.dismiss()
        val autoMomentOffDialog = AutoMomentOffDialog(device, this)
        autoMomentOffDialog.show()
        this.autoMomentOffDialog = autoMomentOffDialog
    }

    /**
     * UI forward event
     */
    fun navigateBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        val momentVM = viewModel
        // When the moment is not yet configured, back shows an exit dialog instead of leaving; the
        // dialog's onHide then finishes the activity.
        if (null != momentVM && momentVM.isMomentNotConfigured()) {
            exitDialog?.dismiss()
            val dialog = ActionDialog(this, object : MomentCallback {
                override fun onShow() {
                    super.onShow()
                }

                override fun onHide() {
                    finish()
                }
            })
            dialog.show()
            exitDialog = dialog
            return
        }

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Spotify tap manager gets the result first, and the default handling runs only when
        // the result was not handled there.
        if (!handleSpotifyResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun handleSpotifyResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Returns false when there is no view model or tap manager, which leaves the result to the
        // default handling.
        return viewModel?.getTapManager()?.onActivityResult(requestCode, resultCode, data) ?: false
    }
}
