/*
 * Asks a rendering service to mute or unmute its master channel. The constructor sets InstanceID,
 * Channel and DesiredMute, a control point runs the call, and success only logs. What to do on
 * failure is up to the subclass.
 */
package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.Channel;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class SetMuteAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(SetMuteAction.class.getName());

    /**
     * Uses instance ID 0 when the caller doesn't give one.
     */
    public SetMuteAction(Service service, boolean mute) {
        this(new UnsignedIntegerFourBytes(0), service, mute);
    }

    public SetMuteAction(UnsignedIntegerFourBytes instanceId, Service service, boolean mute) {
        super(new ActionInvocation(service.getAction("SetMute")));
        getActionInvocation().setInput("InstanceID", instanceId);
        getActionInvocation().setInput("Channel", Channel.Master.toString());
        // The boolean is passed as given: true asks for mute and false asks for the sound back.
        getActionInvocation().setInput("DesiredMute", mute);
    }

    @Override
    public void success(ActionInvocation invocation) {
        logger.fine("Executed successfully");
    }

}
