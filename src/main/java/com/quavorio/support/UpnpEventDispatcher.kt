/*
 * Turns device notification bodies, which arrive as JSON text with a device uuid, into typed model
 * objects and posts them on the default EventBus. One stateless object implements the listener.
 * Its notify handler picks a branch by the first matching top-level key, and it splits
 * pass-through messages further by a command name compared without regard to case. Some branches
 * change shared device state before posting: the cast-group commands flip each member device's
 * offline flag, and destroyCastGroup also drops the group from the cache. Battery reports for one
 * device are posted only after product-capability and group checks. Malformed JSON only prints a
 * stack trace and nothing is posted.
 */
package com.quavorio.support

import android.text.TextUtils

import com.google.gson.Gson
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.hkone.GroupMemberHelper
import com.quavorio.hkone.model.BatteryInfo
import com.quavorio.hkone.model.DestroyCastGroupNotify
import com.quavorio.hkone.model.GroupCalibrationNotify
import com.quavorio.hkone.model.HttpGroupInfo
import com.quavorio.hkone.model.SetAnchorNotify
import com.quavorio.hkone.model.SetAuthStartNotify
import com.quavorio.hkone.model.SetCastGroupNotify
import com.quavorio.bean.DeviceNotification
import com.ralteto.one.configuration.model.ProductFeature
import com.zentalia.ota.model.OTAStatus
import com.zentalia.ota.model.UPNPSubscribeOTAStatus
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.utils.GsonUtils
import com.galsaza.view.pagesdevcenter.devicesetting.JBLBatteryItem
import com.galsaza.view.pagesdevcenter.devicesetting.JBLEQItem
import com.galsaza.view.pagesdevcenter.devicesetting.JBLRearSpeakerVolume
import com.galsaza.view.pagesdevcenter.devicesetting.calibration.HarmanBarCalibrationState

import app.config.ModelConfig
import app.devicecache.AuthDeviceCache
import app.productconfig.ProductConfigHelper
import app.upnp.DeviceManager

import org.greenrobot.eventbus.EventBus
import logging.AppLogger

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own. All shared state it touches lives in DeviceManager, AuthDeviceCache
 * and the EventBus.
 */
object UpnpEventDispatcher : UpnpEventListener {
    /**
     * Left empty, so this dispatcher ignores any action delivered through the listener.
     */
    override fun onAction(action: String) {

    }

