package com.quavorio.counterfeit

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Checks the signature of a downloaded web package (a zip) before it is unpacked. No key is held
 * for these packages and none is made here, so no package verifies: an
 * unsigned one is the no-signature result, a signed one a signature error.
 */
object WebPackageVerifier {

    sealed class VerificationResult {
        object ValidResult : VerificationResult()

        /** The package carries no signature. */
        object ResultChecker : VerificationResult() {
            /** True only for a package whose signature verified. */
            fun check(result: VerificationResult): Boolean = result == ValidResult
        }

        object SignatureErrorResult : VerificationResult()
    }

    fun verifyPackage(path: String): VerificationResult = verify(File(path))

    fun verify(file: File): VerificationResult {
        return try {
            ZipFile(file).use { zip ->
                if (zip.entries().asSequence().any { isSignatureEntry(it.name) }) {
                    VerificationResult.SignatureErrorResult
                } else {
                    VerificationResult.ResultChecker
                }
            }
        } catch (e: IOException) {
            VerificationResult.SignatureErrorResult
        }
    }

    // A JAR signature's files are taken as the package's signature.
    private fun isSignatureEntry(name: String): Boolean {
        val upper = name.uppercase()
        return upper.startsWith("META-INF/") &&
            (upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA") || upper.endsWith(".EC"))
    }
}
