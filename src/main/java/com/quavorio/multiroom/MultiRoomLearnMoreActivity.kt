/*
 * Runs a five-page walkthrough in a ViewPager2 of icons, with a title and either caption text or
 * numbered step rows that change with the selected page, plus a Google Cast enable panel. onCreate
 * closes the screen when the intent yields no device; otherwise it inflates the binding, wires the
 * pager in initViews, asks the device for its cast permission status in fetchData, and starts
 * observeState. The pager callback and the fetch coroutine both write to pageState, each copying
 * the pair and changing only its own half, and the observer shows the panel only for a disabled
 * permission on the first page.
 */
package com.quavorio.multiroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.connect.CommandMappingRequest
import com.quavorio.connect.syncCmdSession
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.hkone.DisplayUtil
import com.quavorio.hkone.HMPagerIndicator
import com.quavorio.log.DebugLog2
import com.galsaza.utils.AppLauncher
import com.galsaza.utils.NavigationBarUtils
import app.databinding.ViewPagerLayoutBinding
import app.thread.AppDispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import res.R
import app.util2.StatusBarUtil
import app.click.setGone
import app.click.setVisible
/**
 * Serves as the back button's click listener and as the pager adapter's item click listener.
 */
class MultiRoomLearnMoreActivity : AppCompatActivity(), View.OnClickListener, IconListAdapter.OnItemClickListener {

    private var backButton: ImageView? = null
    private var iconOne: ImageView? = null
    private var iconTwo: ImageView? = null
    private var iconThree: ImageView? = null
    private var pager: ViewPager2? = null
    private var pagerIndicator: HMPagerIndicator? = null
    private var titleText: TextView? = null
    private var bodyTextOne: TextView? = null
    private var bodyTextTwo: TextView? = null
    private var bodyTextThree: TextView? = null
    private var pagerAdapter: IconListAdapter? = null
    /**
     * Set on every page change, true only at the final index (4 with five icons).
     */
    private var lastPageReached = false
    private var layoutFirstPage: LinearLayout? = null
    private var layoutSecondPage: LinearLayout? = null
    private var captionOne: TextView? = null
    private var captionTwo: TextView? = null
    private var layoutStepOne: ConstraintLayout? = null
    private var layoutStepTwo: ConstraintLayout? = null
    private var layoutStepThree: ConstraintLayout? = null
    private var actionText: TextView? = null

    /**
     * Inflated once; findViewById in initViews only finds these views after setContentView has
     * attached binding.root.
     */
    private val binding by lazy {
        ViewPagerLayoutBinding.inflate(layoutInflater)
    }
    /**
     * Read first in onCreate, where a null result finishes the activity before any view work.
     */
    private val device by lazy {
        findOneDeviceFromIntent()
    }

    // first: Google Cast permission enabled, second: current page
    private val pageState = MutableLiveData(Pair(false, 0))

    /**
     * Indexed by pager position in showPage, so it must hold at least as many entries as
     * pageIcons, which sets the page count.
     */
    private val pageTitles = ArrayList<Int>().apply {
        add(R.string.learn_more_page1_title)
        add(R.string.learn_more_page2_title)
        add(R.string.learn_more_page3_title)
        add(R.string.learn_more_page4_title)
        add(R.string.learn_more_page5_title)
    }
    /**
     * Drives both the adapter's pages and the indicator's total, giving positions 0 to 4.
     */
    private val pageIcons = ArrayList<Int>().apply {
        add(R.drawable.learn_more_page1_image)
        add(R.drawable.learn_more_page2_image)
        add(R.drawable.learn_more_page3_image)
        add(R.drawable.learn_more_page4_image)
        add(R.drawable.learn_more_page5_image)
    }


