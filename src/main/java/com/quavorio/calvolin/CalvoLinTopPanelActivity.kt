/*
 * Settings screen for one CalvoLin device, which is resolved lazily from the launching intent and
 * closes the screen at once when absent. onCreate builds the views and adapter first, then fills
 * the list from buttonInfo; onResume asks the device for fresh light info each time and then
 * rewrites the Light Show item's subtitle from the supported, active patterns. Taps map the
 * adapter position back to a ButtonInfo through buildButtonInfos, so list order and click handling
 * share one source.
 */
package com.quavorio.calvolin

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.connect.haveAlias
import com.quavorio.connect.syncGetLightInfoWithTimeout
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.buildFirmwareKey
import com.quavorio.getDeviceKind
import com.quavorio.getLightPatterns
import com.quavorio.hkone.ImageLoader
import com.quavorio.calvolin.lightshow.LightShowProvider
import com.quavorio.calvolin.lightshow.CalvoLinLightShowKnobActivity
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SettingItemAdapter
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import app.databinding.ListPanelBinding
import kotlinx.coroutines.launch
import logging.AppLogger
import app.util.DrawableTextUtils
import app.util2.StatusBarUtil

/**
 * Settings panel for the CalvoLin device named in the launching intent. It holds at most one
 * button, Light Show, which is shown only when the device passes haveAlias().
 */
class CalvoLinTopPanelActivity : AppCompatActivity() {

    enum class ButtonType {
        LightShow
    }

    data class ButtonInfo(val type: ButtonType, val info: ContentSettingItem)

    companion object {

        val TAG = CalvoLinTopPanelActivity::class.java.simpleName

    }

    /**
     * Created in setupViews; stays null until then, which is why refreshTopPanel must run after
     * setupViews.
     */
    private var topPanelAdapter: SettingItemAdapter? = null
    /**
     * Set only by initLightShow when the device passes haveAlias; null means the list is empty.
     */
    private var buttonInfo: ButtonInfo? = null

    /**
     * Holds the same ContentSettingItem instances as buttonInfo, so changing sub_desc on
     * buttonInfo changes what the adapter draws.
     */
    private var settingItems: List<ContentSettingItem> = emptyList()

    private val binding by lazy {
        ListPanelBinding.inflate(layoutInflater)
    }

    private val devLocal by lazy {
        findCalvoLinFromIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // Without a device nothing else can work, so the screen finishes before any layout is set.
        if (devLocal == null) {
            finish();return
        }
        setContentView(binding.root)
        setupViews()
        refreshTopPanel()
    }

    /**
     * Runs on every return to the screen, so the Light Show subtitle reflects the device's current
     * light settings.
     */
    override fun onResume() {
        super.onResume()
        syncLightInfo()
        NavigationBarUtils.setNavigationBarColor(this)
    }

    /**
     * Builds the comma-separated Light Show subtitle from the device's supported patterns minus
     * CUSTOM and minus inactive ones.
     */
    private fun parseLightShowButtonInfo(): String {

        // If the device reports no light settings, the private getLightPatterns below supplies the
        // list, or an empty one when there is no device.
        val supportLightPatterns = devLocal?.lightSettings?.supportLightPatterns ?: getLightPatterns()
        val excludeLightPatterns = devLocal?.lightSettings?.inActivePatterns ?: emptyList()

        val filteredList = supportLightPatterns
            .filter { it != EnumLightPattern.CUSTOM }
            .filter { it !in excludeLightPatterns }

        // A pattern without a title resource becomes an empty entry; for example [A, CUSTOM, B]
        // with B inactive gives just A's title, with line breaks removed.
        val desc = filteredList.joinToString { getString(LightShowProvider.getInstance().getTitleRes(it) ?: return@joinToString "").replace("\n", "") }

        AppLogger.debug(TAG, "parseLightShowButtonInfo supportLightPatterns: $supportLightPatterns;desc=$desc")
        return desc
    }

    private fun updateLightShowItem() {
        val desc = parseLightShowButtonInfo()
        // Mutates the shared item in place, then redraws only that row.
        buttonInfo?.info?.sub_desc = desc
        val index = getButtonInfoIndex()
        topPanelAdapter?.notifyItemChanged(index)
    }

