/*
 * Builds a UPnP StreamServicesCapability call that sends an instance ID and a fixed AppVersion of
 * 1.0. The one-argument constructor uses instance 0. Subclasses supply failure handling and may
 * override success to read the result.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class StreamServicesCapabilityAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(StreamServicesCapabilityAction.class.getName());

    public StreamServicesCapabilityAction(Service service) {
        this(new UnsignedIntegerFourBytes(0), service);
    }

    public StreamServicesCapabilityAction(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("StreamServicesCapability")));
        getActionInvocation().setInput("InstanceID", instanceId);
        // The version is a fixed string, not taken from a caller.
        getActionInvocation().setInput("AppVersion", "1.0");
    }

    /**
     * Success does nothing here, not even logging, so results are handled only if a subclass
     * overrides this method.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }

}
