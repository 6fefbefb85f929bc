/*
 * RSA-encrypts a string with a Base64 X.509 public key using OAEP with SHA-256 and returns Base64
 * ciphertext.
 */
package ble.bytes

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

object RsaEncryptor {
    private fun parsePublicKey(key: String): PublicKey {
        // Malformed Base64 or key bytes throw instead of returning.
        val encodedBytes = Base64.getDecoder().decode(key.toByteArray())
        val keySpec = X509EncodedKeySpec(encodedBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }

    fun encrypt(publicKey: String, content: String): String {
        val key = parsePublicKey(publicKey)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // Text is encoded as UTF-8 and must fit OAEP's limit: a 2048-bit key allows 256 − 66 = 190
        // bytes.
        val bytes = cipher.doFinal(content.toByteArray())
        return Base64.getEncoder().encodeToString(bytes)
    }
}
