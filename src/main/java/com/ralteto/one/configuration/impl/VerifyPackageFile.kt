/*
 * Passes the file to WebPackageVerifier.verify and returns its verification result unchanged.
 */
package com.ralteto.one.configuration.impl

import com.quavorio.counterfeit.WebPackageVerifier
import java.io.File

/**
 * 校验包文件
 */
suspend fun verifyPackageFile(file: File): WebPackageVerifier.VerificationResult {
    return WebPackageVerifier.verify(file)
}
