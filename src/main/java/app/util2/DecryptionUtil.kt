/*
 * Encrypts and decrypts strings with one RSA key pair kept in the Android keystore under a fixed
 * alias, with ciphertext carried as single-line Base64. encrypt2 and decrypt2 each read a cipher
 * property whose getter builds a new Cipher and looks the key up on every access. The key getters
 * generate and store the pair when the alias is missing, so whichever call comes first creates it
 * and later calls reuse it. Failures are logged and become null rather than thrown.
 */
package app.util2

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.quavorio.log.DebugLog
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Date
import javax.crypto.Cipher

/**
 * 加密解密工具
 * 一个KeyStore持有一个公钥和私钥，是单例的，每次获取公钥和私钥，都是同一个
 */
object DecryptionUtil {

    private const val TAG = "DecryptionUtil"

    private const val KEY_NAME = "harman international industries"

    /**
     * PKCS#1 v1.5 padding must match the padding allowed in createKeyPair; it limits each
     * plaintext to the key's modulus length minus 11 bytes, and longer input makes doFinal throw.
     */
    private const val RSA_MODE = "RSA/ECB/PKCS1Padding";
    private const val ANDROIDKEYSTORE = "AndroidKeyStore"

    /**
     * DECRYPT_MODE 解密
     */
    private val decryptCipher2 : Cipher? get() {
        // Evaluated afresh on each read; any exception, including one from the key lookup, yields
        // null, and decrypt2 then returns null.
        return try {
            Cipher.getInstance(RSA_MODE).apply {
                init(Cipher.DECRYPT_MODE, getPrivateKey2())
            }
        } catch (e : Exception) {
            DebugLog.error(TAG, "createDecryptCipher >>> exception:\n$e")
            null
        }
    }

    /**
     * ENCRYPT_MODE 加密
     */
    private val encryptCipher2 : Cipher? get() {
        return try {
            Cipher.getInstance(RSA_MODE).apply {
                init(Cipher.ENCRYPT_MODE, getPublicKey2())
            }
        } catch (e : Exception) {
            DebugLog.error(TAG, "createEncryptCipher >>> exception:\n$e")
            null
        }
    }

    /**
     * 创建非对称密钥
     */
    private fun createKeyPair(): KeyPair {
        // Generating through the AndroidKeyStore provider stores the pair under KEY_NAME, which is
        // what lets both key getters find it on later calls.
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROIDKEYSTORE)
        // The validity end is computed in Long because of 30L: 30 × 365 × 24 × 3600 × 1000 =
        // 946,080,000,000 ms, far above Int's maximum of about 2.1 billion.
        generator.initialize(
            KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setKeyValidityEnd(Date(System.currentTimeMillis() + 30L *365 *24 *3600 *1000))
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
        )

        return generator.generateKeyPair()
    }

    /**
     * 获取私钥
     * @return [PrivateKey]
     */
    private fun getPrivateKey2(): PrivateKey? {
        val keyStore = KeyStore.getInstance(ANDROIDKEYSTORE)
        // An AndroidKeyStore instance must be loaded, with a null parameter, before its aliases
        // can be queried.
        keyStore.load(null)
        if (!keyStore.containsAlias(KEY_NAME)) {
            DebugLog.debug(TAG, "getPrivateKey does not contain: $KEY_NAME")
            // When the alias is missing, the pair is created and stored, and its private half is
            // returned directly instead of rereading the store.
            return createKeyPair().private
        }
        DebugLog.debug(TAG, "getPrivateKey contain: $KEY_NAME")
        val keyEntry = keyStore.getEntry(KEY_NAME, null)
        // An entry of another kind under the alias gives null instead of a key.
        if (keyEntry !is KeyStore.PrivateKeyEntry) {
            DebugLog.warn(TAG, "getPrivateKey() >>> $KEY_NAME didn't exists in KeyStore")
            return null
        }
        return keyEntry.privateKey
    }

    /**
     * 获取公钥
     * @return [PublicKey]
     */
    private fun getPublicKey2(): PublicKey? {
        val keyStore = KeyStore.getInstance(ANDROIDKEYSTORE)
        keyStore.load(null)
        if (!keyStore.containsAlias(KEY_NAME)) {
            DebugLog.debug(TAG, "getPublicKey does not contain: $KEY_NAME")
            return createKeyPair().public
        }
        DebugLog.debug(TAG, "getPublicKey not contain: $KEY_NAME")
        val keyEntry = keyStore.getEntry(KEY_NAME, null)
        if (keyEntry !is KeyStore.PrivateKeyEntry) {
            DebugLog.warn(TAG, "getPublicKey() >>> $KEY_NAME didn't exists in KeyStore")
            return null
        }
        return keyEntry.certificate.publicKey
    }

    /**
     * 加密。
     * @param decrypted 要加密的数据
     * @return 加密后的字符串，出错时为null
     */
    fun encrypt2(decrypted: String?): String? {
        // Null or empty input returns null without touching the keystore.
        if (null != decrypted && decrypted.isNotEmpty()) {
            return kotlin.runCatching {
                // If the cipher getter yields null the let is skipped and the result is null;
                // exceptions from doFinal, such as oversized input, are logged and also give null.
                encryptCipher2?.let {
                    val timeEncrypt = System.currentTimeMillis()
                    //加密
                    val encryptedBytes = decrypted.toByteArray(StandardCharsets.UTF_8).let { bytes-> it.doFinal(bytes) }
                    //将加密过的byte转码
                    var base64Encrypted = android.util.Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
                    // Base64.DEFAULT breaks output into lines of 76 characters; stripping the
                    // breaks gives one line, which decrypt2 still decodes because Android's
                    // decoder skips whitespace.
                    if (base64Encrypted.contains("\n")) {
                        base64Encrypted = base64Encrypted.replace("\n", "")
                    }
                    DebugLog.debug(TAG, "encrypt() >>> cost[${System.currentTimeMillis() - timeEncrypt}]ms")
                    base64Encrypted
                }
            }.onFailure { t->
                DebugLog.errorWithThrowable(TAG, "decrypted[length=${decrypted.length}]", t)
            }.getOrNull()
        }
        return null
    }

    /**
     * 解密
     * @param encrypted 加密后的字符串
     * @return 解密后的数据，出错时为null
     */
    fun decrypt2(encrypted: String?): String? {
        if (null != encrypted && encrypted.isNotEmpty()) {
            return kotlin.runCatching {
                decryptCipher2?.let {
                    val timeDecrypt = System.currentTimeMillis()
                    // Base64 decoding undoes encrypt2's last step first; malformed Base64 or
                    // ciphertext from another key throws, and runCatching turns that into null.
                    val decrypted = it.doFinal(android.util.Base64.decode(encrypted, Base64.DEFAULT)).let { bytes->
                        String(bytes, StandardCharsets.UTF_8)
                    }
                    DebugLog.debug(TAG, "decrypt() >>> cost[${System.currentTimeMillis() - timeDecrypt}]ms")
                    decrypted
                }
            }.onFailure { t->
                DebugLog.errorWithThrowable(TAG, "encrypted[${encrypted}]", t)
            }.getOrNull()
        }
        return null
    }
}
