package app.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.quavorio.log.DebugLog2
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher

object KeystoreHelper {

    fun readEncrypted(
        key: String,
        keyAlias: String?,
        storage: KeyValueStorage
    ): String? {
        // The alias is checked first, so a bad alias returns null without reading storage.
        if (keyAlias.isNullOrBlank()) {
            DebugLog2.warn(TAG) { getEmptyKeyAliasMessage() }
            return null
        }

        val value = storage.get(key)
        // A blank stored value counts as absent and never reaches decrypt.
        if (value.isNullOrBlank()) return null
        // Every decrypt failure yields null, so callers cannot tell it apart from a missing entry.
        val decoded = decrypt(value, keyAlias)
        DebugLog2.debug(TAG) { getLogMessage(key) }
        return decoded
    }

    fun writeEncrypted(
        key: String,
        value: String?,
        keyAlias: String?,
        storage: KeyValueStorage
    ): Boolean {
        if (keyAlias.isNullOrBlank()) {
            DebugLog2.warn(TAG) { putEmptyKeyAliasMessage() }
            return false
        }

        // A null or blank value deletes the entry and reports success without touching the
        // keystore.
        if (value.isNullOrBlank()) {
            storage.remove(key)
            return true
        }

        // Encryption creates the key pair on first use, and a failure leaves any existing entry
        // untouched and returns false.
        val encrypted = encrypt(value, keyAlias)
        if (encrypted.isNullOrBlank()) return false
        storage.put(key, encrypted)
        DebugLog2.debug(TAG) { putLogMessage(key, encrypted) }
        return true
    }

    /**
     * Decrypt an RSA-encrypted Base64 string that was protected by an AndroidKeyStore key.
     *
     * Pipeline:
     * 1) Retrieve the AndroidKeyStore instance.
     * 2) Verify the key alias exists.
     * 3) Obtain the private key for decryption.
     * 4) Create a Cipher in DECRYPT mode with the private key.
     * 5) Decode Base64 to bytes.
     * 6) Decrypt bytes to plaintext bytes.
     * 7) Decode plaintext bytes as UTF-8 to a String.
     *
     * Returns null on any failure and logs the failing step.
     */
    fun decrypt(source: String, keyAlias: String?): String? {
        // Require a non-empty key alias to locate the key in AndroidKeyStore
        if (keyAlias.isNullOrBlank()) {
            DebugLog2.warn(TAG) { safeDecryptEmptyKeyAliasMessage() }
            return null
        }

        // Step 1: get AndroidKeyStore
        val ks = safeGetKeyStore() ?: run {
            // The keystore failure is logged here in addition to inside safeGetKeyStore.
            DebugLog2.error(TAG) { safeDecryptKeyStoreMessage() }
            return null
        }

        // Step 2: ensure the key alias exists in the store
        if (!checkKeyAliasExists2(ks, keyAlias)) return null

        // Step 3: get the private key used for decryption
        val privateKey = safeGetPrivateKey2(ks, keyAlias) ?: return null

        // Step 4: initialize the Cipher for RSA/ECB/PKCS1Padding in DECRYPT mode
        val cipher = safeCreateCipher2(Cipher.DECRYPT_MODE, privateKey) ?: return null

        // Step 5: decode the Base64 text to raw cipher bytes
        val encryptedBytes = safeFromBase642(source) ?: return null

        // Step 6: perform decryption on the encrypted bytes
        val decryptedBytes = safeDoFinal(cipher, encryptedBytes) ?: return null

        // Step 7: convert decrypted bytes back into a UTF-8 string
        return safeBytesToString2(decryptedBytes)
    }

