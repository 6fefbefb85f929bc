/*
 * Holds an entry's IDS value, icon name, title and checked state, starting at ID_NONE and
 * unchecked.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class MomentEditItem : Serializable {
    var id: IDS = IDS.ID_NONE
    var icon_name: String? = ""
    var title: String? = ""
    var isChecked: Boolean = false
}