    /**
     * Routes one notification body for the device uuid by its top-level key. At most one object is
     * posted to the EventBus per call, and each branch returns right after passing it.
     */
    override fun onUpnpNotify(body: String, uuid: String) {
        // The body is logged before parsing, so even bodies that fail to parse appear in the log.
        AppLogger.log("receivedUPNPNotify http body = $body uuid = $uuid")
        try {
            // Throws JSONException for text that is not a JSON object. The catch at the end then
            // swallows it and nothing is posted.
            val jsonObject = JSONObject(body)
            // Checked on its own ahead of the else-if chain and ends with a return, so a body
            // holding surround_level never reaches the other keys. The item is posted even when
            // level is missing, and then volume and subscribe_type stay unset. Example:
            // {"surround_level":{"level":12}} posts volume 12 as text with type
            // subscript_rear_speaker_volume.
            if (jsonObject.has("surround_level")) {
                val messageDataItem = MessageDataItem()
                messageDataItem.strDevUUID = uuid
                val subscribeBean = JBLRearSpeakerVolume()
                val bean = jsonObject.getJSONObject("surround_level")
                if (bean.has("level")) {
                    subscribeBean.volume = bean.getInt("level").toString() + ""
                    subscribeBean.subscribe_type = "subscript_rear_speaker_volume"
                }

                messageDataItem.obj = subscribeBean
                EventBus.getDefault().post(messageDataItem)
                return
            }
            // From here on, sod_state, ota, pass_through and calibration are exclusive else-if
            // branches, so only the first one present is handled.
            if (jsonObject.has("sod_state")) {
                val messageDataItem = MessageDataItem()
                messageDataItem.strDevUUID = uuid
                val subscribeBean = JBLRearSpeakerVolume()
                val bean = jsonObject.getJSONObject("sod_state")
                // Without a state field nothing is posted, and control falls through to the end of
                // the method.
                if (bean.has("state")) {
                    // Only 0 means detached. Any other integer, such as 1 or 2, is reported as
                    // attached.
                    if (bean.getInt("state") == 0) {
                        subscribeBean.status = "detached"
                    } else {
                        subscribeBean.status = "attached"
                    }

                    subscribeBean.subscribe_type = "subscript_rear_speaker_state"
                    messageDataItem.obj = subscribeBean
                    EventBus.getDefault().post(messageDataItem)
                    return
                }
            } else if (jsonObject.has("ota")) {
                val bean = jsonObject.getJSONObject("ota")
                // Only event_type reboot becomes an event. Downloading, every other type and a
                // missing event_type all post nothing.
                if (bean.has("event_type")) {
                    val eventType = bean.getString("event_type")
                    if (!TextUtils.equals(eventType, "downloading")) {
                        if (TextUtils.equals(eventType, "reboot")) {
                            val otaStatus = UPNPSubscribeOTAStatus()
                            val status = OTAStatus()
                            // A fixed status code handed to OTA subscribers for a reboot event.
                            status.status = 6
                            otaStatus.otaStatus = status
                            otaStatus.UUID = uuid
                            EventBus.getDefault().post(otaStatus)
                            return
                        }
                    }
                }
            } else if (jsonObject.has("pass_through")) {
                val bean = jsonObject.getJSONObject("pass_through")
                // The command and its data sit two levels deep, under pass_through and then
                // pass_string. If either level or the command field is missing, nothing is posted.
                if (bean.has("pass_string")) {
                    val jsonObject1 = bean.getJSONObject("pass_string")
                    if (jsonObject1.has("command")) {
                        val command = jsonObject1.getString("command")
                        // Data is read from the playload key first, and from payload only when
                        // playload is absent or not an object. Both can still yield null here.
                        var playload = jsonObject1.optJSONObject("playload")
                        if (playload == null || TextUtils.isEmpty(playload.toString())) {
                            playload = jsonObject1.optJSONObject("payload")
                        }
                        // Command names are compared ignoring case, so destroycastgroup matches as
                        // well.
                        if ("destroyCastGroup".equals(command, true)) {
                            val destroyCastGroupNotify = DestroyCastGroupNotify()
                            destroyCastGroupNotify.UUID = uuid
                            DestroyCastGroupNotify.parseFromJson(destroyCastGroupNotify, playload)
                            // The device's Bluetooth MAC address is the group cache key, both for
                            // reading the group here and for removing it below.
                            val device = DeviceManager.getInstance().getDeviceByUuid(uuid)
                            val groupInfo: HttpGroupInfo? =
                                AuthDeviceCache.getInstance().getGroupInfo(
                                    GroupMemberHelper.getInstance().getBtMacAddress(device)
                                )
                            // The group is read before removeGroup runs, so the member uuids come
                            // from the cached entry that is about to be dropped.
                            if (groupInfo != null) {
                                val gcUuids = groupInfo.gcUuids
                                if (gcUuids != null) {
                                    for (s in gcUuids) {
                                        val item = DeviceManager.getInstance().getDeviceByUuid(s)
                                        AppLogger.log("printDeviceInfo========== receivedUPNPNotify online = " + GroupMemberHelper.getInstance()
                                            .getBtMacAddress(item))
                                        // A uuid with no known device gives null and is skipped.
                                        // Every known member is marked online again once the group
                                        // is destroyed.
                                        item?.bOfflineDevice = false
                                    }
                                }
                            }
                            // The cache entry is removed before posting, so subscribers see the
                            // group already gone from AuthDeviceCache.
                            AuthDeviceCache.getInstance().removeGroup(
                                GroupMemberHelper.getInstance().getBtMacAddress(device),
                                false
                            )
                            EventBus.getDefault().post(destroyCastGroupNotify)
                            AppLogger.log("receivedUPNPNotify DestroyCastGroupNotify uuid = $uuid")
                            return
                        } else if ("setCastGroup".equals(command, true)) {
                            val notify = SetCastGroupNotify()
                            notify.UUID = uuid
                            // Gson deserializes the payload straight into HttpGroupInfo. This
                            // branch does not update the group cache.
                            notify.httpGroupInfo = GsonUtils.instance
                                .fromJson(playload.toString(), HttpGroupInfo::class.java)
                            DeviceManager.getInstance().getDeviceByUuid(uuid)
                            val httpGroupInfo = notify.httpGroupInfo
                            if (httpGroupInfo != null) {
                                val gcUuids = httpGroupInfo.gcUuids
                                if (gcUuids != null) {
                                    for (s in gcUuids) {
                                        val item = DeviceManager.getInstance().getDeviceByUuid(s)
                                        AppLogger.log("printDeviceInfo========== receivedUPNPNotify offline = " + GroupMemberHelper.getInstance()
                                            .getBtMacAddress(item))
                                        // The mirror of the destroy case: each known member listed
                                        // in the new group is flagged offline.
                                        item?.bOfflineDevice = true
                                    }
                                }
                            }
                            EventBus.getDefault().post(notify)
                            AppLogger.log("receivedUPNPNotify SetCastGroupNotify uuid = $uuid")
                            return
                        } else if ("groupCalibration".equals(command, true)) {
                            // groupCalibration is not handled here
                        } else if ("setAnchorResult".equals(command, true)) {
                            // setAnchorResult and setAuthResult only copy the uuid and let the
                            // notify class parse the payload before posting.
                            val notify = SetAnchorNotify()
                            notify.UUID = uuid
                            SetAnchorNotify.parseFromJson(notify, playload)
                            EventBus.getDefault().post(notify)
                            AppLogger.log("receivedUPNPNotify setAnchorResult uuid = $uuid")
                            return
                        } else if ("setAuthResult".equals(command, true)) {
                            val notify = SetAuthStartNotify()
                            notify.UUID = uuid
                            SetAuthStartNotify.parseFromJson(notify, playload)
                            EventBus.getDefault().post(notify)
                            AppLogger.log("receivedUPNPNotify setAuthResult uuid = $uuid")
                            return
                        } else if ("getBatteryStatus".equals(command, true)) {
                            val batteryInfo = BatteryInfo()
                            // A single battery entry is parsed from the payload and wrapped in a
                            // one-element list.
                            val batteryItem = GsonUtils.instance
                                .fromJson(playload.toString(), JBLBatteryItem::class.java)
                            val item = DeviceManager.getInstance().getDeviceByUuid(uuid)
                            // crc holds the Bluetooth MAC of the reporting device. It is also the
                            // key for the group lookup below.
                            batteryInfo.crc =
                                GroupMemberHelper.getInstance().getBtMacAddress(item)
                            batteryInfo.itemList = mutableListOf(batteryItem)
                            AppLogger.log("receivedUPNPNotify getBatteryStatus " + batteryInfo + " ")
                            // Posting needs four things: a known device, a project name, a model
                            // config for that project, and the Battery capability. If any step
                            // fails, the report is skipped without a log of why.
                            if (item != null) {
                                val project = item.project
                                if (project != null) {
                                    val modelConfig: ModelConfig? =
                                        ProductConfigHelper.getModelConfigByName(project)
                                    if (modelConfig != null) {
                                        val capability = modelConfig.capability
                                        if (capability != null && capability.contains(ProductFeature.Battery)) {
                                            AppLogger.log("receivedUPNPNotify getBatteryStatus supportBattery" + batteryInfo + " ")
                                            val group: HttpGroupInfo? =
                                                AuthDeviceCache.getInstance().getGroupInfo(
                                                    batteryInfo.crc
                                                )
                                            // Even then, the report is posted only when the device
                                            // has no cached group, or its group is single or
                                            // isBeforeGroup.
                                            if (group == null || group.isSingle || group.isBeforeGroup) {
                                                EventBus.getDefault().post(batteryInfo)
                                            }
                                        }
                                    }
                                }
                            }
                            return
                        } else if ("notifyGroupParameter".equals(command, true)) {
                            // Group battery report. Unlike getBatteryStatus, it is posted without
                            // any capability or group check.
                            val batteryInfo = BatteryInfo()
                            val item = DeviceManager.getInstance().getDeviceByUuid(uuid)
                            batteryInfo.crc =
                                GroupMemberHelper.getInstance().getBtMacAddress(item)
                            val list: MutableList<JBLBatteryItem> =
                                ArrayList<JBLBatteryItem>()
                            // Needs a battery array inside the payload. If the array is missing,
                            // getJSONArray throws JSONException and nothing is posted.
                            val jsonArray = playload.getJSONArray("battery")
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject2 = jsonArray.getJSONObject(i)
                                val battery = GsonUtils.instance
                                    .fromJson(jsonObject2.toString(), JBLBatteryItem::class.java)
                                // Left-channel entries are inserted at the front and all others
                                // are appended, so the left unit comes first. Example: entries [R,
                                // L] give the list [L, R]. With two left entries, the later one
                                // ends up first.
                                if (GroupMemberHelper.getInstance().isLeftChannel(
                                        batteryInfo.crc,
                                        battery!!.id
                                    )
                                ) {
                                    list.add(0, battery)
                                } else {
                                    list.add(battery)
                                }
                            }

                            batteryInfo.itemList = list
                            AppLogger.log("receivedUPNPNotify getBatteryStatus " + batteryInfo + " ")
                            AppLogger.log("receivedUPNPNotify getBatteryStatus supportBattery " + batteryInfo + " ")
                            EventBus.getDefault().post(batteryInfo)
                            return
                        } else if ("notifyGernalConfigChanged".equals(command, true)) {
                            val gernalConfig = GsonUtils.instance
                                .fromJson(playload.toString(), GeneralConfig::class.java)
                            // The general config and the EQ change are each wrapped with the uuid
                            // in a DeviceNotification, so subscribers tell them apart by the
                            // wrapped type.
                            val notification = DeviceNotification(uuid, gernalConfig)
                            AppLogger.log("receivedUPNPNotify notifyGernalConfigChanged " + notification + " ")
                            EventBus.getDefault().post(notification)
                            return
                        } else if ("notifyUserEQChanged".equals(command, true)) {
                            val eqItem1 = GsonUtils.instance
                                .fromJson(playload.toString(), JBLEQItem::class.java)
                            val notification = DeviceNotification(uuid, eqItem1)
                            AppLogger.log("receivedUPNPNotify notifyUserEQChanged  " + notification + " ")
                            EventBus.getDefault().post(notification)
                            return
                        } else if ("notifyGroupCalibrationState".equals(command, true)) {
                            val notify = GroupCalibrationNotify()
                            notify.UUID = uuid
                            // Reads the nested calibration object. If it is missing, getJSONObject
                            // throws and the catch below drops the notification.
                            GroupCalibrationNotify.parseFromJson(
                                notify,
                                playload.getJSONObject("calibration")
                            )
                            EventBus.getDefault().post(notify)
                            AppLogger.log("receivedUPNPNotify GroupCalibrationNotify jsonObject = $jsonObject")
                            return
                        }
                    }
                }
            } else if (jsonObject.has("calibration")) {
                // The whole body, not just the calibration field, is deserialized into
                // HarmanBarCalibrationState, which is then tagged with the uuid and posted.
                val harmanBarCalibrationState = Gson().fromJson<HarmanBarCalibrationState>(
                    jsonObject.toString(),
                    HarmanBarCalibrationState::class.java
                )
                harmanBarCalibrationState.uuid = uuid
                EventBus.getDefault().post(harmanBarCalibrationState)
                AppLogger.log("receivedUPNPNotify jsonObject = $harmanBarCalibrationState")
            }
        } catch (e: JSONException) {
            // Only JSONException is caught. Other exceptions raised in this method propagate to
            // the caller.
            e.printStackTrace()
        }
    }

}
