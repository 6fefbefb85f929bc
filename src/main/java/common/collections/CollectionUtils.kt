/*
 * Helpers that merge two collections without duplicates and build a ScopeList that skips nulls and
 * the RootScope instance, compared by identity.
 */
package common.collections

import scope.Scope
import util.ScopeList
import java.util.LinkedHashSet

fun <T> Collection<T>?.union(collection: Collection<T>): Collection<T>? {
    when {
        collection.isEmpty() -> return this
        this == null -> return collection
        // A LinkedHashSet receiver is changed in place and returned, so anyone holding it sees the
        // additions; other receivers are copied first.
        this is LinkedHashSet<T> -> {
            addAll(collection)
            return this
        }
        else -> return LinkedHashSet(this).apply {
            addAll(collection)
        }
    }
}

fun filterScopes(scopes: Iterable<Scope?>): ScopeList<Scope> {
    val result = ScopeList<Scope>()
    for (scope in scopes) {
        if (scope != null && scope !== Scope.RootScope) {
            result.add(scope)
        }
    }
    return result
}
