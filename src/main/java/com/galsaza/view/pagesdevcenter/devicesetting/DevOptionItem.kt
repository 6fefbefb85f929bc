/*
 * A serializable model for one entry in a device option list. It holds the id, the texts, icon and
 * background names, click and disable flags, colours, a span size and a list of music service
 * items, and toString reports every field.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import com.quavorio.bean.MusicServiceItem
import java.io.Serializable

class DevOptionItem : Serializable {
    /**
     * ID_NONE marks an item with no assigned option.
     */
    var id: IDS = IDS.ID_NONE
    var title: String? = ""
    var subTitle: String? = ""
    var otherTxt: String? = ""

    var hasMore: Boolean? = false


    var more_Name: String = ""


    var hasIcon: Boolean? = false

    var icon_Name: String? = ""
    var strBGName: String = ""
    var bClickItem: Boolean? = false
    var bDisableItem: Boolean? = false
    var disableColor: Int = 0
    var showTitleIcon: Boolean? = false
    var imageId: Int? = 0
    /**
     * Defaults to 2, so an item that never sets it takes a span of two.
     */
    var spanSize: Int = 2
    var startColor: String? = null
    var endColor:String? = null
    var switch_value:Int = 0
    var isConnecting:Boolean = false
    /**
     * Serializing an item also writes this list and its elements. Each new item starts with its
     * own empty list.
     */
    var tmpList: ArrayList<MusicServiceItem> = ArrayList<MusicServiceItem>()

    override fun toString(): String {
        return "DevOptionItem(id=$id, title=$title, subTitle=$subTitle, otherTxt=$otherTxt, hasMore=$hasMore, more_Name='$more_Name', hasIcon=$hasIcon, icon_Name=$icon_Name, strBGName='$strBGName', bClickItem=$bClickItem, bDisableItem=$bDisableItem, disableColor=$disableColor, showTitleIcon=$showTitleIcon, imageId=$imageId, spanSize=$spanSize, startColor=$startColor, endColor=$endColor, switch_value=$switch_value, isConnecting=$isConnecting, tmpList=$tmpList)"
    }


}
