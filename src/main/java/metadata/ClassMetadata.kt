package metadata

import kotlin.reflect.jvm.internal.impl.km.o
import typekey.SourceType
import typekey.TypeKey

class ClassMetadata : SourceType {
    var flags: Int =0
    var className: String?=null
    var sourceName: String?=null
    val types: MutableList<o> = ArrayList(0)
    override val type :TypeKey
        get() = classType
    companion object{
        val classType = TypeKey(ClassMetadata::class)
    }
}
