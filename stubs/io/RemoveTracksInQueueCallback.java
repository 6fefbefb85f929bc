// Stand-in for the speaker's play-queue extension of Cling (its RemoveTracksInQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class RemoveTracksInQueueCallback extends PlayQueueCallback {

    public RemoveTracksInQueueCallback(Service service, String queueName, int startIndex, int count) {
        super(service, "RemoveTracksInQueue");
        input("QueueName", queueName);
        input("StartIndex", startIndex);
        input("Count", count);
    }
}
