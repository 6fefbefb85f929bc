/*
 * Holds mutable descriptive fields for a class and reports one shared TypeKey as its SourceType
 * type.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.km.KmProperty
import typekey.SourceType
import typekey.TypeKey

class ClassMetadata : SourceType {
    var flags: Int =0
    var className: String?=null
    var sourceName: String?=null
    val types: MutableList<KmProperty> = ArrayList(0)
    override val type :TypeKey
        get() = classType
    companion object{
        /**
         * Built once, so every instance returns the same key, and the key identifies the class
         * rather than the object.
         */
        val classType = TypeKey(ClassMetadata::class)
    }
}
