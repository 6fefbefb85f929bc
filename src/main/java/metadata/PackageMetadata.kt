/*
 * Carries an optional package node and identifies itself as a PlaylistType through one shared
 * TypeKey.
 */
package metadata

import signature.FieldSignature
import typekey.PlaylistType
import typekey.TypeKey

class PackageMetadata : PlaylistType {
     var packageNode: FieldSignature? = null
    override val type :TypeKey
        get() = packageType
    companion object{
        /**
         * JvmField exposes the key to Java callers as a static field.
         */
        @JvmField
        val packageType = TypeKey(PackageMetadata::class)
    }
}
