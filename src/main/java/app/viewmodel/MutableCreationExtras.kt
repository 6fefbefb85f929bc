package app.viewmodel

/**
 * Mutable version of [CreationExtras].
 *
 * An implementation of [CreationExtras] that allows adding values.
 */
class MutableCreationExtras : CreationExtras {

    /** Creates an empty [MutableCreationExtras] */
    constructor()

    /**
     * Creates a [CreationExtras] populated with the provided values.
     *
     * @param initialExtras extras with initial values
     */
    constructor(initialExtras: CreationExtras) {
        // Entries are copied into this instance's own map, so later set calls here leave
        // initialExtras unchanged.
        extras.putAll(initialExtras.extras)
    }

    /**
     * Creates a [CreationExtras] populated with the provided values.
     *
     * @param initialExtras Map with initial values
     */
    constructor(initialExtras: Map<Key<*>, Any?>) {
        extras.putAll(initialExtras)
    }

    override operator fun <T : Any> get(key: Key<T>): T? {
        // The cast is unchecked at runtime. A map given to the constructor can hold a mismatched
        // value, which then fails where the caller uses it.
        @Suppress("UNCHECKED_CAST") // return null or with a value of the correct type
        return extras[key] as T?
    }

    /**
     * Put a new value associated with the given [key], or `null`.
     *
     * @param key The key to be added
     * @param t The value to be added
     */
    operator fun <T : Any> set(key: Key<T>, t: T) {
        // This replaces any earlier value for the key. t is non-null, so null cannot be stored
        // this way.
        extras[key] = t
    }
}