    private fun syncLightInfo() {
        val device = devLocal
        if (device == null) {
            AppLogger.error(TAG, "syncLightInfo devLocal is null");return
        }
        AppLogger.debug(TAG, "syncLightInfo start")
        // The sync runs in lifecycleScope so it is cancelled with the activity; any failure is
        // only logged and the subtitle keeps its previous text.
        lifecycleScope.launch {
            try {
                device.syncGetLightInfoWithTimeout(TAG, getDeviceKind(device))
                AppLogger.debug(TAG, "syncLightInfo stop")
                updateLightShowItem()
            } catch (e: Throwable) {
                AppLogger.error(TAG, "syncLightInfo error=${e.message}")
            }
        }
    }

    /**
     * Starts the light knob screen with the device uuid as the "uuid" extra; with no uuid it only
     * logs.
     */
    private fun openLightKnob() {
        val uuid = devLocal?.uuid ?: ""
        if (uuid.isNotEmpty()){
            val intent = Intent(this, CalvoLinLightShowKnobActivity::class.java).apply {
                putExtra("uuid", uuid)
            }
            startActivity(intent)
        }else{
            AppLogger.error(TAG, "toLightKnob uuid isNullOrEmpty")
        }
    }

    /**
     * The single source of button order: index here equals adapter position.
     */
    private fun buildButtonInfos(): List<ButtonInfo> {
        return listOfNotNull(buttonInfo)
    }

    /**
     * Returns -1 when there is no Light Show button.
     */
    fun getButtonInfoIndex(): Int {
        return buttonInfo?.let { buildButtonInfos().indexOf(it) } ?: -1
    }

    private fun getLightPatterns(): List<EnumLightPattern> {
        return devLocal?.getLightPatterns() ?: emptyList()
    }

    /**
     * Rebuilds buttonInfo and replaces the whole adapter list, hence the full data-set
     * notification.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshTopPanel() {
        initLightShow()
        settingItems = buildButtonInfos().map { it.info }
        topPanelAdapter?.itemList = settingItems
        topPanelAdapter?.notifyDataSetChanged()
    }

    private fun initLightShow() {
        if (devLocal == null) {
            AppLogger.error(TAG, "initLightShow devLocal is null");return
        }
        // A missing device counts as unsupported, leaving buttonInfo null.
        val isLightShowSupported = devLocal?.haveAlias() ?: false
        AppLogger.debug(TAG, "initLightShow isLightShowSupported=$isLightShowSupported")
        if (isLightShowSupported.not()) return

        val item = ContentSettingItem().apply {
            title = DrawableTextUtils.getDisplayString("light_show")
            strBGName = "0"
            bvisibleMore = true
            icon_name = "icon_feature_light_show"
            icon_more_name = "component_svg_icon_arrow_forward_square"
            bEnableClick = true
            item_type = SETTING_ITEM_TYPE.OPTION_1
        }
        buttonInfo = ButtonInfo(ButtonType.LightShow, item)
    }

    private fun setupViews() {
        binding.includeBar.ivBack.setOnClickListener { onCloseClick(it) }
        binding.includeBar.tvTitle.text = DrawableTextUtils.getDisplayString("newStructure_Top_PanelSettings")

        val firmwareName = devLocal?.buildFirmwareKey()
        ImageLoader.loadImage(binding.ivPanel, firmwareName, null, null, ImageView.ScaleType.FIT_CENTER)

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        topPanelAdapter = SettingItemAdapter(this, settingItems).apply {
            setOnItemClickListener(object : SettingItemAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int, enableClick: Boolean) {
                    // Positions outside the button list give a null type and only a log line.
                    val buttonType = buildButtonInfos().getOrNull(pos)?.type
                    AppLogger.debug(TAG, "topPanelAdapter onClick pos=$pos;enableClick=$enableClick;buttonType=$buttonType")
                    when (buttonType) {
                        // The item's enableClick flag gates navigation.
                        ButtonType.LightShow -> if (enableClick) openLightKnob()
                        else -> AppLogger.debug(TAG, "buttonType is null")
                    }
                }
            })
        }
        binding.recyclerView.adapter = topPanelAdapter
        // With no item animator, notifyItemChanged redraws the subtitle without a change
        // animation.
        binding.recyclerView.itemAnimator = null
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
