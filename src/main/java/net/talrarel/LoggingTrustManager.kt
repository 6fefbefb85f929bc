/*
 * Wraps another X509TrustManager and lets it judge server chains unchanged. When the check fails,
 * it writes the presented chain to the error log, and for a CertificateException also the
 * delegate's trusted issuers, before telling the optional listener and rethrowing.
 * getAcceptedIssuers passes the delegate's list through. The private helpers catch their own
 * errors from reading certificate fields, so one bad field does not cut the logging short.
 * checkClientTrusted returns without consulting the delegate.
 */
package net.talrarel

import android.annotation.SuppressLint
import com.quavorio.log.DebugLog2
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust manager wrapper with detailed log output
 *
 * @param delegate The original trust manager to wrap
 */
@SuppressLint("CustomX509TrustManager")
class LoggingTrustManager(
    private val delegate: X509TrustManager,
    private val listener: CertificateErrorListener?
) : X509TrustManager {

    companion object {
        private const val TAG = "LoggingTrustManager"
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Client certificates are not verified
    }

    /**
     * The CertificateException branch must come before the general one, or the general one would
     * catch it first. Both branches rethrow the caught exception, so callers still see the
     * delegate's outcome.
     */
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        try {
            // Call original certificate validation logic
            delegate.checkServerTrusted(chain, authType)

            // Certificate verification successful
            DebugLog2.d(TAG) { "checkServerTrusted() >>> Server certificate verification successful" }
        } catch (e: CertificateException) {
            // Certificate verification failed, output detailed logs
            DebugLog2.e(TAG, e) {
                "checkServerTrusted() >>> Server certificate verification failed: ${e.message}\n" +
                        "Possible reasons: 1) Not signed by trusted CA 2) Incomplete chain 3) Expired/not yet valid 4) Revoked 5) Hostname mismatch"
            }
            // Output server certificate chain information
            logCertificateChain("Server", chain)
            // Output list of trusted CA certificates
            logAcceptedIssuers()
            // Notify listener of error
            listener?.onCertificateError(e)
            // Re-throw exception
            throw e
        } catch (e: Exception) {
            // Reached for other delegate failures, such as the IllegalArgumentException the
            // X509TrustManager contract names for a null or empty chain; the listener is skipped
            // because its callback takes only CertificateException.
            DebugLog2.e(TAG, e) {
                "checkServerTrusted() >>> Server certificate verification exception: ${e.javaClass.simpleName}"
            }
            // Output server certificate chain information
            logCertificateChain("Server", chain)
            // Re-throw exception
            throw e
        }
    }

    /**
     * Passes the delegate's list through unchanged; logAcceptedIssuers reads the same list.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return delegate.acceptedIssuers
    }

    /**
     * The outer try covers fetching the list, and the inner one lets an unreadable entry be logged
     * and skipped while the rest still print, numbered from 1.
     */
    private fun logAcceptedIssuers() {
        try {
            val acceptedIssuers = delegate.acceptedIssuers
            if (acceptedIssuers.isEmpty()) {
                DebugLog2.e(TAG) { "logAcceptedIssuers() >>> No trusted CA certificates configured" }
                return
            }
            DebugLog2.e(TAG) { "logAcceptedIssuers() >>> Trusted CA list (total ${acceptedIssuers.size}):" }
            acceptedIssuers.forEachIndexed { index, certificate ->
                try {
                    DebugLog2.e(TAG) {
                        "[${index + 1}] ${certificate.subjectDN} (Valid: ${certificate.notBefore} to ${certificate.notAfter})"
                    }
                } catch (e: Exception) {
                    DebugLog2.e(TAG, e) { "logAcceptedIssuers() >>> Error parsing CA certificate ${index + 1}" }
                }
            }
        } catch (e: Exception) {
            DebugLog2.e(TAG, e) { "logAcceptedIssuers() >>> Failed to get trusted CA list" }
        }
    }

    /**
     * Lines are numbered like [2/3] and labelled by type, which only ever receives "Server" in
     * this class.
     */
    private fun logCertificateChain(type: String, chain: Array<out X509Certificate>?) {
        if (chain.isNullOrEmpty()) {
            DebugLog2.e(TAG) { "logCertificateChain() >>> $type certificate chain is empty" }
            return
        }
        DebugLog2.e(TAG) { "logCertificateChain() >>> $type certificate chain (total ${chain.size}):" }
        chain.forEachIndexed { index, certificate ->
            try {
                // Self-signed here means only that subject and issuer names are equal; the
                // signature is not checked.
                val isSelfSigned = certificate.subjectDN == certificate.issuerDN
                // checkValidity tests against the current time; on failure its message replaces
                // "Valid", and a missing message prints as "null".
                val validity = try {
                    certificate.checkValidity()
                    "Valid"
                } catch (e: Exception) {
                    e.message.toString()
                }
                DebugLog2.e(TAG) { "[${index + 1}/${chain.size}] Subject: ${certificate.subjectDN}" }
                DebugLog2.e(TAG) {
                    "    Issuer: ${certificate.issuerDN}, Algo: ${certificate.sigAlgName}, " +
                            "Self-signed: ${if (isSelfSigned) "Yes" else "No"}, Valid: $validity"
                }
                DebugLog2.e(TAG) { "    Period: ${certificate.notBefore} to ${certificate.notAfter}" }
            } catch (e: Exception) {
                DebugLog2.e(TAG, e) { "logCertificateChain() >>> Error parsing certificate ${index + 1}" }
                // If a certificate's basic fields cannot be read, its SAN lookup is skipped and
                // the loop goes on with the next index.
                return@forEachIndexed
            }
            try {
                // Each entry is a two-item list holding a type number then a value, and the whole
                // collection is null when the certificate has no SAN extension.
                val subjectAlternativeNames = certificate.subjectAlternativeNames
                if (!subjectAlternativeNames.isNullOrEmpty()) {
                    val names = ArrayList<String>()
                    for (entry in subjectAlternativeNames) {
                        // General name types: 2 = DNS name, 7 = IP address
                        val prefix = when (entry[0] as? Int) {
                            2 -> "DNS"
                            7 -> "IP"
                            else -> null
                        }
                        if (prefix != null) {
                            names.add("$prefix:${entry[1]}")
                        }
                    }
                    // Other name types are dropped, so the SAN line appears only if at least one
                    // DNS or IP name was found.
                    if (names.isNotEmpty()) {
                        DebugLog2.e(TAG) { "    SAN: ${names.joinToString(", ")}" }
                    }
                }
            } catch (e: Exception) {
                // Failures reading subject alternative names are ignored
            }
        }
    }
}
