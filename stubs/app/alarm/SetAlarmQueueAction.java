// Stand-in for the speaker's alarm extension of Cling (its SetAlarmQueue action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package app.alarm;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmListXml;

public abstract class SetAlarmQueueAction extends ActionCallback {

    /** Builds the invocation of the service's SetAlarmQueue action; a service without it throws. */
    public SetAlarmQueueAction(Service service, AlarmInfo alarmInfo) {
        super(new ActionInvocation(service.getAction("SetAlarmQueue")));
        getActionInvocation().setInput("AlarmContext", AlarmListXml.write(alarmInfo));
    }
}
