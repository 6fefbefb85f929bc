// Stand-in for the speaker's play-queue extension of Cling (org.teleal.cling.support.playqueue): the
// stream quality asked for.
package org.teleal.cling.support.playqueue.callback.model;

public enum EQuality {
    HIGH_DEFINITION,
    COMPRESS_DEFINITION
}
