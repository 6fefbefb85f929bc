/*
 * Plain serializable state for one pad card: its type, gender, selection, drawable resource ids,
 * texts and three slot items, each of which is a PartyPadItem.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import java.io.Serializable

class PartyPad : Serializable {

    companion object {

        private const val serialVersionUID = 5519731738958360015L

        const val FEMALE: String = "Female"
        const val MALE: String = "Male"
    }

    var type: String = "1"
    /**
     * Defaults to FEMALE; the constants name the expected values, but any string is accepted.
     */
    var gender: String = FEMALE
    var isSelect: Boolean = false
    /**
     * Both ids default to 0, a value Android never assigns to a resource.
     */
    var backgroundDrawable: Int = 0
    var portraitResId: Int = 0
    var titleText: String? = null
    var subTitleText: String? = null

    var leftItem: PartyPadItem? = null
    var centerItem: PartyPadItem? = null
    var rightItem: PartyPadItem? = null


    /**
     * As an inner class, each item needs an enclosing PartyPad to be created and keeps a reference
     * to it, so Java serialization of an item also writes that PartyPad.
     */
    inner class PartyPadItem : Serializable {

        private val serialVersionUID = 4502664575372257415L

        var itemType: Int = 0
        var resId: Int? = null
        var name: String? = null
        var isSelectStatus: Boolean = false
        var value: Int = 0


        override fun toString(): String {
            return "PartyPadItem(itemType=$itemType, resId=$resId, name=$name, isSelectStatus=$isSelectStatus, value=$value, serialVersionUID=$serialVersionUID)"
        }
    }

    override fun toString(): String {
        return "PartyPad(type='$type', gender='$gender', isSelect=$isSelect, backgroundDrawable=$backgroundDrawable, portraitResId=$portraitResId, titleText=$titleText, subTitleText=$subTitleText, leftItem=$leftItem, centerItem=$centerItem, rightItem=$rightItem)"
    }
}
