// Stand-in for Cling's ActionInvocation (org.teleal.cling.model.action): an action with its input values
// and, once the device answered, its output values or failure (jUPnP's invocation).
package org.teleal.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jupnp.model.action.ActionArgumentValue;
import org.teleal.cling.model.meta.Action;

public class ActionInvocation {

    private final org.jupnp.model.action.ActionInvocation invocation;

    @SuppressWarnings("unchecked")
    public ActionInvocation(Action action) {
        this.invocation = new org.jupnp.model.action.ActionInvocation(action.getJupnpAction());
    }

    /**
     * Sets a named input. The value goes as its text, read by the argument's UPnP data type; an
     * unknown name or a value that the type does not take throws IllegalArgumentException.
     */
    public void setInput(String name, Object value) {
        try {
            invocation.setInput(name, value != null ? value.toString() : null);
        } catch (org.jupnp.model.types.InvalidValueException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** The output values by argument name; a value's text is the value the device sent. */
    public Map<String, Object> getOutput() {
        Map<String, Object> output = new LinkedHashMap<>();
        ActionArgumentValue<?>[] values = invocation.getOutput();
        if (values != null) {
            for (ActionArgumentValue<?> value : values) {
                output.put(value.getArgument().getName(), value.getValue());
            }
        }
        return output;
    }

    /** Why the action failed, or null. */
    public ActionException getFailure() {
        org.jupnp.model.action.ActionException failure = invocation.getFailure();
        return failure != null ? new ActionException(failure.getErrorCode(), failure.getMessage()) : null;
    }

    public org.jupnp.model.action.ActionInvocation getJupnpInvocation() {
        return invocation;
    }

    @Override
    public String toString() {
        return invocation.toString();
    }
}
