package com.zentalia.utils

import android.content.Context

/**
 * 延迟取得 BackgroundDelegate 中 View 的 Context。
 */
internal class BackgroundDelegateContext2(private val outer: BackgroundDelegate) : () -> Context {
    /**
     * Reads outer.view on every call, so no context is kept here.
     */
    override fun invoke(): Context {
        return outer.view.context
    }
}