    /**
     * Encrypt a plaintext string using an RSA public key from AndroidKeyStore and return Base64.
     *
     * Pipeline:
     * 1) Get AndroidKeyStore.
     * 2) Ensure the key pair for the alias exists (generate if missing).
     * 3) Retrieve the public key from the keystore certificate.
     * 4) Create a Cipher (RSA/ECB/PKCS1Padding) in ENCRYPT mode using the public key.
     * 5) Encrypt the input bytes.
     * 6) Base64-encode the encrypted bytes.
     */
    fun encrypt(source: String, keyAlias: String?): String? {
        // Require a non-empty alias so we can create/locate a key pair
        if (keyAlias.isNullOrBlank()) {
            DebugLog2.warn(TAG) { safeEncryptEmptyKeyAliasMessage() }
            return null
        }

        // Step 1: get AndroidKeyStore
        val ks = safeGetKeyStore() ?: run {
            // The keystore failure is logged here in addition to inside safeGetKeyStore.
            DebugLog2.error(TAG) { safeEncryptKeyStoreMessage() }
            return null
        }

        // Step 2: ensure a key pair exists for this alias
        if (!ensureKeyPairExists2(ks, keyAlias)) return null

        // Step 3: get the public key to encrypt with
        val publicKey = safeGetPublicKey2(ks, keyAlias) ?: return null

        // Step 4: initialize the Cipher in ENCRYPT mode with the public key
        val cipher = safeCreateCipher2(Cipher.ENCRYPT_MODE, publicKey) ?: return null

        // Step 5: encrypt the UTF-8 bytes of the input
        val encryptedBytes = safeEncrypt2(cipher, source) ?: return null

        // Step 6: Base64-encode the encrypted bytes
        return safeEncodeBase64(encryptedBytes)
    }

    // Single-shot lazy holder for a KeyStore instance.
    // - keyStore: cached KeyStore; reused across calls to avoid repeated setup.
    // - TAG: log tag used for debug and error messages.
    @Volatile private var keyStore: KeyStore? = null
    private const val TAG = "KeystoreHelper"

    /**
     * Ensures an RSA key pair exists under the supplied alias.
     *
     * Returns true when the alias already exists or when a new pair was
     * generated successfully. Any failure results in false so callers can
     * abort the surrounding operation gracefully.
     */
    private fun ensureKeyPairExists2(ks: KeyStore, keyAlias: String): Boolean = try {
        // Only encrypt calls this, so the pair is created on first write and an existing pair
        // under the alias is reused, not replaced.
        if (!ks.containsAlias(keyAlias)) {
            generateKeyPair2(keyAlias)
        }
        true
    } catch (e: Exception) {
        // This also catches the exception rethrown by generateKeyPair2, so a generation failure is
        // logged twice.
        DebugLog2.errorWithThrowable(TAG, e) { ensureKeyPairExistsMessage() }
        false
    }

    /**
     * Generates an RSA key pair with usages for encryption and decryption.
     *
     * Builds KeyGenParameterSpec with:
     * - PURPOSE_ENCRYPT | PURPOSE_DECRYPT
     * - Digests: SHA-256, SHA-512
     * - Encryption padding: PKCS#1 (PKCS1Padding)
     * - Key size: 2048 bits
     *
     * Throws if generation fails, so wrapper functions can log and abort.
     */
    private fun generateKeyPair2(keyAlias: String) = try {
        // Generating through the AndroidKeyStore provider stores the pair under keyAlias, and the
        // private key stays inside the keystore.
        val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        val spec = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setKeySize(2048)
            .build()
        // The spec allows only PKCS#1 padding, so the transformation in safeCreateCipher2 must
        // keep the same padding or cipher init fails.
        kpg.initialize(spec)
        kpg.generateKeyPair()
        // This makes the function return Unit instead of the generated KeyPair; the pair is read
        // back from the keystore by alias.
        Unit
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable(TAG, e) { generateKeyPairMessage() }
        throw e // ensureKeyPairExists2 catches this
    }

