/*
 * Builds PartyPad models that always hold three items (left, center and right) for a type string,
 * and keeps the key tables behind them. Each numeric key belongs to one of three groups. Within a
 * group, the key at index i pairs with the icon and label key at the same index in the parallel
 * lists. resIdMap and labelMap join those lists into key lookups. buildPartyPad picks a key per
 * slot from the typeNValues lists and resolves its icon through resIdMap.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import android.content.Context
import app.ids.DrawableRes
import app.ids.StringIds
import app.util.DrawableTextUtils

object PartyPadFactory {

    /**
     * Keys in the three groups do not overlap, so merging them into one map never lets one group
     * replace another group's entry.
     */
    val primaryKeys = listOf(1, 2, 3, 4, 5)
    val secondaryKeys = listOf(203, 204, 201, 205, 202)
    val extendedKeys = listOf(101, 102, 103, 104, 105, 106, 107, 108)

    /**
     * Each list gives the keys for the left, center and right slot in that order, e.g. type 1 puts
     * extended key 101 (iconHorn) on the left and primary keys 1 (iconRepeater) and 2 (iconFilter)
     * in the center and right.
     */
    val type1Values = listOf(101, 1, 2)
    val type2Values = listOf(105, 204, 4)
    val type3Values = listOf(106, 203, 2)
    val type4Values = listOf(101, 201, 5)

    private val primaryLabelKeys = listOf(
            "str_repeater_lowercase",
            "str_filter_lowercase",
            "str_gater_lowercase",
            "str_echo",
            "str_wipeout_lowercase"
    )

    private val secondaryLabelKeys = listOf(
            "str_hey_lowercase",
            "str_party_lowercase",
            "str_hands_lowercase",
            "str_jump_lowercase",
            "str_123"
    )

    private val extendedLabelKeys = listOf(
            "str_horn_lowercase",
            "str_game_lowercase",
            "str_like_lowercase",
            "str_boo_lowercase",
            "str_scratch_1_lowercase",
            "str_scratch_2_lowercase",
            "str_scratch_3_lowercase",
            "str_clap_lowercase"
    )

    val primaryResIds = listOf(
            DrawableRes.iconRepeater,
            DrawableRes.iconFilter,
            DrawableRes.iconGater,
            DrawableRes.iconEcho,
            DrawableRes.iconWipeout
    )

    val secondaryResIds = listOf(
            DrawableRes.iconHey,
            DrawableRes.iconParty,
            DrawableRes.iconHands,
            DrawableRes.iconJump,
            DrawableRes.iconOneTwoThree
    )

    // Only the first extendedKeys.size entries are mapped to keys
    val extendedResIds = listOf(
            DrawableRes.iconHorn,
            DrawableRes.iconGame,
            DrawableRes.iconLike,
            DrawableRes.iconBoo,
            DrawableRes.iconScratch1,
            DrawableRes.iconScratch2,
            DrawableRes.iconScratch3,
            DrawableRes.iconClap,
            DrawableRes.iconExtendedNinth,
            DrawableRes.iconExtendedTenth
    )

    // Built anew on each access
    val resIdMap: Map<Int, Int>
        get() {
            val map = LinkedHashMap<Int, Int>()
            for (i in primaryKeys.indices) {
                // A key without a drawable at its index is left out, so resIdMap[key] returns null
                // and the item gets no resId.
                val resId = primaryResIds.getOrNull(i) ?: continue
                map[primaryKeys[i]] = resId
            }
            for (i in extendedKeys.indices) {
                val resId = extendedResIds.getOrNull(i) ?: continue
                map[extendedKeys[i]] = resId
            }
            // Secondary keys are listed out of numeric order, so 203 pairs with iconHey and 202
            // with iconOneTwoThree.
            for (i in secondaryKeys.indices) {
                val resId = secondaryResIds.getOrNull(i) ?: continue
                map[secondaryKeys[i]] = resId
            }
            return map
        }

    val labelMap: Map<Int, String>
        get() {
            val map = LinkedHashMap<Int, String>()
            for (i in primaryKeys.indices) {
                val labelKey = primaryLabelKeys.getOrNull(i) ?: continue
                // buildPartyPad does not read this map; each label is resolved through
                // DrawableTextUtils on every access.
                map[primaryKeys[i]] = DrawableTextUtils.getDisplayString(labelKey)
            }
            for (i in extendedKeys.indices) {
                val labelKey = extendedLabelKeys.getOrNull(i) ?: continue
                map[extendedKeys[i]] = DrawableTextUtils.getDisplayString(labelKey)
            }
            for (i in secondaryKeys.indices) {
                val labelKey = secondaryLabelKeys.getOrNull(i) ?: continue
                map[secondaryKeys[i]] = DrawableTextUtils.getDisplayString(labelKey)
            }
            return map
        }

    fun buildPartyPad(type: String, context: Context): PartyPad {
        val pad = PartyPad()
        // Items are created through the pad instance, so each is tied to this pad; all three exist
        // whatever the type, including types no branch matches.
        val item1 = pad.PartyPadItem()
        val item2 = pad.PartyPadItem()
        val item3 = pad.PartyPadItem()

        // Matching is on exact strings; "type_create" and any unmatched type leave the three items
        // and both texts unchanged.
        when (type) {
            "1" -> {
                val labels = type1Values
                // name holds the group label of the slot, not the per-key label, while value holds
                // the key itself.
                item1.name = context.getString(StringIds.padLabelExtended)
                item1.value = labels[0]
                item2.name = context.getString(StringIds.padLabelPrimary)
                item2.value = labels[1]
                item3.name = context.getString(StringIds.padLabelPrimary)
                item3.value = labels[2]
                // Type 1 has its own subtitle; types 2 to 4 share padSubtitle.
                pad.titleText = context.getString(StringIds.padTitleType1)
                pad.subTitleText = context.getString(StringIds.padSubtitleType1)
                // Each read of resIdMap rebuilds the whole map, so one branch builds it three
                // times.
                item1.resId = resIdMap[labels[0]]
                item2.resId = resIdMap[labels[1]]
                item3.resId = resIdMap[labels[2]]
            }

            "2" -> {
                val labels = type2Values
                item1.name = context.getString(StringIds.padLabelExtended)
                item1.value = labels[0]
                item2.name = context.getString(StringIds.padLabelSecondary)
                item2.value = labels[1]
                item3.name = context.getString(StringIds.padLabelPrimary)
                item3.value = labels[2]
                pad.titleText = context.getString(StringIds.padTitleType2)
                pad.subTitleText = context.getString(StringIds.padSubtitle)
                item1.resId = resIdMap[labels[0]]
                item2.resId = resIdMap[labels[1]]
                item3.resId = resIdMap[labels[2]]
            }

            "3" -> {
                val labels = type3Values
                item1.name = context.getString(StringIds.padLabelExtended)
                item1.value = labels[0]
                item2.name = context.getString(StringIds.padLabelSecondary)
                item2.value = labels[1]
                item3.name = context.getString(StringIds.padLabelPrimary)
                item3.value = labels[2]
                pad.titleText = context.getString(StringIds.padTitleType3)
                pad.subTitleText = context.getString(StringIds.padSubtitle)
                item1.resId = resIdMap[labels[0]]
                item2.resId = resIdMap[labels[1]]
                item3.resId = resIdMap[labels[2]]
            }

            "4" -> {
                val labels = type4Values
                item1.name = context.getString(StringIds.padLabelExtended)
                item1.value = labels[0]
                item2.name = context.getString(StringIds.padLabelSecondary)
                item2.value = labels[1]
                item3.name = context.getString(StringIds.padLabelPrimary)
                item3.value = labels[2]
                pad.titleText = context.getString(StringIds.padTitleType4)
                pad.subTitleText = context.getString(StringIds.padSubtitle)
                item1.resId = resIdMap[labels[0]]
                item2.resId = resIdMap[labels[1]]
                item3.resId = resIdMap[labels[2]]
            }

            "100" -> {
                // The custom type sets only slot names and the title; value and resId are not
                // assigned and the subtitle is cleared.
                item1.name = context.getString(StringIds.padLabelCustomLeft)
                item2.name = context.getString(StringIds.padLabelCustomCenter)
                item3.name = context.getString(StringIds.padLabelCustomRight)
                pad.titleText = context.getString(StringIds.padTitleCustom)
                pad.subTitleText = null
            }

            "type_create" -> {
            }
        }

        // These run for every type, so even an unknown type returns a pad with its type and three
        // unfilled items attached.
        pad.type = type
        pad.leftItem = item1
        pad.centerItem = item2
        pad.rightItem = item3
        return pad
    }
}
