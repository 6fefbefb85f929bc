// Stand-in for the speaker's play-queue extension of Cling (its SetQueueLoopMode action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class SetQueueLoopModeCallback extends PlayQueueCallback {

    public SetQueueLoopModeCallback(Service service, int loopMode) {
        super(service, "SetQueueLoopMode");
        input("LoopMode", loopMode);
    }
}
