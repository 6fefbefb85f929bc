/*
 * Checks that AesUtils.decryptAes reverses Base64 ciphertext built here with AES/CBC and no
 * padding, returning null for an unusable key.
 */
package com.galsaza.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the cipher alone: not the app's start
class AesUtilsTest {

    private val key = "0123456789abcdef"

    private fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        // The 16 key characters give 16 bytes, an AES-128 key.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
    }

    @Test
    fun decryptsASpeakersEncryptedPassphraseAndRefusesABadKey() {
        val plain = "wifi-passphrase!"  // one 16-byte block: the cipher takes no padding

        assertEquals(plain, AesUtils.decryptAes(encrypt(plain), key))
        // "short" is 5 bytes, not a valid AES key length, so a null result is expected rather than
        // a thrown error.
        assertNull(AesUtils.decryptAes(encrypt(plain), "short"))
    }
}
