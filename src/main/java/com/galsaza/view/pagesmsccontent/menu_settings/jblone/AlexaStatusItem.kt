/*
 * A setting item that adds flags for an ellipse icon and selection, plus extra text, defaulting to
 * false and empty.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem

class AlexaStatusItem : ContentSettingItem() {

    var showEllipseIcon = false

    var isSelected = false
    var strOtherTxt: String = ""
}
