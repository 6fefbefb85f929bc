/*
 * A one-argument function that casts its input to AbstractBTDevice and passes it, with the stored
 * resolver, to ParameterResolver.resolveParameter.
 */
package app.reflect;

import model.AbstractBTDevice;

class ParameterMapper implements kotlin.jvm.functions.Function1<Object, Object> {
    private final ParameterResolver owner;

    public ParameterMapper(ParameterResolver owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1) {
        return ParameterResolver.resolveParameter(owner, (AbstractBTDevice) p1);
    }
}
