package hosts.cloud

import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.DERNull
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Stand-in for the cloud's TLS identity: a key and a self-signed certificate for its [address]
 * (127.0.0.1; a One speaker's own for its httpapi), made at start, with which the cloud's HTTPS
 * services answer, and the trust that a phone given the cloud's certificate has (the certificate,
 * then the platform's own authorities).
 */
class CloudTls(private val address: String = "127.0.0.1") {
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    val certificate: X509Certificate = selfSigned()

    /** The server side: the socket factory with which an HTTPS service of the cloud answers. */
    val serverSocketFactory: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setKeyEntry("cloud", keyPair.private, PASSWORD, arrayOf(certificate))
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        init(keys.keyManagers, null, null)
    }.socketFactory

    /** A phone's trust: the cloud's certificate, and every authority that the platform trusts. */
    val trustManager: X509TrustManager = object : X509TrustManager {
        private val platform = trustOf(null)

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)

        /** A chain of the cloud's own certificate (signed by its own key) is trusted; any other is the platform's to judge. */
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            if (chain.firstOrNull()?.encoded?.contentEquals(certificate.encoded) == true) {
                chain[0].checkValidity()
                chain[0].verify(certificate.publicKey)
                return
            }
            platform.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf(certificate) + platform.acceptedIssuers
    }

    /** The client side: a socket factory that trusts as [trustManager] does. */
    val clientSocketFactory: SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory

    private fun trustOf(store: KeyStore?): X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()

    /** A version 3 certificate of the key, issued by itself, for the address, valid for a day. */
    private fun selfSigned(): X509Certificate {
        val name = X500Name("CN=$address")
        val algorithm = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val now = System.currentTimeMillis()
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(BigInteger.valueOf(now)))
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(Date(now - 60_000)))
            setEndDate(Time(Date(now + 24 * 3600_000L)))
            setSignature(algorithm)
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.public.encoded))
            setExtensions(Extensions(Extension(Extension.subjectAlternativeName, false,
                GeneralNames(GeneralName(GeneralName.iPAddress, address)).encoded)))
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withRSA").apply {
            initSign(keyPair.private)
            update(tbs.encoded)
        }.sign()
        val der = DERSequence(ASN1EncodableVector().apply {
            add(tbs)
            add(algorithm)
            add(DERBitString(signature))
        }).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    }

    private companion object {
        val PASSWORD = "cloud".toCharArray()
    }
}
