package app.bag

import contract.CollectionMarker

/**
 * Elements may be of any type, and null is allowed as an element.
 */
class ObjectBag: MutableCollection<Any?>, CollectionMarker {
}
