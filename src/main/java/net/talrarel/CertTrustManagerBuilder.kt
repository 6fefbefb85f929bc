package net.talrarel

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog2
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Certificate TrustManager builder
 * Responsible for loading certificates from assets and creating custom TrustManager
 */
object CertTrustManagerBuilder {
    private const val TAG = "CertTrustManagerBuilder"

    /** Creates a TrustManager from a certificate file in assets, trying the name with ".crt" appended if it cannot be opened. */
    @JvmStatic
    fun createFromAssets2(context: Context, certFileName: String, listener: CertificateErrorListener?): X509TrustManager? {
        DebugLog2.d(TAG) { "createFromAssets() >>> Starting to load certificate: $certFileName" }

        // Use original file name first, try .crt if failed
        val inputStream = try {
            DebugLog2.d(TAG) { "createFromAssets() >>> Trying to open certificate file: $certFileName" }
            context.assets.open(certFileName)
        } catch (e: Exception) {
            DebugLog2.w(TAG) { "createFromAssets() >>> Unable to open certificate file '$certFileName': ${e.message}, trying to add .crt extension" }

            // If original file name fails, add .crt extension
            val fileNameWithExtension = "$certFileName.crt"

            // For example, "ca" is retried as "ca.crt". A name already ending in .crt becomes
            // "ca.crt.crt".
            try {
                DebugLog2.d(TAG) { "createFromAssets() >>> Trying to open certificate file: $fileNameWithExtension" }
                context.assets.open(fileNameWithExtension)
            } catch (e2: Exception) {
                DebugLog2.e(TAG, e2) {
                    "createFromAssets() >>> Certificate file loading failed: both $certFileName and $certFileName.crt do not exist"
                }
                DebugLog2.e(TAG) { "createFromAssets() >>> Please check if the certificate file exists in the assets directory" }
                // Null means neither name could be opened. No stream exists yet, so nothing needs
                // closing.
                return null
            }
        }

        DebugLog2.d(TAG) { "createFromAssets() >>> Certificate file opened successfully, starting to parse..." }

        // The open stream is handed over, and createFromStream2 closes it.
        return createFromStream2(inputStream, listener)
    }

    /**
     * Convenience method to create from app's assets
     */
    @JvmStatic
    fun createFromAppAssets(certFileName: String, listener: CertificateErrorListener?): X509TrustManager? {
        // Uses the application context from Utils.getApp().
        return createFromAssets2(Utils.getApp(), certFileName, listener)
    }

    /**
     * Create TrustManager from input stream
     * This approach completely replaces the default TrustManager, will not load system CA certificates
     *
     * Implementation principle:
     * 1. Use CertificateFactory to parse X.509 certificate
     * 2. Create KeyStore and store the certificate as a trusted CA
     * 3. Initialize TrustManagerFactory with this KeyStore
     * 4. TrustManager will only trust the certificates in this KeyStore, ignoring system CAs
     *
     * @param inputStream Certificate input stream
     * @param listener Certificate error listener
     * @return Custom TrustManager, returns null if failed
     */
    @JvmStatic
    fun createFromStream2(inputStream: InputStream, listener: CertificateErrorListener?): X509TrustManager? {
        // Every failure, including the rethrown parse error, ends as null from the outer catch.
        // Only the logs tell the causes apart.
        return try {
            // use closes the stream on every path, including the early null returns.
            inputStream.use { stream ->
                // Create X.509 certificate factory
                val certificateFactory = CertificateFactory.getInstance("X.509")

                // Parse certificate
                val certificate = try {
                    // Only the first certificate in the stream is read. Any further certificates
                    // are not added to the store.
                    certificateFactory.generateCertificate(stream)
                } catch (e: Exception) {
                    DebugLog2.e(TAG, e) {
                        "createFromStream() >>> Certificate parsing failed, may be due to incorrect certificate format or corruption"
                    }
                    // Rethrown so that the outer catch returns null after this more specific log.
                    throw e
                }

                // Create KeyStore and store certificate
                // KeyStore can only trust the certificates stored in it, will not load system certificates
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                // A KeyStore must be loaded before entries can be set. Without this call,
                // setCertificateEntry throws KeyStoreException.
                keyStore.load(null, null)  // Initialize empty KeyStore
                // The store holds exactly this one trusted certificate, under alias "ca".
                keyStore.setCertificateEntry("ca", certificate)

                // Create TrustManagerFactory
                // Initialize with custom KeyStore to ensure only specified certificates are trusted
                DebugLog2.d(TAG) { "createFromStream() >>> Step 4: Create TrustManager" }
                val trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
                )
                trustManagerFactory.init(keyStore)

                val trustManagers = trustManagerFactory.trustManagers
                if (trustManagers.isEmpty()) {
                    DebugLog2.e(TAG) { "createFromStream() >>> TrustManager array is empty" }
                    // use is inline, so this return exits createFromStream2 itself.
                    return null
                }

                // Only the first manager is checked and used. Any others are ignored.
                if (trustManagers[0] !is X509TrustManager) {
                    DebugLog2.e(TAG) { "createFromStream() >>> TrustManager type error: ${trustManagers[0].javaClass.name}" }
                    return null
                }

                // Wrap with LoggingTrustManager for logging
                val x509TrustManager = LoggingTrustManager(trustManagers[0] as X509TrustManager, listener)
                // The returned manager delegates every trust check and notifies the listener only
                // of CertificateException failures.
                DebugLog2.i(TAG) { "createFromStream() >>> TrustManager created successfully" }
                x509TrustManager
            }
        } catch (e: Exception) {
            DebugLog2.e(TAG, e) { "createFromStream() >>> Failed to create TrustManager: ${e.javaClass.simpleName} - ${e.message}" }
            null
        }
    }
}
