/*
 * Holds one mutable, process-wide quality setting that starts at HIGH_DEFINITION and that any code
 * can read or reassign.
 */
package app.didl;

import org.teleal.cling.support.playqueue.callback.model.EQuality;

public class QualityConfig {

    public static EQuality quality = EQuality.HIGH_DEFINITION;
}
