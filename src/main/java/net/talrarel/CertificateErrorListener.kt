package net.talrarel

import java.security.cert.CertificateException

/**
 * Certificate error listener
 * Used to notify callers of certificate-related errors
 */
interface CertificateErrorListener {
    /**
     * Certificate error callback
     * @param exception Certificate exception
     */
    fun onCertificateError(exception: CertificateException)
}
