package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2;

/**
 * Defers the value: each invoke() calls ReflectValues.valueOfAnnotations again with the captured
 * scope and annotations.
 */
class AnnotationValueInvoker implements yk.a_2 {
    private final DeclarationScope scope;
    private final g_2 annotations;

    public AnnotationValueInvoker(DeclarationScope scope, g_2 annotations) {
        this.scope = scope;
        this.annotations = annotations;
    }

    @Override
    public Object invoke() {
        return ReflectValues.valueOfAnnotations(scope, annotations);
    }
}
