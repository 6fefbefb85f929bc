/*
 * Builds a UPnP GetControlDeviceInfo call on a given service, with its InstanceID and UDN inputs
 * set in the constructor. A control point runs it, and on success it only logs. Subclasses must
 * still supply ActionCallback's failure handling.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class GetControlDeviceInfoAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(GetControlDeviceInfoAction.class.getName());

    /**
     * Uses instance ID 0 when the caller doesn't give one.
     */
    public GetControlDeviceInfoAction(Service service, String udn) {
        this(new UnsignedIntegerFourBytes(0), service, udn);
    }

    public GetControlDeviceInfoAction(UnsignedIntegerFourBytes instanceId, Service service, String udn) {
        // The action is looked up by name on the service, so the service must declare
        // GetControlDeviceInfo.
        super(new ActionInvocation(service.getAction("GetControlDeviceInfo")));
        getActionInvocation().setInput("InstanceID", instanceId);
        // The argument is named after its value, the device's UDN.
        getActionInvocation().setInput("UDN", udn);
    }

    @Override
    public void success(ActionInvocation invocation) {
        logger.fine("Executed successfully");
    }

}
