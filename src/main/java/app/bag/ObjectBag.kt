/*
 * Declares an abstract, mutable collection of nullable objects that is also a CollectionMarker.
 */
package app.bag

import contract.CollectionMarker

abstract class ObjectBag: MutableCollection<Any?>, CollectionMarker {
}
