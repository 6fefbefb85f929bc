package util

/** The scopes of a lookup, in the order they are searched. */
class ScopeList<T> : ArrayList<T>()
