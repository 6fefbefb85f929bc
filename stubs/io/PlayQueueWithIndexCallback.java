// Stand-in for the speaker's play-queue extension of Cling (its PlayQueueWithIndex action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class PlayQueueWithIndexCallback extends PlayQueueCallback {

    public PlayQueueWithIndexCallback(Service service, String queueName, UnsignedIntegerFourBytes index) {
        super(service, "PlayQueueWithIndex");
        input("QueueName", queueName);
        input("Index", index);
    }
}
