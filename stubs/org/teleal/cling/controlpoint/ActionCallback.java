// Stand-in for Cling's ActionCallback (org.teleal.cling.controlpoint): one SOAP action sent to a device
// through jUPnP, reporting success or failure to its subclass.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

/**
 * Unlike Cling's ActionCallback, this class is not Runnable and holds no control point, so it runs
 * only through ControlPoint.execute, which binds it to jUPnP.
 */
public abstract class ActionCallback {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    org.jupnp.controlpoint.ActionCallback bind(org.jupnp.controlpoint.ControlPoint controlPoint) {
        return new org.jupnp.controlpoint.ActionCallback(actionInvocation.getJupnpInvocation(), controlPoint) {
            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                ActionCallback.this.success(ActionCallback.this.actionInvocation);
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation,
                                org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                ActionCallback.this.failure(ActionCallback.this.actionInvocation, operation != null ? new UpnpResponse(operation) : null, defaultMsg);
            }
        };
    }

    @Override
    public String toString() {
        return "(ActionCallback) " + actionInvocation;
    }
}
