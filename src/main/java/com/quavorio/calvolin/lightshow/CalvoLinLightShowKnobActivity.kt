/*
 * Shows one switch per light pattern of a CalvoLin device, found through the "uuid" intent extra,
 * and lets the user turn patterns on or off. If no device is found the screen finishes at once.
 * Otherwise it builds the list UI, then launches a coroutine that syncs light info from the
 * device, rebuilds the cards from the device's light settings and refreshes the adapter. The
 * activity owns the cards list and hands it to SwitchListAdapter, so positions the adapter reports
 * index straight into it. Toggling a switch calls setLightPatternState on the device first and
 * only then updates the card.
 */
package com.quavorio.calvolin.lightshow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.connect.syncGetLightInfoWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.getLightPatterns
import com.quavorio.isLightShowButtonVisible
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SwitchListAdapter
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.RecyclerBinding
import calvolin.lightshow.CalvoLinLightShowKnobItem
import app.ids.ResourceIds
import ids.StringIds
import kotlinx.coroutines.launch
import logging.AppLogger
import app.util2.StatusBarUtil

class CalvoLinLightShowKnobActivity : AppCompatActivity() {
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps working on the same instance.
     */
    private val cards = mutableListOf<CalvoLinLightShowKnobItem>()
    private var adapter: SwitchListAdapter? = null
    /**
     * Resolved once, on first access; every later read returns that same result even if the store
     * changes.
     */
    private val devLocal: CalvoLinDevice? by lazy {
        DeviceStore.findCalvoLin(intent.getStringExtra("uuid") ?: "")
    }
    private val binding: RecyclerBinding by lazy {RecyclerBinding.inflate(layoutInflater)}

    private val gson = Gson()
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // Returning before setContentView means the lazy binding is never inflated for a missing
        // device.
        if (devLocal == null) {
            finish()
            return
        }
        setContentView(binding.root)
        // Views and the adapter must exist before loading, because the load coroutine refreshes
        // the list through the adapter field.
        setupViews()
        loadLightShowData()
    }

    private fun setupViews() {
        binding.toolbar.titleView.setText(getString(StringIds.lightShowKnobTitle))
        // Picks the tip by whether the device shows a light show button; with no device it falls
        // back to the plain tip.
        binding.titleText.setText(run {
            if (isLightShowSupported()) StringIds.lightShowKnobTipWithButton
            else StringIds.lightShowKnobTip
        })
        binding.toolbar.backButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        val switchListAdapter = SwitchListAdapter(this,cards)
        adapter = switchListAdapter
        switchListAdapter.setOnItemCheckedListener(object : SwitchListAdapter.OnItemCheckedListener {
            override fun onItemChecked(pos: Int, isChecked: Boolean) {
                updatePanelSelectedList(pos,isChecked)
            }

        })
        binding.recyclerView.adapter = switchListAdapter
    }

    private fun isLightShowSupported(): Boolean {
        return devLocal?.let { dev ->
            dev.isLightShowButtonVisible()
        } ?: false
    }

    private fun loadLightShowData() {
        getLightShowButtonList()
    }

    private fun getLightShowButtonList() {
        AppLogger.e(TAG,"getLightShowButtonList")
        val device = devLocal
        if (device == null) {
            AppLogger.e(TAG, "syncLightInfo devLocal is null")
            return
        }
        lifecycleScope.launch {
            try {
               // Suspends until the light info sync finishes; if anything throws, the catch below
               // logs it and the current cards stay as they were.
               device.syncGetLightInfoWithTimeout(TAG, device.getDeviceKind())
                cards.clear()
                cards.addAll(buildButtonCards())
                adapter?.notifyDataSetChanged()
            } catch (error: Throwable) {
                AppLogger.e(TAG, "getLightShowButtonList error=${error.message}")
            }
        }
    }


    private fun buildButtonCards(): List<CalvoLinLightShowKnobItem> {
        // Device-reported patterns take priority; only when lightSettings or its list is null does
        // this fall back to the device-kind list. Example: [ROCK, FLOW, CUSTOM] yields two cards,
        // ROCK then FLOW, in that order.
        val supportedPatterns = devLocal?.lightSettings?.supportLightPatterns
            ?: this.getSupportedPatterns()
        // The custom pattern gets no card of its own
        val cards =  supportedPatterns.filter { pattern ->
                pattern != EnumLightPattern.CUSTOM
            }
            .map {
                createCard(it)
            }
        AppLogger.d(
            TAG,
            "parseLightShowButtonInfo supportLightPatterns: ${supportedPatterns};cards=${cards}"
        )
        return cards
    }

    private fun updatePanelSelectedList(pos: Int, isChecked: Boolean) {
        AppLogger.d(
            TAG,
            "updatePanelSelectedList pos=${pos};isChecked=${isChecked}"
        )
        // Counts the enabled cards before this change is applied. Example: three cards with only
        // one enabled, and the user unchecks that one: count is 1 and isChecked is false, so a
        // toast is shown and nothing is sent to the device. Checking another card in the same
        // state passes.
        val count = getSelectedCards().size
        // At least one pattern has to stay enabled
        if (count == 1 && !isChecked) {
            Toaster.showToast(
                getString(StringIds.lightShowKeepOneEnabled)
            )
            return
        }
        lifecycleScope.launch {
            val device = devLocal
            if (device == null) {
                AppLogger.e(TAG, "syncLightInfo devLocal is null")
                return@launch
            }
            // The device call comes before the local flag, so the card is marked changed only
            // after setLightPatternState returns.
            device.setLightPatternState(device.getDeviceKind(), cards[pos].pattern, isChecked)
            cards[pos].isEnabled = isChecked
            // Partial rebind of the item's switch only
            adapter?.notifyItemChanged(pos, ResourceIds.itemSwitch)

        }
    }

    private fun createCard(pattern: EnumLightPattern): CalvoLinLightShowKnobItem {
        val card = CalvoLinLightShowKnobItem(pattern)
        // Patterns listed as inactive in the device's light settings start switched off; with no
        // settings, every card starts on.
        val scope = devLocal?.lightSettings?.inActivePatterns ?: emptyList()
        // A pattern without a title resource gets an empty name.
        val s = LightShowProvider.getInstance().getTitleRes(pattern)?.let {
            getString(it)
        } ?: ""
        card.name = s
        card.id = LightShowProvider.getInstance().getIconRes(card.pattern) ?: 0
        card.isEnabled = !scope.contains(pattern)
        return card
    }

    private fun getSelectedCards(): List<CalvoLinLightShowKnobItem> {
        return cards.filter {
            it.isEnabled
        }
    }

    /**
     * Empty when there is no device, which in turn gives an empty card list.
     */
    private fun getSupportedPatterns(): List<EnumLightPattern> {
        return devLocal?.let {
            it.getLightPatterns()
        } ?: emptyList()
    }

    override fun onResume() {
        super.onResume()
        NavigationBarUtils.setNavigationBarColor(this)
    }

    companion object {
        val TAG: String = CalvoLinLightShowKnobActivity::class.java.simpleName
    }

}
