/*
 * A one-argument function that casts its input to ReflectDescriptor and forwards it, with the
 * stored resolver, to DescriptorResolver.mapDescriptor.
 */
package app.reflect;

import model.ReflectDescriptor;

class DescriptorMapper implements kotlin.jvm.functions.Function1<Object, Object> {
    private final DescriptorResolver owner;

    public DescriptorMapper(DescriptorResolver owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1) {
        return DescriptorResolver.mapDescriptor(owner, (ReflectDescriptor) p1);
    }
}
