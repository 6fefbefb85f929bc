/*
 * A zero-argument function that defers ReflectValues.valueOfAnnotations for the scope and
 * annotations captured at construction, and repeats the call on each invoke.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

class AnnotationValueInvoker implements kotlin.jvm.functions.Function0<Object> {
    private final DeclarationScope scope;
    private final Annotations annotations;

    public AnnotationValueInvoker(DeclarationScope scope, Annotations annotations) {
        this.scope = scope;
        this.annotations = annotations;
    }

    @Override
    public Object invoke() {
        return ReflectValues.valueOfAnnotations(scope, annotations);
    }
}
