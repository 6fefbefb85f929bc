package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.support.model.Channel;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

/**
 * Builds a UPnP SetChannel call on the Master channel and sends the session number as
 * DesiredChannel. The short constructor targets instance 0. Success only logs at fine level, and
 * subclasses must still supply failure handling.
 */
public abstract class SetChannelAction extends ActionCallback {

    private static Logger logger = Logger.getLogger(SetChannelAction.class.getName());

    /**
     * Delegates with instance ID 0, the usual single-instance default.
     */
    public SetChannelAction(Service service, int session) {
        this(new UnsignedIntegerFourBytes(0), service, session);
    }

    public SetChannelAction(UnsignedIntegerFourBytes instanceId, Service service, int session) {
        super(new ActionInvocation(service.getAction("SetChannel")));
        getActionInvocation().setInput("InstanceID", instanceId);
        // The channel is always Master; callers cannot pick another channel through these
        // constructors.
        getActionInvocation().setInput("Channel", Channel.Master.toString());
        // The session number is wrapped in UnsignedIntegerTwoBytes exactly as passed, with no range check here.
        getActionInvocation().setInput("DesiredChannel", new UnsignedIntegerTwoBytes(session));
    }

    @Override
    public void success(ActionInvocation invocation) {
        logger.fine("Executed successfully");
    }

}
