package contract

/** The marker that Kotlin gives its mutable collections. */
typealias CollectionMarker = kotlin.jvm.internal.markers.KMutableCollection
