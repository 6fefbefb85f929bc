package annotations

import app.reflect.ReflectContext
import kotlin.reflect.jvm.internal.impl.builtins.o
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.g_2
import structure.JavaAnnotation

class LazyAnnotationDescriptor(
       annotation: JavaAnnotation,
       c: ReflectContext) : AbstractLazyAnnotationDescriptor(c, annotation,
                                                                            o.a_2.L) {

    override val allValueArguments: Map<f_2, g_2<*>> by c.storageManager().e {
        // Only the first argument is read here; any later arguments are ignored.
        val value = ConstantValueFactory.createConstantValue(firstArgument())
        // If no constant comes from it, the map is empty rather than holding a null entry.
        if (value != null) mapOf(AnnotationValueNames.singleValueName() to value)
        else emptyMap()
    }
}
