/*
 * Builds and holds the party pad list from a device's DJPad data, and hands an edited DJPad back
 * to the device. updatePartyPadList rebuilds partyPads from scratch, and updateSelect then marks
 * pads of one type as selected in that same list. setDJPad forwards to mainDev, which must be
 * assigned first.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.Utils
import com.quavorio.command.one.bean.DJPad
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.parseIntList

class PartyPadViewModel : ViewModel() {

    /**
     * This one mutable list is cleared, refilled and returned by updatePartyPadList, so callers
     * receive the live list and not a copy.
     */
    val partyPads = ArrayList<PartyPad>()

    companion object {
        private const val TAG = "PartyPadViewModelV2"
    }

    /**
     * Must be assigned before setDJPad runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainDev: CombinedDevice

    fun updatePartyPadList(djPad: DJPad): List<PartyPad> {
        partyPads.clear()
        DebugLog.info(TAG, "updateList djPad: $djPad")


        if (djPad.customizeSet.isNullOrEmpty()) {
            // No customize set: preset pads plus the create button
            partyPads.add(PartyPadFactory.buildPartyPad("1", Utils.getApp()))
            partyPads.add(PartyPadFactory.buildPartyPad("2", Utils.getApp()))
            partyPads.add(PartyPadFactory.buildPartyPad("3", Utils.getApp()))
            partyPads.add(PartyPadFactory.buildPartyPad("4", Utils.getApp()))
            partyPads.add(PartyPadFactory.buildPartyPad("type_create", Utils.getApp()))
        } else {
            // Check if any customize set has a missing or empty value
            val hasEmptySets = djPad.customizeSet?.any { it.set.isNullOrEmpty() } ?: false

            if (hasEmptySets) {
                // Preset pads plus the create button
                partyPads.add(PartyPadFactory.buildPartyPad("1", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("2", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("3", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("4", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("type_create", Utils.getApp()))
            } else {
                // No empty sets: preset pads followed by one custom pad per set, without the create button
                partyPads.add(PartyPadFactory.buildPartyPad("1", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("2", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("3", Utils.getApp()))
                partyPads.add(PartyPadFactory.buildPartyPad("4", Utils.getApp()))

                // Reached only when every set is non-empty, so each set yields one pad after the
                // four presets. Each pad starts as type "100", and a non-null customSet.type
                // replaces that, which changes how the adapter classifies and colours the row.
                djPad.customizeSet?.forEach { customSet ->

                    PartyPadFactory.buildPartyPad("100", Utils.getApp()).let { partyPad ->
                        customSet.type?.let { type ->
                            partyPad.type = type
                        }

                        DebugLog.info(TAG, "updateList customizeSet: ${customSet.set}")
                        DebugLog.info(TAG, "updateList customizeSet intSets: ${customSet.intSets}")

                        // Missing positions fall back to 0; for example, a set that parses to two
                        // numbers gives rightValue 0.
                        val leftValue = customSet.set?.parseIntList()?.getOrNull(0) ?: 0
                        val centerValue = customSet.set?.parseIntList()?.getOrNull(1) ?: 0
                        val rightValue = customSet.set?.parseIntList()?.getOrNull(2) ?: 0

                        partyPad.leftItem?.value = leftValue
                        partyPad.centerItem?.value = centerValue
                        partyPad.rightItem?.value = rightValue

                        // Values with no entry in resIdMap keep the icon the factory assigned.
                        lookupResId(leftValue)?.let { partyPad.leftItem?.resId = it }
                        lookupResId(centerValue)?.let { partyPad.centerItem?.resId = it }
                        lookupResId(rightValue)?.let { partyPad.rightItem?.resId = it }

                        // Every custom pad starts selected; updateSelect later reassigns the flags
                        // by type.
                        partyPad.isSelect = true
                        partyPads.add(partyPad)
                    }

                }
            }
        }

        return partyPads
    }

    /**
     * Matches by type string, so every pad sharing curType becomes selected, and none does when no
     * pad matches.
     */
    fun updateSelect(curType: String) {
        for (partyPad in partyPads) {
            partyPad.isSelect = partyPad.type == curType
            DebugLog.debug(TAG, "updateSelect partyPad: $partyPad")
        }
    }

    /**
     * Returns null for any value that has no entry in PartyPadFactory.resIdMap.
     */
    fun lookupResId(value: Int): Int? {
        return PartyPadFactory.resIdMap[value]
    }

    /**
     * Appends the four presets and the create entry to whatever partyPads already holds, without
     * clearing it first.
     */
    fun addDefaultPads() {
        partyPads.add(PartyPadFactory.buildPartyPad("1", Utils.getApp()))
        partyPads.add(PartyPadFactory.buildPartyPad("2", Utils.getApp()))
        partyPads.add(PartyPadFactory.buildPartyPad("3", Utils.getApp()))
        partyPads.add(PartyPadFactory.buildPartyPad("4", Utils.getApp()))
        partyPads.add(PartyPadFactory.buildPartyPad("type_create", Utils.getApp()))
    }

    fun setDJPad(djPad: DJPad) {
        DebugLog.debug(TAG, "setDJPad: $djPad")
        mainDev.setDJPad(djPad)
    }

}
