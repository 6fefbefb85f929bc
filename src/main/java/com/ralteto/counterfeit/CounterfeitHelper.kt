package com.ralteto.counterfeit

import android.util.Base64
import com.google.gson.JsonParser
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks of the counterfeit check's signed configuration.
 */
object CounterfeitHelper {

    /**
     * True only when the config's "signature" (Base64) is a valid SHA256withRSA signature, under
     * the PEM public key, of its "payload" as compact JSON. Any fault is passed to onError and
     * gives false.
     */
    fun isCounterfeitAuthConfigValid(configJson: String?, publicKeyPem: String, onError: (String) -> Unit): Boolean {
        return try {
            if (configJson.isNullOrBlank()) {
                onError("empty config")
                return false
            }
            val root = JsonParser.parseString(configJson).asJsonObject
            val signature = root.get("signature")?.takeIf { it.isJsonPrimitive }?.asString
            val payload = root.get("payload")
            if (signature.isNullOrBlank() || payload == null || payload.isJsonNull) {
                onError("no payload or signature")
                return false
            }
            val keyBase64 = publicKeyPem
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\\s".toRegex(), "")
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(keyBase64, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA256withRSA")
            verifier.initVerify(publicKey)
            verifier.update(payload.toString().toByteArray(Charsets.UTF_8))
            val valid = verifier.verify(Base64.decode(signature, Base64.DEFAULT))
            if (!valid) onError("signature mismatch")
            valid
        } catch (e: Exception) {
            onError("verification failed: $e")
            false
        }
    }
}
