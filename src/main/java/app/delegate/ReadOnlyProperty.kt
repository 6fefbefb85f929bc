package app.delegate

import kotlin.reflect.KProperty

/**
 * Delegate for a read-only property: provides only the read operation.
 */
interface ReadOnlyProperty<
        /**
         * Reference to the object that property is associated with.
         */
        in T : Any?,
        /**
         * Value of the delegated property that is returned when getting a value of
         * the property.
         */
        out V : Any?> {
    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    public operator fun getValue(thisRef: T, property: KProperty<*>): V
}
