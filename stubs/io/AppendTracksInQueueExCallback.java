// Stand-in for the speaker's play-queue extension of Cling (its AppendTracksInQueueEx action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class AppendTracksInQueueExCallback extends PlayQueueCallback {

    public AppendTracksInQueueExCallback(Service service, String queueContext, int startIndex, int direction, int play) {
        super(service, "AppendTracksInQueueEx");
        input("QueueContext", queueContext);
        input("StartIndex", startIndex);
        input("Direction", direction);
        input("Play", play);
    }
}
