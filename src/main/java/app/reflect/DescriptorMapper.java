package app.reflect;

import model.ReflectDescriptor;

/**
 * Single-argument function. The argument must be a ReflectDescriptor or the cast throws.
 */
class DescriptorMapper implements yk.l_2 {
    private final DescriptorResolver owner;

    public DescriptorMapper(DescriptorResolver owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1) {
        return DescriptorResolver.mapDescriptor(owner, (ReflectDescriptor) p1);
    }
}
