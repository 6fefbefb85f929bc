// Stand-in for the speaker's alarm extension of Cling (its GetAlarmQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package app.alarm;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class GetAlarmQueueAction extends ActionCallback {

    /** Builds the invocation of the service's GetAlarmQueue action; a service without it throws. */
    public GetAlarmQueueAction(Service service, String alarmName) {
        super(new ActionInvocation(service.getAction("GetAlarmQueue")));
        getActionInvocation().setInput("AlarmName", alarmName);
    }
}
