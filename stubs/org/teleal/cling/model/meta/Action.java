// Stand-in for Cling's Action (org.teleal.cling.model.meta): an action that a service offers.
package org.teleal.cling.model.meta;

public class Action {

    private final org.jupnp.model.meta.Action<?> action;

    public Action(org.jupnp.model.meta.Action<?> action) {
        this.action = action;
    }

    public String getName() {
        return action.getName();
    }

    public org.jupnp.model.meta.Action<?> getJupnpAction() {
        return action;
    }

    @Override
    public String toString() {
        return action.toString();
    }
}
