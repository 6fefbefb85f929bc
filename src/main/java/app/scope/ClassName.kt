/*
 * Gives a Kotlin class's fully qualified name, or null when it has none.
 */
package app.scope

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.canonicalName(): String? = this.qualifiedName
