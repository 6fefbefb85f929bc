/*
 * Provides one process-wide event bus: post hands any object to a publish relay, and events()
 * turns that into a Flowable carrying only RxBusEvent instances. A PublishRelay does not replay,
 * so a subscriber sees only what is posted after it subscribes.
 */
package rxbus

import android.os.Handler
import android.os.Looper
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * 获取一个RxBus, 并绑定其事件传输特性
 */
class RxBus {
    /**
     * toSerialized lets post be called from several threads at once without breaking the stream's
     * ordering rules.
     */
    private val relay: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    /**
     * 将事件转换/过滤,
     * @return 只包含 [RxBusEvent] 的事件流
     */
    fun events(): Flowable<RxBusEvent?> {
        // BUFFER queues items a slow subscriber has not yet taken; posts that are not RxBusEvent
        // are dropped by the filter.
        return relay
            .toFlowable(BackpressureStrategy.BUFFER)
            .filter { o: Any -> isBusEvent(o) }
            .map { o: Any -> asBusEvent(o) }
    }

    fun post(o: Any) {
        relay.accept(o)
    }

    fun postDelayed2(o: Any, delayMillis: Int) {
        // The delayed post runs on the main thread after delayMillis, whatever thread called this.
        Handler(Looper.getMainLooper()).postDelayed({ relay.accept(o) }, delayMillis.toLong())
    }

    companion object {
        private var busInstance: RxBus? = null

        /**
         * 单例实现，以便调用本对象
         */
        val instance: RxBus
            @Synchronized get() {
                if (null == busInstance) {
                    busInstance = RxBus()
                }
                return busInstance as RxBus
            }

        private fun isBusEvent(obj: Any): Boolean {
            return obj is RxBusEvent
        }

        private fun asBusEvent(obj: Any): RxBusEvent {
            return obj as RxBusEvent
        }
    }
}