    /**
     * Must run after setContentView; it puts the screen into the same state showPage(0) would
     * before any page callback fires.
     */
    private fun initViews() {
        backButton = findViewById(R.id.iv_back)
        pager = findViewById(R.id.view_pager)
        pagerIndicator = findViewById(R.id.pager_indicator)
        actionText = findViewById(R.id.tv_header)
        actionText?.text = getString(R.string.learn_more_header)
        titleText = findViewById(R.id.tv_page_title)
        bodyTextOne = findViewById(R.id.tv_step1)
        bodyTextTwo = findViewById(R.id.tv_step2)
        bodyTextThree = findViewById(R.id.tv_step3)
        captionOne = findViewById(R.id.tv_caption1)
        captionTwo = findViewById(R.id.tv_caption2)
        layoutStepOne = findViewById(R.id.cl_step1)
        layoutStepTwo = findViewById(R.id.cl_step2)
        layoutStepThree = findViewById(R.id.cl_step3)
        iconOne = findViewById(R.id.iv_step1)
        iconTwo = findViewById(R.id.iv_step2)
        iconThree = findViewById(R.id.iv_step3)

        layoutFirstPage = findViewById(R.id.ll_first_page)
        layoutSecondPage = findViewById(R.id.ll_second_page)

        // Mirrors case 0 of showPage so the first frame already shows page one's captions.
        layoutFirstPage?.visibility = View.VISIBLE
        layoutSecondPage?.visibility = View.GONE
        captionOne?.visibility = View.VISIBLE
        captionTwo?.visibility = View.VISIBLE
        captionOne?.text = getString(R.string.learn_more_page1_caption1)
        captionTwo?.text = getString(R.string.learn_more_page1_caption2)

        titleText?.text = getString(pageTitles[0])
        // The step rows belong to the second layout and are only made visible from page index 2
        // on.
        layoutStepOne?.visibility = View.GONE
        layoutStepTwo?.visibility = View.GONE
        layoutStepThree?.visibility = View.GONE
        backButton?.setOnClickListener(this)
        pagerIndicator?.setTotalIndex(pageIcons.size)
        pagerAdapter = IconListAdapter(this, pageIcons)
        pagerAdapter?.setOnItemClickListener(this)
        pager?.apply {
            // ViewPager2's first child is its internal RecyclerView; 24dp side padding with
            // clipToPadding off lets neighbouring pages peek in, and the same value is used as the
            // page margin below.
            val recyclerView = this.getChildAt(0) as RecyclerView
            val padding = DisplayUtil.dpToPx(this@MultiRoomLearnMoreActivity, 24f)
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.clipToPadding = false
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            // The later assignment wins, keeping two pages on each side laid out.
            offscreenPageLimit = 2
            setClipChildren(false)
            clipToPadding = false
            setPageTransformer(MarginPageTransformer(padding))
            adapter = pagerAdapter
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With five icons this is true only for position 4.
                    lastPageReached =
                        position == pageIcons.size - 1
                    super.onPageSelected(position)
                    showPage(position)
                    // copy keeps the permission flag and replaces only the page, which makes the
                    // observer re-check whether the cast panel belongs on this page; the !! relies
                    // on pageState having been created with a value.
                    pageState.value = pageState.value!!.copy(second = position)
                }
            })
        }
    }

    /**
     * Updates the indicator and title, then switches layouts: indices 0 and 1 use the caption
     * layout, 2 to 4 the step layout. Each case sets every view it relies on, so moving backwards
     * restores rows an earlier page hid, e.g. page 3 hides step three and page 4 shows it again.
     */
    private fun showPage(position: Int) {
        pagerIndicator?.setCurrentIndex(position)
        titleText?.text = getString(pageTitles[position])
        when (position) {
            0 -> {
                layoutFirstPage?.visibility = View.VISIBLE
                layoutSecondPage?.visibility = View.GONE
                captionOne?.visibility = View.VISIBLE
                captionTwo?.visibility = View.VISIBLE
                captionOne?.text = getString(R.string.learn_more_page1_caption1)
                captionTwo?.text = getString(R.string.learn_more_page1_caption2)
            }

            1 -> {
                layoutFirstPage?.visibility = View.VISIBLE
                layoutSecondPage?.visibility = View.GONE
                captionOne?.visibility = View.VISIBLE
                captionTwo?.visibility = View.GONE
                captionOne?.text = getString(R.string.learn_more_page2_caption1)
            }

            2 -> {
                layoutFirstPage?.visibility = View.GONE
                layoutSecondPage?.visibility = View.VISIBLE
                layoutStepOne?.visibility = View.VISIBLE
                layoutStepTwo?.visibility = View.VISIBLE
                layoutStepThree?.visibility = View.VISIBLE
                bodyTextOne?.text = getString(R.string.learn_more_page3_step1)
                bodyTextTwo?.text = getString(R.string.learn_more_page3_step2)
                bodyTextThree?.text = getString(R.string.learn_more_page3_step3)
            }

            3 -> {
                layoutFirstPage?.visibility = View.GONE
                layoutSecondPage?.visibility = View.VISIBLE
                layoutStepOne?.visibility = View.VISIBLE
                layoutStepTwo?.visibility = View.VISIBLE
                layoutStepThree?.visibility = View.GONE
                bodyTextOne?.text = getString(R.string.learn_more_page4_step1)
                bodyTextTwo?.text = getString(R.string.learn_more_page4_step2)
            }

            4 -> {
                layoutFirstPage?.visibility = View.GONE
                layoutSecondPage?.visibility = View.VISIBLE
                layoutStepOne?.visibility = View.VISIBLE
                layoutStepTwo?.visibility = View.VISIBLE
                layoutStepThree?.visibility = View.VISIBLE
                bodyTextOne?.text = getString(R.string.learn_more_page5_step1)
                bodyTextTwo?.text = getString(R.string.learn_more_page5_step2)
                bodyTextThree?.text = getString(R.string.learn_more_page5_step3)
            }

            else -> {
                layoutFirstPage?.visibility = View.GONE
                layoutSecondPage?.visibility = View.GONE
            }
        }
    }


    /**
     * Runs in lifecycleScope, so the request is cancelled with the activity. Wi-Fi is used when
     * the command has a Wi-Fi form and the device is online; otherwise Bluetooth when the command
     * has a BLE code and the device is bonded; otherwise it only logs and response stays null.
     */
    private fun fetchData() {
        lifecycleScope.launch {
            runCatching {
                val device: CombinedDevice? = this@MultiRoomLearnMoreActivity.device
                var response: C4aPermissionStatusResponse? = null
                device?.let {
                    val command = EnumCommandMapping.GET_C4A_PERMISSION_STATUS
                    if (!TextUtils.isEmpty(command.wifiCmd) && it.isWiFiOnline()) {
                        // Handed to the listener; the await below suspends until this deferred is
                        // completed.
                        val deferred = CompletableDeferred<Any?>()
                        val listener = FetchDataCallback(
                            command,
                            it,
                            deferred
                        )
                        // Registered before the command is sent so an early reply is not lost, and
                        // removed in finally on success, timeout or cancellation alike.
                        it.addListener(listener)
                        try {
                            it.getWiFiSession()?.sendRawCommand(
                                command.wifiCmd,
                                null,
                                null
                            )
                            // A reply of another type fails this cast, and the exception is caught
                            // by runCatching.
                            response =
                                    Tools.repeatWithTimeout(0, 15000L) { deferred.await() } as C4aPermissionStatusResponse?
                        } finally {
                            it.removeListener(
                                listener
                            )
                        }
                    } else if (command.bleCmd == -1 || !it.isBtBonded()) {
                        DebugLog2.log("OneExtsTag") { "syncCmd: no usable session for device $it" }
                    } else {
                        val cmd = CommandMappingRequest(command, null, null)
                        val deferred = CompletableDeferred<Any?>()
                        val listener = FetchDataDeviceListener(
                            command,
                            it,
                            deferred
                        )
                        it.addListener(listener)
                        try {
                            // The new scope inherits the launching coroutine's Job, so the send
                            // runs as a child alongside the await and is cancelled with it.
                            CoroutineScope(kotlin.coroutines.coroutineContext).launch { it.syncCmdSession(cmd) }
                            response =
                                    Tools.repeatWithTimeout(0, 15000L) { deferred.await() } as C4aPermissionStatusResponse?
                        } finally {
                            it.removeListener(listener)
                        }
                    }
                }
                // When no response was obtained the !! throws; onFailure catches it, leaving first
                // false so page 0 keeps showing the cast panel.
                val enable = response?.getEnable()!!
                // lifecycleScope runs on the main thread, so value can be set directly.
                pageState.value = pageState.value!!.copy(first = enable)
            }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }


    /**
     * Tied to the activity lifecycle, and it fires at once with the initial (false, 0). Example:
     * (false, 0) shows the panel; (true, 0) or (false, 2) hides it. The click listener is
     * reassigned on each visible emission.
     */
    private fun observeState() {
        pageState.observe(this) {
            if (!it.first && it.second == 0) {
                binding.clGoogleCast.setVisible()
                binding.btnEnableGoogleCast.setOnClickListener { onEnableGoogleCast() }
            } else {
                binding.clGoogleCast.setGone()
            }
        }
    }

    /**
     * Does nothing without a device; otherwise starts the cast portal flow on the main dispatcher,
     * tagged with this screen's TAG.
     */
    private fun onEnableGoogleCast() {
        val p = device ?: return
        lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            GooglePortalHelper.portalCast(p, this@MultiRoomLearnMoreActivity, TAG)
        }
    }

    /**
     * Only taps on the item's open-Google-Home view act, opening that app by its package name.
     */
    override fun onItemClick(view: View, position: Int) {
        if (view.id == R.id.tv_open_google_home) {
            AppLauncher.openApp(this, "com.google.android.apps.chromecast.app")
        }
    }

    /**
     * Ends the screen using the exit transition.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_back) {
            finishAfterTransition()
        }
    }

    /**
     * The device check runs before any inflation; observeState is started last, after the pager
     * and fetch are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isAnyOneDiscovered = device
        if (isAnyOneDiscovered == null) {
            finish()
            return
        }

        StatusBarUtil.applyImmersiveStyle(this@MultiRoomLearnMoreActivity)
        setContentView(binding.root)
        initViews()
        fetchData()
        observeState()
    }


    /**
     * Reapplied on every resume.
     */
    override fun onResume() {
        super.onResume()
        NavigationBarUtils.setNavigationBarColor(this)
    }

    companion object {
        /**
         * Passed to the cast portal call as its tag.
         */
        val TAG: String = MultiRoomLearnMoreActivity::class.java.simpleName
    }
}
