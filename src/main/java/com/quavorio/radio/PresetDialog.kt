/*
 * A bottom pop-up that lists the preset slots and lets the user store the current station in one
 * of them. Tapping a row builds selectedStation from currentStation.deepCopy(), gives it that
 * slot's number and the preset flag, and enables the confirm button. The confirm and cancel
 * handlers then pass the result or the cancellation to the listener set through setListener.
 */
package com.quavorio.radio

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.galsaza.utils.WrapContentLinearLayoutManager
import app.databinding.RadioListBinding2

/**
 * Dialog for saving the current station into a chosen preset slot.
 */
class PresetDialog(context: Context, private val presetStationList: List<RadioInfo.Station>, private val currentStation: RadioInfo.Station?) : BottomPopUpDialog(context) {

    private var listener: PresetDialogListener? = null
    /**
     * Stays null until a row is tapped, and also stays null after a tap when currentStation is
     * null. In both cases onConfirmClick reports null.
     */
    private var selectedStation: RadioInfo.Station? = null

    interface PresetDialogListener {
        fun onPresetSelected(station: RadioInfo.Station?)
        fun onCancelled()
    }

    private fun setupList(binding: RadioListBinding2) {
        val layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = PresetAdapter(context, presetStationList)
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = adapter
        (binding.listView.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        adapter.setOnItemClickListener(object : PresetAdapter.PresetClickListener {
            override fun onItemClick(view: View, position: Int, type: RadioInfo.Station) {
                currentStation?.let { station ->
                    selectedStation = station.deepCopy()
                    // preset slots are numbered from 1
                    selectedStation?.stationIndex = position + 1
                    selectedStation?.isPreset = true
                }
                // Runs even when currentStation is null, so confirm becomes available without a
                // selection.
                binding.secondButton.setBtnType(0)
                binding.secondButton.isEnabled = true
            }
        })
    }

    fun onCancelClick() {
        listener?.onCancelled()
    }

    fun onConfirmClick() {
        listener?.onPresetSelected(selectedStation)
    }

    fun setListener(listener: PresetDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        val binding = RadioListBinding2.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        binding.setViewModel(this)
        setupList(binding)
        setContentView(binding.root)
    }
}
