/*
 * Posts runnables to an Android Handler after a delay and also keeps each pending task in a doubly
 * linked list anchored at a sentinel head. schedule wraps the task in a TaskNode, links it right
 * after head, and hands the node's CancellableTask to the handler. When the handler runs that
 * handle, it unlinks the node first and only then runs the task. Every list change goes through
 * one shared lock. Plain messages reach onMessage through an OwnerHandler that refers to the
 * runner only weakly.
 */
package app.deferred;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedRunner {
    /**
     * One lock shared by head and every node, so inserts and unlinks anywhere in the list are
     * serialized.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel with a null task that is never posted; new nodes go directly after it, so the
     * newest task is always first.
     */
    final TaskNode head = new TaskNode(lock, null);
    private final Handler.Callback callback = null;
    private final Handler handler = new OwnerHandler(this);
    /**
     * Returns Handler.postDelayed's result, which is false when the message cannot be queued, for
     * example when the looper is exiting.
     */
    public final boolean postDelayed(Runnable task, long delay) {
        return handler.postDelayed(schedule(task), delay);
    }
    /**
     * Rejects null before anything is linked, so head stays the only node without a task.
     */
    private CancellableTask schedule(Runnable task) {
        if (task == null)
            throw new NullPointerException("Runnable can't be null");

        TaskNode node = new TaskNode(lock, task);
        // Linking keeps the node strongly reachable from head, which keeps the weak references
        // inside its handle from being cleared while it waits.
        head.insertAfter(node);
        return node.handle;
    }

    public void onMessage(Message msg) {
    }


    // Holds the task and its list node weakly; unlinks the node before running the task
    private static final class CancellableTask implements Runnable {
        private final WeakReference<Runnable> taskRef;
        private final WeakReference<TaskNode> nodeRef;

        CancellableTask(WeakReference<Runnable> task, WeakReference<TaskNode> node) {
            this.taskRef = task;
            this.nodeRef = node;
        }

        @Override
        public void run() {
            // Both references are read before unlinking; if the task was collected, the node is
            // still unlinked and nothing runs.
            Runnable r = taskRef.get();
            TaskNode n = nodeRef.get();
            if (n != null)
                n.unlink();
            if (r != null)
                r.run();
        }
    }

    /**
     * Referencing the runner weakly keeps queued messages from holding it alive; messages that
     * arrive after it has been collected are dropped.
     */
    private static class OwnerHandler extends Handler {
        private final WeakReference<DelayedRunner> owner;

        OwnerHandler(DelayedRunner c) {
            owner = new WeakReference<>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            DelayedRunner c = owner.get();

            if (c != null) {
                if (c.callback != null)
                    c.callback.handleMessage(msg);
                else
                    c.onMessage(msg);
            }
        }
    }

    private static final class TaskNode {
        final Runnable task;
        Lock lock;
        final CancellableTask handle;
        TaskNode next;
        TaskNode prev;

        public TaskNode(Lock lock, Runnable task) {
            this.task = task;
            this.lock = lock;
            // The handle is built here, so each node has exactly one CancellableTask, holding weak
            // references to this node and its task.
            handle = new CancellableTask(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Splices node between this and its old successor. Example: head<->A, then
         * head.insertAfter(B) gives head<->B<->A, with A.prev set to B before head.next moves.
         */
        public void insertAfter(TaskNode node) {
            lock.lock();

            try {
                if (next != null)
                    next.prev = node;
                node.prev = this;
                node.next = next;
                next = node;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Joins the neighbours and clears this node's own links, so a second unlink finds both
         * null and changes nothing; the handle is returned either way.
         */
        public CancellableTask unlink() {
            lock.lock();

            try {
                if (prev != null)
                    prev.next = next;
                if (next != null)
                    next.prev = prev;
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }

            return handle;
        }
    }
}
