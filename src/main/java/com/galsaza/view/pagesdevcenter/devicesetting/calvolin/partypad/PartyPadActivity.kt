/*
 * Shows the party pad presets for one device and lets the user switch the feature on or off, pick
 * a pad, or open a creation screen for a custom set. Every change is sent to the view model
 * through setDJPad. onCreate resolves the device and then parses the current pad into djPad. It
 * calls initView only after that, because initView reads djPad to set the switch, image, selection
 * and scroll position. djPad is replaced whenever a row is tapped or a custom set comes back from
 * the creation screen.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.command.one.bean.CustomizeSet
import com.quavorio.command.one.bean.DJPad
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.toIntegerListString
import com.zentalia.utils.ActivityBootstrap
import com.galsaza.utils.NavigationBarUtils
import app.util2.StatusBarUtil
import res.R

class PartyPadActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    companion object {
        private const val TAG = "PartyPad_Activity"
    }

    private val viewModel: PartyPadViewModel by viewModels()
    /**
     * The first read, in onCreate, runs loadDevice, which also stores the device in
     * viewModel.mainDev as a side effect.
     */
    private val deviceInfo: CombinedDevice? by lazy { loadDevice() }

    private var padImage: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var scrollView: NestedScrollView? = null
    private var contentLayout: ConstraintLayout? = null
    private var titleText: TextView? = null
    private var powerSwitch: Switch? = null
    private var adapter: PartyPadAdapter2? = null
    /**
     * The current pad state. It is seeded from the "key_cur_set" extra, and each selection or
     * returned custom set swaps in a new object.
     */
    private var djPad: DJPad? = null

    /**
     * Declared as a property initializer so the launcher is registered before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("key_customize_set")?.let {
                // The returned extra is parsed as a DJPad. The !! throws if parsing yields null.
                val customizeSet = GsonUtils.fromJson(it, DJPad::class.java)!!
                // The last index of the returned list is treated as the returned set's row. For
                // example, a list of 5 selects and scrolls to position 4.
                val dataList = viewModel.updatePartyPadList(customizeSet)
                val view =
                    recyclerView?.layoutManager?.findViewByPosition(dataList.size - 1)
                view?.let { scrollView?.smoothScrollTo(0, it.top) }
                adapter?.setSelectedPosition(dataList.size - 1)
                adapter?.notifyDataSetChanged()
                padImage?.setImageResource(R.drawable.ic_party_pad_custom)

                DebugLog.debug(TAG, "PartyPad set djPad: $customizeSet")
                djPad = customizeSet

                viewModel.setDJPad(customizeSet)
            }
            }
        }

    private fun initIntentData() {
        val curSetJson = intent.getStringExtra("key_cur_set")
        djPad = GsonUtils.fromJson(curSetJson, DJPad::class.java)
        DebugLog.debug(TAG, "initIntentData: $djPad")

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {

        padImage = findViewById(R.id.iv_pad_image)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        recyclerView = findViewById(R.id.rv_content)
        scrollView = findViewById(R.id.ns_scroll_view)
        contentLayout = findViewById(R.id.cl_layout)
        titleText = findViewById(R.id.tv_calvolin_on)
        powerSwitch = findViewById(R.id.switch_calvolin)
        powerSwitch?.setOnCheckedChangeListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Defaults must be added before partyPads is read. If partyPads is null, adapter stays
        // null and every later adapter call does nothing.
        viewModel.addDefaultPads()
        adapter = viewModel.partyPads?.let {
            PartyPadAdapter2(this, it)
        }
        recyclerView?.adapter = adapter

        // Set from the pad type further down and read later by the one-shot layout listener.
        var position = 0
        djPad?.let {
            DebugLog.debug(TAG, "PartyPad initView $it")
            // The switch, title and content only become visible when djPad has a status. Any
            // status other than "1" leaves the switch unchecked and the items unclickable, and
            // only "0" dims the list.
            it.status?.let { status ->
                val isOn = status == "1"
                when (status) {
                    "1" -> recyclerView?.alpha = 1f

                    "0" -> recyclerView?.alpha = 0.5f
                }
                // Setting isChecked here fires onCheckedChanged. Because the switch is not
                // pressed, that call only refreshes clickability.
                powerSwitch?.isChecked = isOn
                adapter?.setItemClickable(isOn)
                contentLayout?.visibility = View.VISIBLE
                powerSwitch?.visibility = View.VISIBLE
                titleText?.visibility = View.VISIBLE
            }

        }

        adapter?.setOnItemClickListener(object : PartyPadAdapter2.OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                partyPad: PartyPad,
                clickable: Boolean
            ) {
                if (clickable) {
                    when (view?.id) {
                        R.id.iv_control_add -> {
                            // The add icon opens the creation screen prefilled with this row's
                            // type and its three item values joined as an integer list string.
                            val intent = Intent(this@PartyPadActivity,
                                CreatePartyPadActivity::class.java)
                            val customizeSet = CustomizeSet()
                            partyPad?.let {
                                customizeSet.type = it.type
                                customizeSet.set =
                                    listOf(it.leftItem!!.value, it.centerItem!!.value,
                                        it.rightItem!!.value).toIntegerListString()
                            }
                            intent.putExtra("key_cur_set",
                                GsonUtils.toJson(customizeSet))
                            resultLauncher.launch(intent)
                        }

                        else -> {
                            // Type "1" and type "100" have their own images, and every other type
                            // shows the preset image. The initial setup below uses the same
                            // mapping.
                            partyPad?.type?.let {
                                when (it) {
                                    "1" -> {
                                        padImage?.setImageResource(R.drawable.ic_party_pad_type_1)
                                    }

                                    "100" ->  {
                                        padImage?.setImageResource(R.drawable.ic_party_pad_custom)
                                    }
                                    else -> {
                                        padImage?.setImageResource(R.drawable.ic_party_pad_preset)
                                    }
                                }
                            }

                            adapter?.setSelectedPosition(position)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    // This runs for both branches, including the add icon, so the tapped row
                    // becomes the active pad immediately with status "1".
                    partyPad?.let {
                        val pad = DJPad()
                        pad.type = it.type
                        pad.status = "1"
                        pad.curSet =
                            listOf(it.leftItem?.value!!, it.centerItem?.value!!,
                                it.rightItem?.value!!).toIntegerListString()
                        // the new selection keeps the custom sets of the current pad
                        pad.customizeSet = djPad?.customizeSet!!
                        djPad = pad

                        DebugLog.debug(TAG, "PartyPad set djPad:$pad")

                        viewModel.setDJPad(pad)
                    }
                }
            }

            // Opens the creation screen with no "key_cur_set" extra, so it starts without a
            // prefilled set.
            override fun onCreateClick(clickable: Boolean) {
                if (clickable) {
                    val intent = Intent(this@PartyPadActivity,
                        CreatePartyPadActivity::class.java)
                    resultLauncher.launch(intent)
                }
            }

        })

        djPad?.let { pad ->
            pad.type?.let { type ->
                when (type) {
                    "1" -> {
                        padImage?.setImageResource(R.drawable.ic_party_pad_type_1)
                    }

                    "100" ->  {
                        padImage?.setImageResource(R.drawable.ic_party_pad_custom)
                    }
                    else -> {
                        padImage?.setImageResource(R.drawable.ic_party_pad_preset)
                    }
                }
                // This sets the list contents and the selected type before the initial
                // notifyDataSetChanged at the end of initView.
                val dataList = viewModel.updatePartyPadList(pad)
                viewModel.updateSelect(type)
                type.toIntOrNull()?.let {
                    // Types of 100 or more map to the last row, so a list of 6 gives 5. Other
                    // types map to type minus one, so "3" gives 2 and "1" gives 0. A null list
                    // gives 0. A type that is not numeric leaves position at 0.
                    position =
                        if (it >= "100".toInt()) (dataList?.size ?: 1) - 1 else it - 1

                }

                // Row views exist only after layout, so the scroll waits for the first global
                // layout. The listener removes itself so it runs once.
                val observer = recyclerView?.viewTreeObserver
                observer?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        djPad?.let { dad ->
                            dad.status?.let { status ->
                                if (status == "1" && position != 0) {
                                    val view =
                                        recyclerView?.layoutManager?.findViewByPosition(position)
                                    view?.let {
                                        val top = view.top
                                        scrollView?.smoothScrollTo(0, top)
                                    }
                                }
                            }
                        }

                    }
                })
            }
        }

        // Rebinds all rows after the selection and clickability changes above.
        adapter?.notifyDataSetChanged()

    }

    private fun loadDevice(): CombinedDevice? {
        // The !! throws if the "uuid" extra is missing. A uuid with no matching device makes this
        // return null, and onCreate then finishes.
        val uuid = intent.getStringExtra("uuid")!!
        return DeviceStore.findCombinedOrNull(uuid)?.also { viewModel.mainDev = it }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed separates user toggles from the programmatic isChecked in initView. Only a
        // user toggle changes djPad's status and sends it to the view model. Clickability is
        // refreshed either way.
        if (buttonView.isPressed) {
            if (isChecked) {
                djPad?.status = "1"
                recyclerView?.alpha = 1f
            } else {
                djPad?.status = "0"
                recyclerView?.alpha = 0.5f
            }
            djPad?.let {
                viewModel.setDJPad(it)
            }
        }
        adapter?.setItemClickable(isChecked)
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bootstrap and immersive status bar styling are applied before super.onCreate.
        ActivityBootstrap.prepare(this)
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // The activity finishes before any layout is inflated when no device is found, so initView
        // never runs without a device.
        if (deviceInfo == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_party_pad)
        initIntentData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the navigation bar color is also restored after returning
        // from the creation screen.
        NavigationBarUtils.setNavigationBarColor(this)
    }
}
