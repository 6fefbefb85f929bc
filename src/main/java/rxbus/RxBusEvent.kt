/*
 * Pairs an event type with an optional payload; toString prints both.
 */
package rxbus

import com.galsaza.utils.rxjava.RxBusEventType

class RxBusEvent(val eventType: RxBusEventType, val eventObject: Any?) {
    override fun toString(): String {
        return "RxBusEvent{" +
                "eventType=" + eventType +
                ", eventObject=" + eventObject +
                '}'
    }
}
