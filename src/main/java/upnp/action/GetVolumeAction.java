/*
 * Asks a rendering service for its master-channel volume and hands the result to a subclass as an
 * int. The constructor fixes the inputs and a control point runs the call. success parses the
 * reply before calling the abstract onEvent, and failure handling is left to subclasses.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.Channel;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class GetVolumeAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(GetVolumeAction.class.getName());

    /**
     * Uses instance ID 0 when the caller doesn't give one.
     */
    public GetVolumeAction(Service service) {
        this(new UnsignedIntegerFourBytes(0), service);
    }

    public GetVolumeAction(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("GetVolume")));
        getActionInvocation().setInput("InstanceID", instanceId);
        getActionInvocation().setInput("Channel", Channel.Master.toString());
    }

    /**
     * Hands the reported volume to onEvent; a reply without a numeric CurrentVolume is logged
     * and not passed on.
     */
    @Override
    public void success(ActionInvocation invocation) {
        Object value = invocation.getOutput().get("CurrentVolume");
        try {
            // String.valueOf turns a missing value into "null", so both an absent argument and
            // text such as "35.0" fail parseInt and take the catch, while "35" reaches onEvent as
            // 35.
            onEvent(invocation, Integer.parseInt(String.valueOf(value)));
        } catch (NumberFormatException e) {
            logger.warning("No volume in the reply: " + value);
        }
    }

    public abstract void onEvent(ActionInvocation invocation, int volume);

}
