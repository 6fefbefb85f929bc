/*
 * Callback that logs the end of grouping and always reports MrmStatus.success to onComplete,
 * whatever Int code arrives.
 */
package com.zentalia.mrm

import logging.AppLogger

class A31ManageCompleteHandler(private val onComplete: (code: String) -> Unit) :
    Function1<Int, Unit> {
    override fun invoke(code: Int) {
        AppLogger.debug("ZentaliaMRM", "组网结束")
        onComplete.invoke(MrmStatus.success)
    }

}
