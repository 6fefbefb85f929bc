// Stand-in for the speaker's play-queue extension of Cling (its GetQueueIndex action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class GetQueueIndexCallback extends PlayQueueCallback {

    public GetQueueIndexCallback(Service service, String queueName) {
        super(service, "GetQueueIndex");
        input("QueueName", queueName);
    }
}
