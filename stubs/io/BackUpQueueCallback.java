// Stand-in for the speaker's play-queue extension of Cling (its BackUpQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class BackUpQueueCallback extends PlayQueueCallback {

    public BackUpQueueCallback(Service service, String queueContext) {
        super(service, "BackUpQueue");
        input("QueueContext", queueContext);
    }
}
