/*
 * Shows three settings rows for the device named in the launching intent (party pad, light show
 * and moment), plus a panel image whose tap areas go through the same click handler as the rows.
 * onCreate builds placeholder rows, and onResume asks the device for its DJ pad, light show button
 * and smart button settings in one coroutine, rewriting the row subtitles as each answer arrives.
 * The light show screen returns a summary string that replaces that row's subtitle. Rows are
 * addressed by fixed positions 0, 1 and 2, which come from the order in which populateSettingItems
 * adds them.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MultiTapBinding
import app.ids.R
import app.ids.ResourceIds
import app.util2.StatusBarUtil
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.connect.syncGetDJPad
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.connect.syncGetSmartBtnConfigWithTimeout
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.log.DebugLog
import com.quavorio.moment.EnumMoment
import com.quavorio.moment.MomentActivity
import com.quavorio.toIntegerListString
import com.quavorio.widget.MultiTapPointImageView
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad.PartyPadActivity
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad.PartyPadFactory
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import contract.IntentActivityResultContract
import kotlinx.coroutines.launch

class TopPanelActivity : AppCompatActivity() {
    /**
     * Local copy of the party pad settings. It starts as type "1" with the type-1 preset, onResume
     * merges device values into it, and it is sent as JSON to the party pad screen.
     */
    private var djPad: DJPad? = null

    /**
     * Insertion order fixes the positions: 0 is party pad, 1 is light show, 2 is moment. The
     * result callback, the row click handler and the tap listener all depend on these indices.
     */
    private val settingItems = mutableListOf<ContentSettingItem>()

    private var adapter: SettingItemAdapter? = null

    /**
     * These three objects are the same instances added to settingItems, so changing their fields
     * and then notifying the adapter updates the visible rows.
     */
    private var partyPadItem = ContentSettingItem()
    private var lightShowItem = ContentSettingItem()
    private var momentItem = ContentSettingItem()

    private val device by lazy { findOneDeviceFromIntent() }

    /**
     * Six localized top-switch names; index i of a light show value list maps to name i.
     */
    private var settingNames: List<String>? = null
    /**
     * Numbers parsed from the device's curSet in onResume; describeType reads them only for type
     * "100".
     */
    private var selectedValues: List<Int> = mutableListOf()

    private val binding by lazy { MultiTapBinding.inflate(layoutInflater) }
    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(IntentActivityResultContract()) { result ->
        if (result.resultCode == RESULT_OK) {
            // The light show screen returns its summary as the "select_list" extra, which is
            // written straight into row 1's subtitle; a missing extra sets the subtitle to null.
            val selectList = result.data?.getStringExtra("select_list")
            settingItems[1].sub_desc = selectList
            adapter?.notifyItemChanged(1, ResourceIds.tv_sub_desc)
        }
    }

    companion object;

    /**
     * Applies the app language to the base context before super, so this activity's resources
     * resolve in that language; the same context is also stored on the application.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            val context = LocaleLanConfigUtil.changeAppLan(newBase)
            ZentaliaApplication.instance.appContext = context
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive status bar style is applied before super.onCreate.
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // Without a device the activity finishes before any content view is set, so later code
        // that dereferences device runs only when one was found.
        if (device == null) {
            finish()
            return
        } else {
            setContentView(binding.root)
            // Must be filled before populateSettingItems, because the initial light show subtitle
            // joins these names.
            settingNames = listOf(
                getString(R.string.MultiTap_HardKey_Top_sw1),
                getString(R.string.MultiTap_HardKey_Top_sw2),
                getString(R.string.MultiTap_HardKey_Top_sw3),
                getString(R.string.MultiTap_HardKey_Top_sw4),
                getString(R.string.MultiTap_HardKey_Top_sw5),
                getString(R.string.MultiTap_HardKey_Top_sw6)
            )

            // setupViews creates the adapter over settingItems first, so the rows added afterwards
            // appear once populateSettingItems notifies the adapter.
            setupViews()
            populateSettingItems()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun populateSettingItems() {
        // Default pad of type "1" with the type-1 preset, so the party pad screen has data even
        // before the device answers or when its query fails.
        DJPad().apply {
            this.type = "1"
            this@TopPanelActivity.djPad = this
            this.curSet = PartyPadFactory.type1Values.toIntegerListString()
        }
        // Starts as OPTION_2 with the "selected 0" text; onResume switches it to OPTION_1 with a
        // preset name when the device reports status "1".
        partyPadItem.apply {
            title = getString(R.string.MultiTap_HardKey_Party_Mode)
            sub_desc = getString(R.string.MultiTap_HardKey_selected_0)
            strBGName = "0"
            bvisibleMore = true
            icon_name = "icon_feature_party_pad"
            icon_more_name = "component_svg_icon_arrow_forward_square"
            bEnableClick = true
            item_type = SETTING_ITEM_TYPE.OPTION_2
        }.also { settingItems.add(it) }
        lightShowItem.apply {
            title = getString(R.string.MultiTap_HardKey_Light_Mode)
            // Until the device config arrives, the subtitle lists all six switch names.
            sub_desc = settingNames?.joinToString(" , ") { it }
            strBGName = "0"
            bvisibleMore = true
            icon_name = "icon_feature_light_show"
            icon_more_name = "component_svg_icon_arrow_forward_square"
            bEnableClick = true
            item_type = SETTING_ITEM_TYPE.OPTION_1
        }.also { settingItems.add(it) }

        momentItem.apply {
            title = getString(R.string.MultiTap_HardKey_Moment_Mode)
            sub_desc = getString(R.string.MultiTap_HardKey_none)
            strBGName = "0"
            bvisibleMore = true
            icon_name = "icon_feature_moment"
            icon_more_name = "component_svg_icon_arrow_forward_square"
            bEnableClick = true
            item_type = SETTING_ITEM_TYPE.OPTION_1
        }.also { settingItems.add(it) }
        adapter?.notifyDataSetChanged()
    }

    private fun setupViews() {
        binding.checkingIncluded
            .ivBack
            .setOnClickListener { finish() }
        binding.checkingIncluded
            .tvTitle
            .text = getString(R.string.title_activity_top_panel)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = SettingItemAdapter(this, settingItems)
            .also {
                it.setOnItemClickListener(object : SettingItemAdapter.OnItemClickListener {
                    override fun onItemClick(
                        pos: Int,
                        bEnableClick: Boolean
                    ) {
                        // Positions 0 and 1 open their screens only when bEnableClick is true;
                        // position 2 opens MomentActivity whatever the flag is.
                        when (pos) {
                            0 -> { //party pad mode
                                if (bEnableClick) {
                                    val intent = Intent(
                                        this@TopPanelActivity,
                                        PartyPadActivity::class.java
                                    )
                                    intent.putExtra("uuid", device!!.uuid)
                                    // Sends djPad as it stands after the latest onResume merge, or
                                    // the type-1 default if no merge has happened.
                                    intent.putExtra("key_cur_set", GsonUtils.toJson(djPad))
                                    startActivity(intent)
                                }
                            }

                            1 -> { //light show mode
                                if (bEnableClick) {
                                    val intent = Intent(
                                        this@TopPanelActivity,
                                        LightShowKnobActivity::class.java
                                    )
                                    intent.putExtra("uuid", device!!.uuid)
                                    // Launched through resultLauncher so that the returned
                                    // selection can update row 1.
                                    resultLauncher.launch(intent)
                                }
                            }

                            2 -> { //moment mode
                                MomentActivity.start(this@TopPanelActivity, device)
                            }
                        }
                    }
                })
            }
        binding.recyclerView.adapter = adapter

        // Tap areas are placed relative to the panel image; each square is sized from the image width
        fun setupMultiTapRect(imageView: MultiTapPointImageView) {
            val partyPadLeft = imageView.width * 0.52f
            val partyPadTop = imageView.height * 0.29f
            val partyPadSize = imageView.width * 0.11f
            val keyPartyPad = "partyPad" to RectF().apply {
                left = partyPadLeft
                top = partyPadTop
                right = partyPadLeft + partyPadSize
                bottom = partyPadTop + partyPadSize
            }
            imageView.tapRects[keyPartyPad.first] = keyPartyPad.second

            val lightShowLeft = imageView.width * 0.25f
            val lightShowTop = imageView.height * 0.45f
            val lightShowSize = imageView.width * 0.11f
            val keyLightShow = "lightShow" to RectF().apply {
                left = lightShowLeft
                top = lightShowTop
                right = lightShowLeft + lightShowSize
                bottom = lightShowTop + lightShowSize
            }
            imageView.tapRects[keyLightShow.first] = keyLightShow.second

            val momentLeft = imageView.width * 0.48f
            val momentTop = imageView.height * 0.43f
            val momentSize = imageView.width * 0.07f
            val keyMoment = "moment" to RectF().apply {
                left = momentLeft
                top = momentTop
                right = momentLeft + momentSize
                bottom = momentTop + momentSize
            }
            imageView.tapRects[keyMoment.first] = keyMoment.second

            // Forwards each tap to the adapter's row listener with that row's current
            // bEnableClick, so image taps behave exactly like row taps; unknown keys are ignored.
            imageView.setMultiTapListener { tapKey ->
                when (tapKey) {
                    keyPartyPad.first -> {
                        adapter?.clickListener?.onItemClick(
                            0,
                            partyPadItem.bEnableClick
                        )
                    }

                    keyLightShow.first -> {
                        adapter?.clickListener?.onItemClick(
                            1,
                            lightShowItem.bEnableClick
                        )
                    }

                    keyMoment.first -> {
                        adapter?.clickListener?.onItemClick(
                            2,
                            momentItem.bEnableClick
                        )
                    }

                    else -> {}
                }
            }
        }

        // The rectangles need the measured width and height. If the view is already laid out with
        // no layout pending, they are computed now. Otherwise they wait for the next layout
        // change, and the listener removes itself so the areas are computed only once.
        // postInvalidate then redraws the view with them.
        if (binding.mtpivPanel.isLaidOut && !binding.mtpivPanel.isLayoutRequested) {
            setupMultiTapRect(binding.mtpivPanel)
            binding.mtpivPanel.postInvalidate()
        } else {
            binding.mtpivPanel.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    setupMultiTapRect(v as MultiTapPointImageView)
                    v.postInvalidate()
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        NavigationBarUtils.setNavigationBarColor(this)
        // The three device queries run one after another in lifecycleScope. Each one logs when it
        // gets no result, and the next query still runs.
        lifecycleScope.launch {
            val djPadResult = device?.syncGetDJPad()
            if (djPadResult == null) {
                DebugLog.debug("TopPanel_Activity", "getDJPad onFailure")
            } else {
                DebugLog.debug("TopPanel_Activity", "getDJPad fromJson onSuccess: $djPadResult")
                val type = djPadResult.type
                val curSet = djPadResult.curSet
                var valueList: ArrayList<Int> = arrayListOf()

                // customizeSet and status are copied whenever the query succeeds; the rest of the
                // merge happens only when the device reports a type.
                djPad?.customizeSet = djPadResult.customizeSet
                djPad?.status = djPadResult.status
                type?.let { _type ->
                    djPad?.type = _type
                    // Extracts every run of digits in order; for example, "[3, 7, 12]" gives [3,
                    // 7, 12]. When curSet is null, the type-1 preset is used instead.
                    curSet?.let {
                        val regex = Regex("\\d+")
                        val matches = regex.findAll(it)
                        for (match in matches) {
                            valueList.add(match.value.toInt())
                        }
                    } ?: run {
                        valueList = PartyPadFactory.type1Values as ArrayList<Int>
                    }

                    // For types "1" to "4", curSet is reset to that preset whatever the device
                    // sent. For "100", the parsed values are used. For any other type, curSet is
                    // left unchanged.
                    when (_type) {
                        "1" -> djPad?.curSet =
                            PartyPadFactory.type1Values.toIntegerListString()

                        "2" -> djPad?.curSet =
                            PartyPadFactory.type2Values.toIntegerListString()

                        "3" -> djPad?.curSet =
                            PartyPadFactory.type3Values.toIntegerListString()

                        "4" -> djPad?.curSet =
                            PartyPadFactory.type4Values.toIntegerListString()

                        "100" -> djPad?.curSet = valueList.toIntegerListString()
                    }
                    // Stored before describeType is called, because the type "100" label is built
                    // from these values.
                    selectedValues = valueList
                    val subName = describeType(_type)
                    // Status "1" shows the preset name with the OPTION_1 style; any other status
                    // shows the "selected 0" text with OPTION_2.
                    if (djPadResult.status == "1") {
                        partyPadItem.apply {
                            sub_desc = subName
                            item_type = SETTING_ITEM_TYPE.OPTION_1
                        }
                    } else {
                        partyPadItem.apply {
                            sub_desc = getString(R.string.MultiTap_HardKey_selected_0)
                            item_type = SETTING_ITEM_TYPE.OPTION_2
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }

            // Asks for the "Light Show Button" config with subtype "All". The returned string's
            // digit runs become per-switch values; for example, "1,0,1,0,0,0" becomes [1, 0, 1, 0,
            // 0, 0], which names sw1 and sw3.
            val generalConfigResponse = device?.syncGetGeneralConfig(
                GeneralConfigType(
                    type = "Light Show Button", subType = "All"
                )
            )
            val lightShowValue = generalConfigResponse?.getValueAsString()
            if (lightShowValue == null) {
                DebugLog.debug("TopPanel_Activity", "get LightShowButton onFailure")
            } else {
                val valueList = arrayListOf<Int>()
                val regex = Regex("\\d+")
                val matches = regex.findAll(lightShowValue)
                for (match in matches) {
                    valueList.add(match.value.toInt())
                }
                lightShowItem.sub_desc = describeLightShowValues(valueList)
                DebugLog.debug(
                    "TopPanel_Activity",
                    "getGeneralConfig LightShow valueList: $valueList"
                )
                adapter?.notifyDataSetChanged()
            }

            val smartBtnConfig = device?.syncGetSmartBtnConfigWithTimeout("GetSmartBtnConfig")
            // The result is Unit when a known moment's name was shown. It is null if the config,
            // the soundscape, its id or the EnumMoment lookup comes back null.
            val momentUpdated =
                smartBtnConfig?.soundscape?.activeSoundscapeId?.toInt()?.let { num ->
                    EnumMoment.fromId(num)?.let { enumMoment ->
                        momentItem.sub_desc = getString(enumMoment.displayNameStringRes)
                        adapter?.notifyDataSetChanged()
                    }
                }
            if (momentUpdated == null) DebugLog.error(
                "TopPanel_Activity",
                "get GetSmartBtnConfig onFailure"
            )
        }
        // Runs as soon as the coroutine is launched, without waiting for any of the device
        // queries.
        notifyDataChanged()
    }

    /**
     * Maps each nonzero position to its switch name; positions beyond the names list are skipped,
     * and an empty or all-zero list yields an empty string.
     */
    private fun describeLightShowValues(valueList: ArrayList<Int>): String {
        val results = arrayListOf<String>()
        for (index in valueList.indices) {
            if (valueList[index] != 0) {
                settingNames?.getOrNull(index)?.let {
                    results.add(it)
                }
            }
        }
        return results.joinToString(" , ")
    }


    /**
     * Types "1" to "4" give fixed preset names. Type "100" maps each entry of selectedValues
     * through labelMap in order, skipping values with no label. Any other type yields an empty
     * string.
     */
    private fun describeType(type: String) = when (type) {
        "1" -> {
            getString(R.string.MultiTap_HardKey_Party_Preset_1)
        }

        "2" -> {
            getString(R.string.MultiTap_HardKey_Party_Preset_2)
        }

        "3" -> {
            getString(R.string.MultiTap_HardKey_Party_Preset_3)
        }

        "4" -> {
            getString(R.string.MultiTap_HardKey_Party_Preset_4)
        }

        else -> {
            val valueList = if (type == "100") selectedValues else mutableListOf()

            val results: MutableList<String> = mutableListOf()
            for (index in valueList.indices) {
                PartyPadFactory.labelMap[valueList[index]]?.let {
                    results.add(it)
                }
            }
            results.joinToString(" , ")
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataChanged() {

    }
}
