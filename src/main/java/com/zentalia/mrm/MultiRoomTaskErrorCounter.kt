/*
 * Error callback for one of size grouping tasks. It logs the failure, turns MrmState off, and adds
 * one to the error counter.
 */
package com.zentalia.mrm

import java.util.concurrent.atomic.AtomicInteger
import logging.AppLogger

class MultiRoomTaskErrorCounter(
    private val completeAtomic: AtomicInteger,
    private val errorAtomic: AtomicInteger,
    private val size: Int,
    private val onComplete: (taskResultList: Int) -> Unit
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        AppLogger.error("ZentaliaMRM", "组网失败 $it")
        MrmState.setEnabled(false)
        // Whichever task brings successes plus errors to exactly size fires onComplete with the
        // success count. For example, with size 3 and 2 successes, this error gives 2+1=3 and
        // reports 2.
        if (completeAtomic.get() + errorAtomic.addAndGet(1) == size) {
            onComplete.invoke(completeAtomic.get())
        }
    }

}
