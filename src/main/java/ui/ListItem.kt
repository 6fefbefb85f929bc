/*
 * Row data for ItemAdapter: icon resource id, optional title and subtitle.
 */
package ui

class ListItem {
    var iconRes: Int = 0
    var title: String? = null
    var subtitle: String? = null
}
