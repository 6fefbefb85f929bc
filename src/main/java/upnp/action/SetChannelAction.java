package upnp.action;

import java.util.logging.Logger;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.a0;
import org.teleal.cling.support.model.Channel;

import callback.SubscriptionHandle;
import invocation.ActionException;

public abstract class SetChannelAction extends SubscriptionHandle {

    private static Logger logger = Logger.getLogger(SetChannelAction.class.getName());

    /**
     * Uses instance ID 0 when the caller doesn't give one.
     */
    public SetChannelAction(Service service, int session) {
        this(new UnsignedIntegerFourBytes(0), service, session);
    }

    public SetChannelAction(UnsignedIntegerFourBytes instanceId, Service service, int session) {
        super(new ActionException(service.getAction("SetChannel")));
        getActionInvocation().setInput("InstanceID", instanceId);
        // The channel is always Master; only the desired channel changes, and it comes from
        // session.
        getActionInvocation().setInput("Channel", Channel.Master.toString());
        // The session number is wrapped in a0 exactly as passed, with no range check here.
        getActionInvocation().setInput("DesiredChannel", new a0(session));
    }

    @Override
    public void success(ActionException invocation) {
        logger.fine("Executed successfully");
    }

}
