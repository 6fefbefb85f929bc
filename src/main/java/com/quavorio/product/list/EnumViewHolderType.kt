/*
 * Links each view-holder kind to a layout resource id. The companion resolves a layout from a raw
 * ordinal.
 */
package com.quavorio.product.list

import res.LayoutRes

/**
 * Lookups go by ordinal, so reordering these entries changes which layout a given number resolves
 * to.
 */
enum class EnumViewHolderType(val layoutId: Int) {
    GENERAL(LayoutRes.itemGeneral),
    ONE(LayoutRes.itemOne),
    ONE_HARMANCAST_STEREO(LayoutRes.itemOneHarmancastStereo),
    PARTY_BOX_STEREO(LayoutRes.itemCalvoLinStereo),
    PORTABLE_STEREO(LayoutRes.itemPortableStereo),
    HOME_BT_V5_STEREO(LayoutRes.itemHomeBtV5Stereo),
    V5_STEREO(LayoutRes.itemV5Stereo),
    PORTABLE_STEREO_OFFLINE(LayoutRes.itemPortableStereoOffline),
    ONE_HARMANCAST_MULTICHANNEL(LayoutRes.itemOneHarmancastMultichannel),
    PARTY_LIGHT_GROUP(LayoutRes.itemPartyLightGroup),
    V5_GENERAL_DEVICE(LayoutRes.itemV5GeneralDevice),
    ACCESSORY(LayoutRes.itemAccessory),
    LUXURY_V5(LayoutRes.itemLuxuryV5),
    CAM_V5(LayoutRes.itemCamV5),
    CAM_V5_STEREO(LayoutRes.itemCamV5Stereo),
    ;

    companion object {
        /**
         * Does a linear scan for a matching ordinal. For example, 0 gives GENERAL's layout and 14
         * gives CAM_V5_STEREO's. A negative value or one above 14 returns null instead of
         * throwing.
         */
        fun layoutIdForOrdinal(target: Int): Int? {
            val targetValue = entries.find { it.ordinal == target }
            return targetValue?.layoutId
        }
    }
}
