/*
 * The label starts empty, visible and changed start false, and all five show flags start true.
 */
package com.galsaza.model

/**
 * 加载view的相关标志，
 */
class ViewFlags {
    var label = ""
    var visible = false
    var changed = false

    var showHeader = true
    var showTitle = true
    var showSubtitle = true
    var showIcon = true
    var showFooter = true
}
