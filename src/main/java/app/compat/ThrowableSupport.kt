/*
 * Attaches one throwable to another as suppressed through Throwable's addSuppressed, found by
 * reflection, and hands out the platform random generator. The reflective lookup runs once, when
 * the nested object is first used, and every instance shares its result.
 */
package app.compat

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.time.TimeSource

open class ThrowableSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod = SuppressionMethods.addSuppressedMethod
        // A null method means no public addSuppressed taking exactly one Throwable was found; the
        // exception is then not attached and no error is raised.
        if (addSuppressedMethod != null) {
            addSuppressedMethod.invoke(cause, exception)
        }
    }

    /** The platform's default random, one generator a thread. */
    open fun createRandom(): Random {
        return Random.Default
    }

    open fun createTimeSource(): TimeSource {
        throw NullPointerException()
    }

    // Throwable's suppression methods, looked up reflectively.
    private object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.getMethods()
            addSuppressedMethod =
                throwableMethods.firstOrNull { method: Method ->
                    method.getName() == "addSuppressed" &&
                        method.getParameterTypes().singleOrNull() == Throwable::class.java
                }
            getSuppressedMethod =
                throwableMethods.firstOrNull { method: Method ->
                    method.getName() == "getSuppressed"
                }
        }
    }
}
