// Stand-in for the speaker's alarm extension of Cling (its DeleteAlarmQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package app.alarm;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class DeleteAlarmQueueAction extends ActionCallback {

    /** Builds the invocation of the service's DeleteAlarmQueue action; a service without it throws. */
    public DeleteAlarmQueueAction(Service service, String alarmName) {
        super(new ActionInvocation(service.getAction("DeleteAlarmQueue")));
        getActionInvocation().setInput("AlarmName", alarmName);
    }
}
