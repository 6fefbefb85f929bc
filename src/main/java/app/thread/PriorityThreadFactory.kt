/*
 * Makes threads named from a prefix and a running number; each thread sets its own Android
 * scheduling priority from the factory's setting when it starts. Weak references to created
 * threads are kept in a list pruned on every new thread.
 */
package app.thread

import com.quavorio.thread.AThreadPriority
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PriorityThreadFactory : ThreadFactory {
    private var priority: AThreadPriority
    private val threadCount: AtomicInteger = AtomicInteger(0)
    private var namePrefix: String
    private val threads = LinkedList<WeakReference<Thread>>()

    constructor(name: String, priority: AThreadPriority) {
        namePrefix = name
        this.priority = priority
    }

    constructor(
        name: String
    ) {
        this.priority = AThreadPriority.NORMAL
        namePrefix = name
    }

    override fun newThread(r: Runnable?): Thread? {
        // The counter starts at 0 and is incremented first, so a prefix "pool" gives "pool-1",
        // then "pool-2".
        val name = namePrefix + "-" + threadCount.incrementAndGet()

        val thread = PriorityThread(r, name, this)

        synchronized(threads) {
            // Dropping cleared references here keeps the list from growing with threads already
            // collected.
            threads.removeAll { it.get() == null }
            threads.add(WeakReference(thread))
        }

        return thread
    }

    override fun toString(): String {
        return super.toString() + " name = " + namePrefix
    }

    class PriorityThread(
        runnable: Runnable?,
        name: String,
        private val factory: PriorityThreadFactory
    ) : Thread(runnable, name) {
        override fun run() {
            // setThreadPriority without a thread id changes the calling thread, so this must run
            // on the new thread itself, before its task.
            val priority = factory.priority
            when (priority) {
                AThreadPriority.LOW -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                AThreadPriority.HIGH -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY)
                else -> {}
            }

            super.run()
        }
    }
}
