/*
 * Success callback for one of size grouping tasks that adds one to the success counter and ends
 * the batch when all tasks have reported.
 */
package com.zentalia.mrm

import java.util.concurrent.atomic.AtomicInteger

class MultiRoomTaskSuccessCounter(
    private val completeAtomic: AtomicInteger,
    private val errorAtomic: AtomicInteger,
    private val size: Int,
    private val onComplete: (taskResultList: Int) -> Unit
) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        // The call fires once, when completes plus errors equal size. For example, with size 2 and
        // 1 error, the first success gives 1+1=2 and reports 1.
        if (completeAtomic.addAndGet(1) + errorAtomic.get() == size) {
            onComplete.invoke(completeAtomic.get())
        }
    }

}
