/*
 * Holds a method name and descriptor, printed joined by a colon.
 */
package signature

data class MethodSignature(
    val name: String,
    val descriptor: String,
) : Signature() {
    override fun toString(): String = "$name:$descriptor"
}
