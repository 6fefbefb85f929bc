/*
 * Supplies empty hook methods that privacy fragments override to find views, bind clicks and apply
 * styling, plus a back-key hook. On creation it logs the concrete subclass's simple name under the
 * UI tag.
 */
package com.zentalia.privacy

import android.os.Bundle

import com.zentalia.base.LPFragment

import logging.AppLogger

/**
 * Base fragment for the privacy pages.
 */
open class FragPrivacyBase : LPFragment() {

    /**
     * 初始化控件
     */
    open fun initView() {}

    /**
     * 初始化布局和数值
     */
    open fun initUtils() {}

    open fun bindSlots() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.d("UI", "page=" + javaClass.getSimpleName() + ":onCreate")
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Event for system Key.
     */
    open fun onBackKeyDown() {
    }
}
