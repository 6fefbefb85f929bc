/*
 * Holds a device's sleep timer values, bound to its uuid, and pushes the remaining time outward.
 */
package com.galsaza.model

import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier
import java.io.Serializable

class DevSleepTimerItem(private var uuid: String) : Serializable {

    var remain_time: Int = 0

    var sleep_timer: Int = 0

    /**
     * Set remain_time before calling this. The value goes to the right-side menu notifier first,
     * then to the media bridge's startSleepTimer.
     */
    fun updateRemainTime() {
        val msgaItem = MessageDataItem()
        msgaItem.strDevUUID = uuid
        msgaItem.obj = remain_time
        //通知UI
        RightFragMenuNotifier.getInstance().notifySleepTimerUpdate(msgaItem)
        //通知BridgeApp
        ZentaliaApplication.instance.mediaBridge.startSleepTimer(remain_time, uuid)
    }
}
