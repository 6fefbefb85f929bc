/*
 * Keeps a read-only list of s1 values given at construction.
 */
package translators

import kotlin.reflect.jvm.internal.impl.types.s1

class TranslatorHolder(val translators: List<s1>)
