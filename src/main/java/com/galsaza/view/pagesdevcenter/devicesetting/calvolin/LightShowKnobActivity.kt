/*
 * Lets the user enable or disable each light-show button mode on the device named by the "uuid"
 * extra. initItems builds one ModeItem per name in a string array, then loadLightShowButtons reads
 * the device's current flags and maps them onto items by index. Toggling a switch writes a single
 * flag to the device, and local state changes only once that write succeeds. selectedNames is
 * rebuilt from items after every read or successful write, and the confirm button returns those
 * names to the caller.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.connect.syncSetGeneralConfig
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.Toaster.showToast
import app.databinding.RecyclerViewBinding
import java.util.StringJoiner
import java.util.stream.Collectors
import kotlinx.coroutines.launch
import app.ids.AnimIds
import app.ids.DrawableRes
import app.ids.ResourceIds
import res.ViewIds
import app.util2.StatusBarUtil

class LightShowKnobActivity : AppCompatActivity() {
    /**
     * Mirrors the names of the enabled items; its size drives the keep-one-selected guard in
     * updateSelection.
     */
    private val selectedNames: MutableList<String> = ArrayList()
    /**
     * Kept in string-array order: index i matches flag i from the device, and position pos is sent
     * to it as pos + 1.
     */
    private val items: MutableList<ModeItem> = ArrayList()
    private val gson = Gson()

    /**
     * Resolved once, in onCreate; a null result finishes the activity, which is why later code can
     * use device!!.
     */
    private val device: CombinedDevice? by lazy {
        val uuid = intent.getStringExtra("uuid")
        DeviceStore.findCombinedOrNull(uuid ?: "")
    }
    private val binding: RecyclerViewBinding by lazy { RecyclerViewBinding.inflate(layoutInflater) }

    /**
     * Assigned in initViews; the coroutines below dereference it with !!, so initViews must run
     * before them.
     */
    private var adapter: SwitchListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        if (device == null) {
            finish()
            return
        }
        setContentView(binding.root)
        // The order matters: loadLightShowButtons indexes items and notifies the adapter, so both
        // must exist before it runs.
        initViews()
        initItems()
        loadLightShowButtons("All")
    }

    /**
     * Suspends on syncGetGeneralConfig with sub type "All". For example, the value "[1,0,1,1,0,1]"
     * loses its brackets and splits into six flags, enabling items 0, 2, 3 and 5. Only an exact
     * "1" enables an item, so " 1" with a space disables it. A null response, or a null or empty
     * value, leaves the default states.
     */
    private fun loadLightShowButtons(subType: String) {
        lifecycleScope.launch {
            val combinedDevice = device
            if (combinedDevice == null) {
                Log.d(className, "getGeneralConfig:fail")
                return@launch
            }
            val responseBean = combinedDevice.syncGetGeneralConfig(
                GeneralConfigType("Light Show Button", subType)
            )
            if (responseBean != null) {
                Log.d(className, "getGeneralConfig:success")
                try {
                    val value = responseBean.getValueAsString() ?: return@launch
                    if (!TextUtils.isEmpty(value)) {
                        val result = value
                        val result2 = result.replace("[", "").replace("]", "")
                        // dropLastWhile removes trailing empty strings, so "1,0," gives two flags.
                        val arrayList = result2.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (arrayList.isNotEmpty()) {
                            //刷新item列表选中状态后
                            for (i in arrayList.indices) {
                                items[i].isEnabled = arrayList[i] == "1"
                            }
                            adapter!!.notifyDataSetChanged()
                            selectedNames.clear()
                            selectedNames.addAll(
                                items.stream().filter { d -> d.isEnabled }
                                    .map { it.name }
                                    .collect(Collectors.toList())
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Log.d(className, "getGeneralConfig:fail")
            }
        }
    }


    private fun initViews() {
        binding.includedLayout.titleText.setText(getString(ResourceIds.light_show_knob_title))
        // Joins the selected names with " , ": for example Neon and Loop give "Neon , Loop".
        binding.includedLayout.confirmButton.setOnClickListener { view: View ->
            val resultIntent = Intent()
            val joiner = StringJoiner(" , ")
            for (name in selectedNames) {
                joiner.add(name)
            }
            resultIntent.putExtra("select_list", joiner.toString())
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        adapter = SwitchListAdapter(this, items).apply {
            setOnItemCheckedListener(object : SwitchListAdapter.OnItemCheckedListener {
                override fun onItemChecked(pos: Int, isChecked: Boolean) {
                    updateSelection(pos, isChecked)
                }
            })
        }

        binding.recyclerView.adapter = adapter
    }

    private fun initItems() {
        // Each name goes through LightShowButtonType.valueOf in toEntry, so the array entries must
        // match those constant names.
        val names = resources.getStringArray(AnimIds.light_show_button_types)
        items += names.map { name -> toEntry(name) }
        // Seeds selectedNames from the initial isEnabled values before the device read replaces
        // them.
        selectedNames += items.filter { d -> d.isEnabled }.map { it.name }

    }

    private fun toEntry(name: String): ModeItem {
        return ModeItem().apply {
            this.name = name
            // A type with no branch here leaves id at ModeItem's default.
            when (GeneralConfig.LightShowButtonType.valueOf(name)) {
                GeneralConfig.LightShowButtonType.Neon -> id = DrawableRes.light_show_neon
                GeneralConfig.LightShowButtonType.Loop -> id = DrawableRes.light_show_loop
                GeneralConfig.LightShowButtonType.Bounce -> id = DrawableRes.light_show_bounce
                GeneralConfig.LightShowButtonType.Trim -> id = DrawableRes.light_show_trim
                GeneralConfig.LightShowButtonType.Switch -> id = DrawableRes.light_show_switch
                GeneralConfig.LightShowButtonType.Freeze -> id = DrawableRes.light_show_freeze
                else -> {}
            }
        }

    }

    /**
     * Writes a single flag: checking pos 2 sends "Light Show Button" with 1 and "3". Unchecking
     * the last selected entry shows a toast and returns before any device call. On a failed write,
     * items and selectedNames keep their old values.
     */
    private fun updateSelection(pos: Int, isChecked: Boolean) {
        // at least one entry has to stay selected
        if (selectedNames.size == 1 && !isChecked) {
            showToast(getString(ResourceIds.keep_one_selected_tip))
            return
        }

        lifecycleScope.launch {
            val combinedDevice = device!!
            val generalConfig = com.quavorio.command.one.bean.GeneralConfig(
                "Light Show Button", if (isChecked) 1 else 0, (pos + 1).toString()
            )

            if (combinedDevice.syncSetGeneralConfig(generalConfig)) {
                Log.d(
                    LightShowKnobActivity::class.java.simpleName,
                    "setGeneralConfig:success"
                )
                items[pos].isEnabled = isChecked
                // ViewIds.item_switch is passed as the payload, so only that part of the row
                // rebinds.
                adapter!!.notifyItemChanged(pos, ViewIds.item_switch)
                val list = items.stream().filter { it.isEnabled }.map { it.name }.collect(Collectors.toList())
                selectedNames.clear()
                selectedNames.addAll(list)
            } else {
                Log.d(
                    LightShowKnobActivity::class.java.simpleName,
                    "setGeneralConfig:fail"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar color is reapplied on every resume, not only at creation.
        NavigationBarUtils.setNavigationBarColor(this)
    }

    companion object {
        /**
         * The log tag used in loadLightShowButtons.
         */
        val className: String = LightShowKnobActivity::class.java.simpleName
    }
}
