/*
 * Builds a TLS socket factory and pairs it with the X509TrustManager the factory was initialised
 * with, for client-certificate TLS. createSslPair first picks a trust manager through
 * loadTrustManager. It then loads a PKCS12 client keystore from app assets, using the password
 * from ServerSetup, and wraps the keystore in key managers. If any of that throws before the
 * factory is assigned, the error is logged and a second context is built without the asset
 * keystore but with the same trust manager. A pair is therefore returned even when the keystore
 * cannot be loaded. The returned trust manager is always the one given to the context.
 */
package net.talrarel

import app.net.https.ServerSetup
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog2
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object SslUtil {

    private const val TAG = "SSLUtil"
    /**
     * Asset file names: a PKCS12 client keystore, and a certificate file that becomes the trust
     * manager when server checking is on.
     */
    private const val KEY_STORE_CERT = "alice.p12"
    private const val TRUST_STORE_CERT = "onedevice.crt"

    @JvmStatic
    fun createSslPair(checkServer: Boolean, crtErr: CertificateErrorListener? = null) : SSLPair
    {
        val sDefaultTrustManager = loadTrustManager(TRUST_STORE_CERT, checkServer, crtErr)
        // The same password opens the keystore and unlocks its private keys in the key manager
        // factory.
        val keyStorePassword: String = ServerSetup.mSecurity
        // Declared outside the try so that the code after it can tell whether the
        // client-certificate path produced a factory.
        var sslSocketFactory: SSLSocketFactory? = null
        var error: Exception? = null
        try {
            // 1. Client certificate used to create SSLSocketFactory (KeyManager)
            val keyStore = KeyStore.getInstance("PKCS12")
            val password = keyStorePassword.toCharArray()
            // use closes the asset stream even when load throws, for example on a wrong password
            // or a corrupt store.
            Utils.getApp().assets.open(KEY_STORE_CERT).use { certStream ->
                keyStore.load(certStream, password)
            }
            // 2. Key managers from the client keystore
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, password)
            // 3. TLS context
            val sslContext = SSLContext.getInstance("TLS")
            // 4. Get SSLSocketFactory
            sslContext.init(keyManagerFactory.keyManagers, arrayOf<TrustManager>(sDefaultTrustManager), SecureRandom())
            sslSocketFactory = sslContext.getSocketFactory()
            // 5. Log success
            DebugLog2.info(TAG) {
                "SSLSocketFactory created successfully - KeyManager: $KEY_STORE_CERT (${keyStore.size()} entries), TrustManager: Custom with logging, Mutual SSL: Enabled"
            }
        } catch (e: Exception) {
            // A failure before the assignment leaves sslSocketFactory null, and that null value
            // selects the fallback below.
            error = e
        }
        if (error!=null) {
            DebugLog2.errorWithThrowable(TAG, error) {
                "Failed to create SSLSocketFactory: ${error.message} - Possible reasons: 1) $KEY_STORE_CERT not found 2) Incorrect password 3) Certificate corrupted"
            }
            error.printStackTrace()
        }
        // The fallback is chosen by whether a factory exists, not by the error check above, which
        // only logs.
        return if (sslSocketFactory != null) {
            SSLPair(
                sslSocketFactory = sslSocketFactory,
                trustManager = sDefaultTrustManager
            )
        } else {
            DebugLog2.warn(TAG) { "Using default SSLSocketFactory" }
            val defaultContext = SSLContext.getInstance("TLS")
            // Null key managers leave key selection to the provider default instead of the asset
            // keystore. Reusing sDefaultTrustManager keeps server checking the same as on the main
            // path.
            defaultContext.init(null, arrayOf<TrustManager>(sDefaultTrustManager), SecureRandom())
            SSLPair(
                sslSocketFactory = defaultContext.getSocketFactory(),
                trustManager = sDefaultTrustManager
            )
        }
    }

    /**
     * Returns DefaultTrustManager when checking is off, when the file name is null or blank, or
     * when the builder returns null; otherwise it returns the certificate-based manager, which
     * receives crtErr. createSslPair always passes the non-blank TRUST_STORE_CERT, so with
     * checkServer true only a null from the builder leads to DefaultTrustManager.
     */
    private fun loadTrustManager(certFileName: String?, checkServer: Boolean, crtErr: CertificateErrorListener?): X509TrustManager
    {
        return if (!checkServer) {
            DebugLog2.info(TAG) { "Creating default TrustManager (server verification disabled)" }
            DefaultTrustManager
        } else if (certFileName.isNullOrBlank()) {
            DebugLog2.info(TAG) { "Using default system TrustManager for server verification" }
            DefaultTrustManager
        } else {
            val trustManager = CertTrustManagerBuilder.createFromAppAssets(
                certFileName,
                crtErr
            )
            // A null from the builder is treated as a load failure and falls back instead of
            // throwing.
            if (trustManager == null) {
                DebugLog2.error(TAG) { "Failed to load CRT certificate '$certFileName', using default TrustManager" }
                DefaultTrustManager
            } else {
                DebugLog2.info(TAG) { "CRT certificate '$certFileName' loaded successfully, using custom TrustManager with logging" }
                trustManager
            }
        }
    }

    // Socket factory together with the trust manager it was built with
    data class SSLPair(val sslSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)
}
