/*
 * Shows a bottom pop-up listing preset stations, in which the user picks a preset slot for the
 * current station. Tapping a row stores a copy of currentStation, marked as a preset, with
 * stationIndex set to that row's slot number, and enables the right button. confirmPresetEdit
 * passes the stored copy to the listener, and cancelPresetEdit reports a cancel. Neither method
 * dismisses the dialog.
 */
package com.quavorio.portable.radio

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RadioListBinding
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.galsaza.utils.WrapContentLinearLayoutManager

class PresetListDialog(
    context: Context,
    private val presetStationList: List<RadioInfo.Station>,
    private val currentStation: RadioInfo.Station?
) : BottomPopUpDialog(context) {

    interface PresetListener {
        fun onPresetCancelled()
        fun onPresetConfirmed(station: RadioInfo.Station?)
    }

    /**
     * Only one listener is held. While it is null, confirm and cancel do nothing.
     */
    private var listener: PresetListener? = null
    /**
     * Stays null until a row is tapped, and also stays null when currentStation is null. In either
     * case, confirming passes null to the listener.
     */
    private var selectedStation: RadioInfo.Station? = null

    private fun initPresetList(binding: RadioListBinding) {
        val layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = PortableRadioAdapter(context, presetStationList)

        binding.stationList.layoutManager = layoutManager
        binding.stationList.adapter = adapter

        (binding.stationList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        adapter.setOnItemClickListener(object : PortableRadioAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                type: RadioInfo.Station
            ) {
                // The copy is made from currentStation, not from the tapped row's station; the row
                // supplies only the slot number, so position 0 becomes stationIndex 1. Each new
                // tap replaces the earlier selection.
                currentStation?.let { station ->
                    selectedStation = station.deepCopy().apply {
                        stationIndex = position + 1
                        isPreset = true
                    }
                }

                binding.rightButton.setBtnType(0)
                binding.rightButton.isEnabled = true
            }
        })
    }

    fun cancelPresetEdit() {
        listener?.onPresetCancelled()
    }

    fun confirmPresetEdit() {
        listener?.onPresetConfirmed(selectedStation)
    }


    fun setPresetListener(listener: PresetListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)

        val binding = RadioListBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.presenter = this
        initPresetList(binding)

        val root: View = binding.root
        setContentView(root)
    }


}
