/*
 * Builds a UPnP call to the service's AirplayAutoSyncDelay action, passing the given name as its
 * Name input. Success only logs at fine level, and subclasses supply the failure handling that
 * ActionCallback requires.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class AirplayAutoSyncDelayAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(AirplayAutoSyncDelayAction.class.getName());

    public AirplayAutoSyncDelayAction(Service service, String name) {
        super(new ActionInvocation(service.getAction("AirplayAutoSyncDelay")));

        getActionInvocation().setInput("Name", name);
    }

    @Override
    public void success(ActionInvocation invocation) {
        logger.fine("Executed successfully");
    }

}
