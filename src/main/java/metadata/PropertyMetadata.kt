/*
 * Carries an optional property node and name, and identifies itself as an AlbumType through one
 * shared TypeKey.
 */
package metadata

import signature.FieldSignature
import typekey.AlbumType
import typekey.TypeKey

class PropertyMetadata : AlbumType{
    var propertyNode: FieldSignature? = null
    var name: String? = null
    /**
     * Returns the companion key, which is the same for every instance.
     */
    override val type :TypeKey
        get() = propertyType
    companion object{
        @JvmField
        val propertyType = TypeKey(PropertyMetadata::class)
    }
}
