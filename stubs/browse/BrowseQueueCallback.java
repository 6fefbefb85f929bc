// Stand-in for the speaker's play-queue extension of Cling (its BrowseQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package browse;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class BrowseQueueCallback extends PlayQueueCallback {

    private final Service service;

    public BrowseQueueCallback(Service service, String queueName) {
        super(service, "BrowseQueue");
        this.service = service;
        input("QueueName", queueName);
    }

    /**
     * After onSuccess: the UDN of the device that answered and the queue it sent ("QueueContext").
     */
    public abstract void onResult(String udn, Object response);

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        Device device = service.getDevice();
        String udn = device != null && device.getIdentity() != null ? String.valueOf(device.getIdentity().getUdn()) : null;
        onResult(udn, invocation.getOutput().get("QueueContext"));
    }
}
