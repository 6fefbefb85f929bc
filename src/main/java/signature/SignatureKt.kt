/*
 * Converts JvmSignatures method and field refs into signature data classes.
 */
package signature

import text.codec.JvmSignatures

fun JvmSignatures.MethodRef.toMethodSignature() = MethodSignature(name, descriptor)
fun JvmSignatures.FieldRef.toFieldSignature() = FieldSignature(name, descriptor)
