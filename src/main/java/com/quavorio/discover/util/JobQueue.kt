package com.quavorio.discover.util

import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 *
 * This util class will manage the submitted tasks sequentially
 *
 * Note :
 *   The repeated task ID is not limited for the method [JobQueue.submit]
 *
 * @property scope the [CoroutineScope] used to launch the tasks
 * @constructor
 *
 */
internal class JobQueue(private val scope: CoroutineScope) {
    /**
     * Structure for the tasks in the queue
     *
     * @property job the associated [Job]
     * @property taskId the [String] id to identify this task
     * @property canceled flag this task has been canceled
     * @constructor
     *
     */
    class Task(val taskId: String?, val job: Job, var canceled: Boolean = false)

    private val tasks: MutableList<Task> = mutableListOf()
    private val mutex = Mutex()

    @Volatile
    private var activeTask: Task? = null
    /**
     * Unlimited capacity means trySend fails only after shutdown, never because the queue is full.
     */
    private val taskChannel: Channel<Task> = Channel(Channel.UNLIMITED)

    init {
        scope.launch {
            for (task in taskChannel) {
                mutex.withLock {
                    // The task leaves the pending list and becomes active under one lock, so
                    // cancelTask always finds it in one of the two places.
                    tasks.remove(task)
                    activeTask = task
                }
                try {
                    if (!task.canceled) {
                        // join waits for completion, so the next task starts only after this one
                        // finishes.
                        task.job.join()
                    }
                } finally {
                    mutex.withLock {
                        // Clear only if no later task has replaced it.
                        if (activeTask == task) {
                            activeTask = null
                        }
                    }
                }
            }

        }
    }

    /**
     * Method to shutdown this queue and all queued tasks will be canceled
     *
     */
    fun shutdown() {
        taskChannel.cancel()
        scope.cancel()
    }

    /**
     * Method to cancel the task with [taskId] in the queue
     *
     * @param taskId the identifier of task
     */
    suspend fun cancelTask(taskId: String?) {
        // Blank ids are ignored, so a task submitted with a blank id can't be canceled here.
        if (taskId.isNullOrBlank()) {
            return
        }
        mutex.withLock {
            // Repeated ids are allowed, so every pending task with this id is canceled.
            tasks.filter { it.taskId == taskId }.forEach {
                it.canceled = true
                it.job.cancel()
            }
            activeTask?.takeIf { it.taskId == taskId }?.let {
                it.canceled = true
                it.job.cancel()
            }
        }
    }

    /**
     * Method to submit a task to the queue; the task is started lazily once the queue
     * reaches it
     *
     * @param taskId the task identifier
     * @param context the coroutine context for the task
     * @param block the callback to handle the job
     */
    suspend fun submit(
        taskId: String,
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Started lazily, so the block runs only when the consumer loop joins it; join starts a
        // lazy job.
        val task = Task(taskId, scope.launch(context, start = CoroutineStart.LAZY, block = block))
        mutex.withLock {
            tasks.add(task)
        }
        val result = taskChannel.trySend(task)
        if (result.isSuccess) {
            return
        } else {
            // Enqueueing failed after shutdown: undo the add and cancel the lazy job so it never
            // runs.
            mutex.withLock {
                tasks.remove(task)
            }
            with(task) {
                job.cancel()
            }
            DebugLog.warn(TAG, "submit() >>> fail to enqueue taskId[$taskId], result[$result]")
        }
    }

    companion object {
        private const val TAG = "JobQueue"
    }
}
