/*
 * Holds a field name and descriptor, printed joined without separator.
 */
package signature

data class FieldSignature(
    val name: String,
    val descriptor: String,
) : Signature() {
    override fun toString(): String = "$name$descriptor"
}
