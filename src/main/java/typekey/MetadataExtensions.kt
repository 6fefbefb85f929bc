/*
 * Defines visitor hooks over Kotlin metadata: for each kind of declaration a visit method receives
 * the Km model object, its protobuf form and a read context. Every visit method except
 * visitFunction pairs with a nullable extension property typed by one of the typekey marker
 * interfaces, and packageExtension stands alone and non-null. Implementations are found through
 * ServiceLoader on the first call to getExtensions and the list is then cached for the process;
 * finding none throws IllegalStateException.
 */
package typekey

import java.util.ServiceLoader
import kotlin.reflect.jvm.internal.impl.km.KmProperty
import kotlin.reflect.jvm.internal.impl.km.KmType
import kotlin.reflect.jvm.internal.impl.km.KmTypeAlias
import kotlin.reflect.jvm.internal.impl.km.KmTypeParameter
import kotlin.reflect.jvm.internal.impl.km.KmValueParameter
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Constructor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeAlias
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter

/**
 * 元数据扩展，实现通过 ServiceLoader 加载。
 */
interface MetadataExtensions {
    /**
     * The class, enum-entry and property hooks take a non-null Km object; the function,
     * constructor, value-parameter, type-parameter, type and type-alias hooks take a nullable one,
     * so implementations of those must handle null.
     */
    fun visitClass(klass: kotlin.reflect.jvm.internal.impl.km.KmClass, proto: Class, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val classExtension: ArtistType?

    fun visitEnumEntry(enumEntry: kotlin.reflect.jvm.internal.impl.km.KmEnumEntry, proto: EnumEntry, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val enumEntryExtension: SourceType?

    fun visitProperty(property: KmProperty, proto: Property, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val propertyExtension: PropertyType?

    fun visitFunction(function: kotlin.reflect.jvm.internal.impl.km.KmFunction?, proto: Function, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    fun visitConstructor(constructor: kotlin.reflect.jvm.internal.impl.km.KmConstructor?, proto: Constructor, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val constructorExtension: PlaylistType?

    fun visitValueParameter(valueParameter: KmValueParameter?, proto: ValueParameter, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val valueParameterExtension: AlbumType?

    fun visitTypeParameter(typeParameter: KmTypeParameter?, proto: TypeParameter, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val typeParameterExtension: GenreType?

    fun visitType(type: KmType?, proto: Type, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val typeExtension: TrackType?

    fun visitTypeAlias(typeAlias: KmTypeAlias?, proto: TypeAlias, context: kotlin.reflect.jvm.internal.impl.km.internal.ReadContext)

    val typeAliasExtension: FolderType?

    val packageExtension: PackageType

    /**
     * Named companion, so Java callers reach it as MetadataExtensions.ExtensionsHolder, while
     * Kotlin callers write MetadataExtensions.getExtensions().
     */
    companion object ExtensionsHolder {
        /**
         * 首次访问时才加载。
         */
        private val extensions = lazy {
            // lazy defaults to synchronized mode, so concurrent first calls run the lookup once;
            // if it throws, no value is stored and the next access runs the lookup again.
            loadFromClasspath()
        }

        /**
         * 查找并实例化 MetadataExtensions，找不到时抛出 [IllegalStateException]。
         */
        private fun loadFromClasspath(): List<MetadataExtensions> {
            // Loads through this interface's own class loader, not the thread context loader, so
            // providers must be visible to it; toList iterates the loader, which instantiates
            // every listed provider at once.
            val metadataExtensions = ServiceLoader.load(
                MetadataExtensions::class.java,
                MetadataExtensions::class.java.classLoader
            ).toList()
            // An empty result is treated as a broken setup, not as no extensions, so getExtensions
            // never returns an empty list.
            if (metadataExtensions.isEmpty()) {
                throw IllegalStateException(
                    "No MetadataExtensions instances found in the classpath." +
                            " Please ensure that the META-INF/services/ is not stripped from your application and that" +
                            " the Java virtual machine is not running under a security manager"
                )
            }
            return metadataExtensions
        }

        /**
         * Every call after the first successful one returns the same cached list.
         */
        fun getExtensions(): List<MetadataExtensions> {
            return extensions.value
        }
    }
}
