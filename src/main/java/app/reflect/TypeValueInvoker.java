/*
 * A zero-argument function that defers TypeResolver.resolveType on the resolver and CommandParams
 * captured at construction, running it again on each invoke.
 */
package app.reflect;

import model.CommandParams;

class TypeValueInvoker implements kotlin.jvm.functions.Function0<Object> {
    private final TypeResolver owner;
    private final CommandParams target;

    public TypeValueInvoker(TypeResolver owner, CommandParams target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object invoke() {
        return TypeResolver.resolveType(owner, target);
    }
}
