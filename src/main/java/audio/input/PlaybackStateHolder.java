/*
 * Holds a current integer value guarded by a one-shot acknowledgement flag. setValueAcked writes
 * the value and arms the flag, so the next applyIfNotAcked only disarms it instead of overwriting.
 * Later calls write through again. The dirty flag uses a separate ReentrantLock with a timed
 * acquire, while the ack methods synchronize on the instance.
 */
package audio.input;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class PlaybackStateHolder {
    ReentrantLock lock = new ReentrantLock();
    private int currentValue;
    private boolean dirty;

    private AtomicInteger ackPending;
    private int lastValue;
    private boolean paused;
    private int pendingValue;

    public PlaybackStateHolder() {
        ackPending = new AtomicInteger(0);
        dirty = false;
        lastValue = -1;
        paused = false;
        pendingValue = -1;
        // Calls the overridable defaultValue, which is -1 here; a subclass override runs before
        // that subclass's own fields are initialized.
        currentValue = defaultValue();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int defaultValue() {
        return -1;
    }

    public boolean isAvailable() {
        return true;
    }

    public void setPendingValue(int value) {
        pendingValue = value;
    }

    public synchronized void setValueAcked(int value) {
        ackPending.set(1);
        currentValue = value;
    }

    /**
     * Example: setValueAcked(5) then applyIfNotAcked(7) keeps 5 and disarms the flag; a second
     * applyIfNotAcked(7) then sets 7.
     */
    public synchronized void applyIfNotAcked(int value) {
        if (ackPending.get() == 1) {
            ackPending.set(0);
        } else {
            currentValue = value;
        }
    }

    /**
     * If the lock is not obtained within 100 ms, or the wait is interrupted, the new value is
     * dropped without notice; the interrupt status is restored for the caller.
     */
    public void setDirty(boolean dirrty) {
        boolean tryLocked = false;
        try {
            tryLocked = lock.tryLock(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        if (tryLocked) {
            try {
                dirty = dirrty;
            } finally {
                if (tryLocked) {
                    lock.unlock();
                }
            }
        }
    }
}
