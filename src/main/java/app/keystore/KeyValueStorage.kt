package app.keystore

/**
 * Holds Base64 ciphertext from KeystoreHelper, and blank stored values read as absent.
 */
interface KeyValueStorage {
    // Return null if missing
    fun get(key: String): String?

    // Persist
    fun put(key: String, value: String)

    // Clear
    fun remove(key: String)
}
