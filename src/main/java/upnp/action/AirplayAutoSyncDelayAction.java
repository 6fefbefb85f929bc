package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;

import callback.SubscriptionHandle;
import invocation.ActionException;

public abstract class AirplayAutoSyncDelayAction extends SubscriptionHandle {

    private static Logger logger = Logger.getLogger(AirplayAutoSyncDelayAction.class.getName());

    public AirplayAutoSyncDelayAction(Service service, String name) {
        // The invocation is built from the service's AirplayAutoSyncDelay action, and the Name
        // input is set on it right away.
        super(new ActionException(service.getAction("AirplayAutoSyncDelay")));

        getActionInvocation().setInput("Name", name);
    }

    @Override
    public void success(ActionException invocation) {
        logger.fine("Executed successfully");
    }

}
