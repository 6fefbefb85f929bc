/*
 * A zero-argument function that defers ReflectValues.valueOfDescriptor for the scope and
 * class-or-package descriptor fixed at construction. Each invoke repeats the lookup rather than
 * caching it.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor;

class DescriptorValueInvoker implements kotlin.jvm.functions.Function0<Object> {
    private final DeclarationScope scope;
    private final ClassOrPackageFragmentDescriptor descriptor;

    public DescriptorValueInvoker(DeclarationScope scope, ClassOrPackageFragmentDescriptor descriptor) {
        this.scope = scope;
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke() {
        return ReflectValues.valueOfDescriptor(scope, descriptor);
    }
}