    /**
     * Lazily obtains and caches an AndroidKeyStore instance.
     *
     * Uses double-checked locking to ensure thread-safe, single initialization.
     * Loads the keystore on first use and stores it in the cache.
     * Returns null on failure so callers can log and abort safely.
     */
    private fun safeGetKeyStore(): KeyStore? {
        // This fast path takes no lock; @Volatile makes a keystore published by another thread
        // visible here.
        keyStore?.let { return it }
        synchronized(this) {
            // This re-check runs under the lock, so two racing threads load the keystore only
            // once.
            keyStore?.let { return it }
            return try {
                val ks = KeyStore.getInstance("AndroidKeyStore")
                // AndroidKeyStore must be loaded with a null parameter before any alias or key
                // lookup.
                ks.load(null)
                // The keystore is cached only after a successful load, so a failure leaves the
                // cache null and the next call tries again.
                keyStore = ks
                ks
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG, e) { safeGetKeyStoreFailureMessage() }
                null
            }
        }
    }

    /**
     * Checks whether the given alias exists in the KeyStore.
     *
     * Returns true if ks.containsAlias(keyAlias) reports presence.
     * If the call fails or the alias is missing, logs a context-specific
     * message and returns false so callers can abort their workflow.
     */
    private fun checkKeyAliasExists2(ks: KeyStore, keyAlias: String): Boolean = try {
        // Unlike encrypt, decrypt never generates a key: a missing alias means nothing was written
        // with it, so decryption stops here.
        if (!ks.containsAlias(keyAlias)) {
            DebugLog2.error(TAG) { keyAliasNotFoundMessage() }
            false
        } else {
            true
        }
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable(TAG, e) { checkKeyAliasExistsFailureMessage() }
        false
    }

    /**
     * Retrieves a public key from the keystore certificate entry.
     *
     * Returns ks.getCertificate(keyAlias)?.publicKey.
     * Logs a concise message and returns null on null result or exception,
     * allowing callers (e.g., encrypt) to abort cleanly.
     */
    private fun safeGetPublicKey2(ks: KeyStore, keyAlias: String) = try {
        // The public key comes from the certificate the keystore created together with the pair.
        ks.getCertificate(keyAlias)?.publicKey
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable(TAG, e) { safeGetPublicKeyFailureMessage() }
        null
    }.let { if (it == null) {
        // This runs after the catch as well, so a thrown exception logs both the failure and the
        // null message.
        DebugLog2.error(TAG) { safeGetPublicKeyNullMessage() }
        null
    } else it }

    /**
     * Retrieves a private key from the keystore entry.
     *
     * Returns ks.getKey(keyAlias, null) if it is a PrivateKey.
     * Logs a concise message and returns null on non-private entry or exception,
     * allowing callers (e.g., decrypt) to abort cleanly.
     */
    private fun safeGetPrivateKey2(ks: KeyStore, keyAlias: String): PrivateKey? = try {
        // AndroidKeyStore keys take no password, and the safe cast turns any entry that is not a
        // PrivateKey into null.
        ks.getKey(keyAlias, null) as? PrivateKey
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable(TAG, e) { safeGetPrivateKeyFailureMessage() }
        null
    }.let { if (it == null) {
        // This branch is reached after an exception and for a non-private entry alike, so an
        // exception logs two messages.
        DebugLog2.error(TAG) { safeGetPrivateKeyNullMessage() }
        null
    } else it }

    /**
     * Returns a Cipher configured for RSA/ECB/PKCS1Padding with the given mode,
     * using the provided key (public for ENCRYPT, private for DECRYPT).
     *
     * Uses mode to select DECRYPT_MODE/ENCRYPT_MODE and key to initialize the Cipher.
     * Returns null on any failure and logs a mode-specific message so callers remain resilient.
     */
    private fun safeCreateCipher2(mode: Int, key: Key): Cipher? {
        // Any mode other than ENCRYPT_MODE is labelled DECRYPT in the logs.
        val modeText = if (mode == Cipher.ENCRYPT_MODE) "ENCRYPT" else "DECRYPT"
        val cipher = try {
            // The name is built from KeyProperties constants, giving RSA/ECB/PKCS1Padding to match
            // the padding in the key's spec.
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/ECB/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeCreateCipherFailureMessage(modeText) }
            return null
        }

        return try {
            // Init throws if the key's spec does not permit this mode or padding.
            cipher.init(mode, key)
            cipher
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeCreateCipherInitFailureMessage(modeText) }
            null
        }
    }

    /**
     * Runs the provided Cipher on bytes and returns the result.
     *
     * - cipher.doFinal(encryptedBytes) executes the init’d operation (encrypt or decrypt).
     * - Returns ByteArray on success.
     * - On failure, logs a short message and returns null so callers can abort safely.
     */
    private fun safeDoFinal(cipher: Cipher, encryptedBytes: ByteArray): ByteArray? = try {
        // Only decrypt calls this, hence the decrypt log message; a wrong key or corrupted
        // ciphertext throws here.
        cipher.doFinal(encryptedBytes)
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable(TAG, e) { safeDecryptFailureMessage() }
        null
    }

    /**
     * Convert UTF-8 bytes to a String.
     *
     * - Uses UTF-8.
     * - Returns null on failure and logs a short message.
     * - Invalid bytes may be replaced by the default malformed-input strategy.
     */
    private fun safeBytesToString2(bytes: ByteArray): String? {
        return try {
            // Malformed UTF-8 is replaced with U+FFFD rather than throwing, so this rarely returns
            // null.
            bytes.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeBytesToStringMessage() }
            null
        }
    }

    /**
     * Decode a Base64 string into bytes.
     *
     * - Returns null on failure and logs an error.
     * - Invalid or malformed Base64 logs an error and returns null.
     */
    private fun safeFromBase642(source: String): ByteArray? {
        return try {
            // DEFAULT accepts the line breaks that safeFromBase642's counterpart inserts, while
            // bad characters or padding throw IllegalArgumentException.
            Base64.decode(source, Base64.DEFAULT)
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeFromBase64FailureMessage() }
            null
        }
    }

    /**
     * Encrypt the UTF-8 bytes of source with the given cipher.
     *
     * Returns the encrypted bytes, or null on failure and logs a short message.
     */
    private fun safeEncrypt2(cipher: Cipher, source: String): ByteArray? {
        return try {
            // A 2048-bit key with PKCS#1 v1.5 padding takes at most 256 − 11 = 245 plaintext
            // bytes; longer UTF-8 input throws here and encrypt returns null.
            val sourceBytes = source.toByteArray(Charsets.UTF_8)
            cipher.doFinal(sourceBytes)
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeEncryptFailureMessage() }
            null
        }
    }

    /**
     * Encode bytes to a Base64 (Default) string.
     *
     * Takes encryptedBytes and converts them to a Base64-encoded string.
     * Returns null on failure and logs a short message.
     */
    private fun safeEncodeBase64(data: ByteArray): String? {
        return try {
            // DEFAULT wraps lines at 76 characters and ends with a newline, so 256 ciphertext
            // bytes become 344 Base64 characters plus line breaks, which safeFromBase642 accepts.
            Base64.encodeToString(data, Base64.DEFAULT)
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { safeEncodeBase64Message() }
            null
        }
    }

    private fun getEmptyKeyAliasMessage(): String = "get() >>> keyAlias is empty"

    private fun getLogMessage(key: String): String = "get() >>> key[${key}]"

    private fun putEmptyKeyAliasMessage(): String = "put() >>> keyAlias is empty"

    private fun putLogMessage(key: String, encoded: String): String = "put() >>> key[${key}] value:${encoded}"

    private fun safeEncryptEmptyKeyAliasMessage(): String = "safeEncrypt() >>> keyAlias is empty"

    private fun safeDecryptKeyStoreMessage(): String = "safeDecrypt() >>> fail to gen KeyStore"

    private fun safeEncryptKeyStoreMessage(): String = "safeEncrypt() >>> fail to gen KeyStore"

    private fun safeDecryptEmptyKeyAliasMessage(): String = "safeDecrypt() >>> keyAlias is empty"

    private fun safeGetKeyStoreFailureMessage(): String = "safetyKeyStore() >>> exception while creating and initialing KeyStore"

    private fun keyAliasNotFoundMessage(): String = "checkKeyAliasExists() >>> key alias not found"

    private fun safeGetPublicKeyFailureMessage(): String
            = "safeGetPublicKey() >>> failed to get public key"

    private fun safeGetPublicKeyNullMessage(): String
            = "safeGetPublicKey() >>> public key is null"

    private fun safeGetPrivateKeyFailureMessage(): String = "safeGetPrivateKey() >>> failed to get private key"

    private fun safeGetPrivateKeyNullMessage(): String = "safeGetPrivateKey() >>> private key is null"

    private fun safeCreateCipherFailureMessage(mode: String): String
            = "safeCreateCipher() >>> failed to get Cipher instance for mode=$mode"

    private fun safeCreateCipherInitFailureMessage(mode: String): String
            = "safeCreateCipher() >>> failed to initialize Cipher for mode=$mode"

    private fun safeDecryptFailureMessage(): String = "safeDecrypt() >>> failed to decrypt data"

    private fun safeBytesToStringMessage(): String = "safeBytesToString() >>> failed to convert bytes to string"

    private fun safeFromBase64FailureMessage(): String = "safeFromBase64() >>> failed to decode Base64"

    private fun safeEncryptFailureMessage(): String = "safeEncrypt() >>> failed to encrypt data"

    private fun safeEncodeBase64Message(): String = "safe2Base64() >>> failed to encode to Base64"

    private fun ensureKeyPairExistsMessage(): String = "ensureKeyPairExists() >>> failed to check or generate key pair"

    private fun generateKeyPairMessage(): String = "generateKeyPair() >>> failed to generate key pair"

    private fun checkKeyAliasExistsFailureMessage(): String = "checkKeyAliasExists() >>> failed to check key alias"
}
