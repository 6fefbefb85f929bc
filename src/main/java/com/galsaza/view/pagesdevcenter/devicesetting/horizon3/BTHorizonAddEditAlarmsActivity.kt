package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.app.Activity
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog

/** The tree gives no add/edit alarm screen: the launch is only logged. */
object BTHorizonAddEditAlarmsActivity {
    private const val TAG = "BTHorizonAddEditAlarmsActivity"

    fun launch(activity: Activity, device: BaseDevice<*, *, *, *, *, *>, type: String, alarm: AlarmInfo.Alarm?) {
        DebugLog.debug(TAG, "launch() >>> no screen in the tree, type[$type] device[${device.uuid}]")
    }
}
