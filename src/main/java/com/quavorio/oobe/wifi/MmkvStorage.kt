/*
 * Stores OOBE strings in a dedicated MMKV instance opened by a fixed ID.
 */
package com.quavorio.oobe.wifi

import app.keystore.KeyValueStorage
import com.tencent.mmkv.MMKV

/**
 * MMKV-backed implementation of [KeyValueStorage] used by the OOBE module.
 */
class MmkvStorage : KeyValueStorage {
    /**
     * MMKV must be initialized before this class is constructed.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("oobe")

    /**
     * Passing null as the default makes absent keys return null.
     */
    override fun get(key: String): String? = mmkv.getString(key, null)

    override fun put(key: String, value: String) {
        mmkv.putString(key, value)
    }

    override fun remove(key: String) {
        mmkv.remove(key)
    }

    fun contains(key: String): Boolean = mmkv.containsKey(key)
}
