package app.delegate

import kotlin.reflect.KProperty

/**
 * Delegate for a mutable property: provides getting and setting the property value.
 */
interface ReadWriteProperty<
        /**
         * Reference to the object that property is associated with.
         */
        in T : Any?,
        /**
         * Value of the delegated property that is returned when getting a value of
         * the property and passed as the value argument when setting a new value of the property.
         */
        V : Any?> : ReadOnlyProperty<T, V> {
    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override operator fun getValue(thisRef: T, property: KProperty<*>): V

    /**
     * Sets the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @param value the value to set.
     */
    public operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
