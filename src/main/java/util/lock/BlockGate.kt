/*
 * Counts active blockers and closes for good once the count falls back to zero, running the close
 * action at that moment. tryBlock and unblock share the object's monitor, so no new blocker can
 * slip in between the last unblock and the close. After closing, tryBlock returns false from then
 * on.
 */
package util.lock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class BlockGate(private val closeAction: () -> Unit) {
    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    private val isClosed: Boolean
        get() = closed.get()

    fun tryBlock(): Boolean {
        synchronized(this) {
            if (isClosed) {
                return false
            } else {
                blockCount.incrementAndGet()
                return true
            }
        }
    }

    fun unblock() {
        synchronized(this) {
            blockCount.decrementAndGet()

            if (blockCount.get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }

            // The last blocker to leave closes the gate and runs the close action once.
            if (blockCount.get() == 0 && closed.compareAndSet(false, true)) {
                closeAction()
            }
        }
    }
}
