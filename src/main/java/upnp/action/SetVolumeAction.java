/*
 * Asks a rendering service to set its master-channel volume. The constructor fills InstanceID,
 * Channel and DesiredVolume, a control point runs the call, and success only logs. Subclasses
 * handle failure.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.support.model.Channel;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class SetVolumeAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(SetVolumeAction.class.getName());

    /**
     * Uses instance ID 0 when the caller doesn't give one.
     */
    public SetVolumeAction(Service service, long volume) {
        this(new UnsignedIntegerFourBytes(0), service, volume);
    }

    public SetVolumeAction(UnsignedIntegerFourBytes instanceId, Service service, long volume) {
        super(new ActionInvocation(service.getAction("SetVolume")));
        getActionInvocation().setInput("InstanceID", instanceId);
        getActionInvocation().setInput("Channel", Channel.Master.toString());
        // DesiredVolume goes out as a UPnP two-byte unsigned integer, so the long must lie in
        // 0..65535, and it is sent without any scaling.
        getActionInvocation().setInput("DesiredVolume", new UnsignedIntegerTwoBytes(volume));
    }

    @Override
    public void success(ActionInvocation invocation) {
        logger.fine("Executed successfully");
    }

}
