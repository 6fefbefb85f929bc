package scope

/**
 * A scope that objects are kept in; [RootScope] is the one above all others.
 */
open class Scope {
    object RootScope : Scope()
}
