package app.viewmodel

/** Base class for defining extra creation information for [androidx.lifecycle.ViewModel] classes. */
abstract class CreationExtras internal constructor() {
    /**
     * This map is the backing store for every subclass. equals, hashCode and toString read only
     * this map, never a subclass's get.
     */
    internal val extras = mutableMapOf<Key<*>, Any?>()

    /**
     * Typed identifier for values accessible from [CreationExtras].
     *
     * @param T The type of the value stored in extras.
     */
    interface Key<T>

    /**
     * Returns the element associated with the given [key], or `null` if there
     * is no such element.
     *
     * @param key the key of the element to return
     */
    abstract operator fun <T : Any> get(key: Key<T>): T?

    /** Checks if two instances of CreationExtras are equal. */
    override fun equals(other: Any?): Boolean {
        // Do we want the same keys point to same value in the maps? Implemented below
        return if (other is CreationExtras) {
            // Equality ignores the concrete subclass. Any two instances with equal maps are equal,
            // for example Empty and an empty MutableCreationExtras.
            extras == other.extras
        } else {
            false
        }
    }

    /** Generates a hash code for CreationExtras. */
    override fun hashCode(): Int {
        // This must stay consistent with equals, which also compares only the map.
        return extras.hashCode()
    }

    /** Returns a string representation of the object. */
    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    /** An empty [CreationExtras] that doesn't contain any information. */
    object Empty : CreationExtras() {
        /**
         * Returns the element associated with the given [key] from CreationExtras, or null.
         *
         * @param key The key of the element to retrieve.
         * @return The element associated with the key, or null if it is not found.
         */
        override fun <T : Any> get(key: Key<T>): T? {
            return null
        }
    }

    companion object {
    }
}
