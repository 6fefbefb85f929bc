/*
 * Gives device setting pages shared behaviour: initView finds the title bar and colours the
 * navigation bar, initUtils styles the view and the window with the theme's window colour, and
 * onResume colours the navigation bar again. FragDevRename calls each of these first in its own
 * overrides.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.view.View
import app.config2.ThemeColors
import app.ids.ResourceIds
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import ui.ViewUtils

/**
 * des:设备设置界面基类-处理通用UI和交互
 */
open class FragDevSettingBaseUI : FragTabBackBase() {

    private var titleBarView: View? = null

    override fun initView() {
        super.initView()
        titleBarView = cview?.findViewById(ResourceIds.title_bar)
        activity?.let{ NavigationBarUtils.setNavigationBarColor(it)}
    }

    override fun initUtils() {
        super.initUtils()
        ViewUtils.applyViewStyle(cview,true)
        ViewUtils.applyWindowStyle(activity,true, ThemeColors.windowColor)
    }
    override fun bindSlots() {
        super.bindSlots()
    }


    override fun onResume() {
        super.onResume()
        activity?.let{ NavigationBarUtils.setNavigationBarColor(it)}
    }
}
