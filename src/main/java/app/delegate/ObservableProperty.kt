/*
 * Stores one value behind the delegate get/set operators; each assignment asks the subclass's
 * beforeChange first, and only an accepted value is stored and then reported to afterChange.
 */
package app.delegate

import kotlin.reflect.KProperty

abstract class ObservableProperty<Value>(initialValue: Value) : ReadWriteProperty<Any?, Value> {

    private var value = initialValue

    protected abstract fun beforeChange(property: KProperty<*>, oldValue: Value, newValue: Value): Boolean

    protected open fun afterChange(property: KProperty<*>, oldValue: Value, newValue: Value) {
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Value) {
        val oldValue = this.value

        // A false result keeps the old value and skips afterChange.
        if (beforeChange(property, oldValue, value)) {
            this.value = value
            afterChange(property, oldValue, value)
        }
    }

    override fun toString() = "ObservableProperty(value=$value)"
}
