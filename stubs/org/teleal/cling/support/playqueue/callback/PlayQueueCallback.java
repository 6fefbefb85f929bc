// Part of the stand-in for the speaker's play-queue extension of Cling (org.teleal.cling.support.playqueue):
// an action of the speaker's play-queue service, reporting to onSuccess / onFailure.
// The speaker's argument names are not known here: each action sends its values under the names
// that its subclass gives, taken from the code's own names for them.
package org.teleal.cling.support.playqueue.callback;

import java.util.logging.Logger;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;

public abstract class PlayQueueCallback extends ActionCallback {

    private static final Logger logger = Logger.getLogger(PlayQueueCallback.class.getName());

    /** Builds the invocation of the service's action of that name; a service without it throws. */
    protected PlayQueueCallback(Service service, String actionName) {
        super(new ActionInvocation(service.getAction(actionName)));
    }

    protected void input(String name, Object value) {
        getActionInvocation().setInput(name, value);
    }

    @Override
    public void success(ActionInvocation invocation) {
        onSuccess(invocation);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        onFailure(invocation, operation, defaultMsg);
    }

    public void onSuccess(ActionInvocation invocation) {
        logger.fine("Executed successfully: " + invocation);
    }

    public void onFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        logger.warning("Failed: " + invocation + ": " + defaultMsg);
    }
}
