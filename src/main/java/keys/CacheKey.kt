package keys

/** The key of a cached value of type [T]. */
class CacheKey<T>
