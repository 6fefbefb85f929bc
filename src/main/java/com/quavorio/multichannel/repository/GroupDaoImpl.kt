/*
 * Keeps group info, group parameters and Roon Ready campaigns in CacheDoubleUtils under prefixed
 * per-crc keys, plus boolean flags under caller-given keys. Group info and group parameters share
 * one crc list stored under KEY_CRC_LIST__: every save adds its crc, every remove drops it, and
 * the getAll methods walk that list. Objects are encrypted on a Gson copy before being stored,
 * with their encrypted flag set to true. Readers pass fields back through
 * LocalCacheAdapter.maskIfEncrypted using that flag. Campaigns are stored as Gson JSON strings
 * rather than serialized objects.
 */
package com.quavorio.multichannel.repository

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.google.gson.Gson
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import java.util.concurrent.CopyOnWriteArrayList

class GroupDaoImpl : GroupRepository {
    companion object {
        private const val TAG = "GroupDAOImpl"

        private const val PREFIX_ROON_READY = "ROON_READY__"
        private const val PREFIX_GROUP_INFO = "GROUP_INFO__"
        private const val PREFIX_GROUP_PARAMETER = "GROUP_PARAMETER__"

        private const val KEY_CRC_LIST__ = "CRC_LIST__"
    }

    private val cache: CacheDoubleUtils = CacheDoubleUtils.getInstance()
    private val gson: Gson = Gson()

    /**
     * Returns null when no list has been stored or the stored object is neither list type, so
     * callers must handle null as "no crcs yet".
     */
    private fun getCrcList(): CopyOnWriteArrayList<String>? {
        // The stored list may come back as a plain ArrayList; copy it into a CopyOnWriteArrayList.
        val crcObj = cache.getSerializable(KEY_CRC_LIST__)
        if (crcObj == null) {
            return null
        }
        if (crcObj is CopyOnWriteArrayList<*>) {
            return crcObj as CopyOnWriteArrayList<String>
        }
        // Each element is cast to String, so a non-string element throws ClassCastException, which
        // is not caught here.
        return if (crcObj is ArrayList<*>) {
            val temp: ArrayList<*> = crcObj
            val result = CopyOnWriteArrayList<String>()
            for (obj in temp) {
                result.add(obj as String)
            }
            result as CopyOnWriteArrayList<String>?
        } else null
    }

    /**
     * Builds the key for group info entries, not for the crc list itself, despite its name; for
     * "A1" it yields "GROUP_INFO__A1".
     */
    private fun String.toCrcListKey(): String {
        return PREFIX_GROUP_INFO + this
    }

    private fun String.toGroupParameterKey(): String {
        return PREFIX_GROUP_PARAMETER + this
    }

    private fun String.toRoonReadyKey(): String {
        return PREFIX_ROON_READY + this
    }

    /**
     * Reads the current list, changes it, and writes the whole list back; the write is skipped
     * when the crc is absent, so removing an unknown crc leaves the cache untouched.
     */
    private fun String.removeCrc() {
        val crcList: CopyOnWriteArrayList<String> = getCrcList() ?: CopyOnWriteArrayList()
        if (crcList.contains(this)) {
            crcList.remove(this)
            cache.put(KEY_CRC_LIST__, crcList)
        }
    }

    /**
     * Duplicates are ignored, so saving the same crc twice keeps a single entry; a missing list
     * starts empty.
     */
    private fun String.addCrc() {
        val crcList: CopyOnWriteArrayList<String> = getCrcList() ?: CopyOnWriteArrayList()
        if (!crcList.contains(this)) {
            crcList.add(this)
            cache.put(KEY_CRC_LIST__, crcList)
        }
    }

    /**
     * A null encrypted flag counts as false, and both p2pMac fields are still passed through
     * maskIfEncrypted with that false flag.
     */
    private fun GetGroupInfo.decryptGroupInfo(): GetGroupInfo {
        // Replace p2pMac values with their decrypted form if they were stored encrypted
        val needDecrypt = this.encrypted ?: false
        this.p2pMac = LocalCacheAdapter.maskIfEncrypted(this.p2pMac, needDecrypt)
            .also {
                DebugLog.debug(TAG, "GetGroupInfo.toDecryptedIfNeed() >>> replace p2pMac[${this.p2pMac}] with [${it}]")
            }

        // When the nested p2pMac is null, let is skipped and null is written back, so the field
        // stays null.
        this.groupInfo?.group?.also { group ->
            group.p2pMac?.let { origin -> LocalCacheAdapter.maskIfEncrypted(origin, needDecrypt) }
                .also {
                    DebugLog.debug(
                        TAG,
                        "GetGroupInfo.toDecryptedIfNeed() >>> replace groupInfo.group.p2pMac[${this.groupInfo?.group?.p2pMac}] with [${it}]"
                    )
                    group.p2pMac = it
                }
        }

        // Clears the flag on the returned object so it reads as not encrypted after this pass.
        this.encrypted = false
        return this
    }

    /**
     * Same flag handling as decryptGroupInfo, applied to the serial number of each member; a null
     * member list is left as is.
     */
    private fun GetGroupParameterRsp.decryptGroupParameter(): GetGroupParameterRsp {
        // Replace member serial numbers with their decrypted form if they were stored encrypted
        val needDecrypt = this.encrypted ?: false
        this.members?.forEach { node ->
            node.serialNumber = LocalCacheAdapter.maskIfEncrypted(node.serialNumber, needDecrypt)
                .apply {
                    DebugLog.debug(
                        TAG,
                        "GetGroupParameterRsp.toDecryptedIfNeed() >>> replace sn[${node.serialNumber}] with [${this}]"
                    )
                }

        }
        this.encrypted = false
        return this
    }

    /**
     * The Gson round trip gives a separate object, so the caller's instance keeps its plain fields
     * and online device lists.
     */
    private fun GetGroupInfo.encryptGroupInfo(): GetGroupInfo {
        // Copy using toJson & fromJson
        val target = GsonUtils.fromJson(GsonUtils.toJson(this), GetGroupInfo::class.java)

        target.p2pMac = LocalCacheAdapter.encryptField(target.p2pMac)
            .also {
                DebugLog.debug(TAG, "GetGroupInfo.toEncrypted() >>> replace p2pMac[${target.p2pMac}] with [${it}]")
            }

        target.groupInfo?.group?.also { group ->
            group.p2pMac = target.groupInfo?.group?.p2pMac?.let { origin -> LocalCacheAdapter.encryptField(origin) }
                .also {
                    DebugLog.debug(
                        TAG,
                        "GetGroupInfo.toEncrypted() >>> replace groupInfo.group.p2pMac[${target.groupInfo?.group?.p2pMac}] with [${it}]"
                    )
                }
        }

        // Clear the [onlineDevices] & [onlineDevicesV2]
        target.onlineDevices = null
        // The online device lists are dropped from the stored copy, so group info read back from
        // the cache has them as null.
        target.onlineDevicesV2 = null

        // This flag is what the decrypt step later reads to choose its handling.
        target.encrypted = true

        return target
    }

    /**
     * Works on a Gson copy like encryptGroupInfo, but keeps every other field, including the
     * member list itself.
     */
    private fun GetGroupParameterRsp.encryptGroupParameter(): GetGroupParameterRsp {
        // Copy using toJson & fromJson
        val target = GsonUtils.fromJson(GsonUtils.toJson(this), GetGroupParameterRsp::class.java)
        target.members?.forEach { node ->
            node.serialNumber = LocalCacheAdapter.encryptField(node.serialNumber)
                .also {
                    DebugLog.debug(TAG, "GetGroupParameterRsp.toEncrypted() >>> replace sn[${node.serialNumber}] with [${it}]")
                }

        }
        target.encrypted = true

        return target
    }


    /**
     * Any Throwable while reading is swallowed, and a stored value of another type is treated as
     * absent; both cases return null.
     */
    override fun getGroupInfo(crc: String): GetGroupInfo? {
        var result: GetGroupInfo? = null
        try {
            val data: Any? = cache.getSerializable(crc.toCrcListKey())
            if (data is GetGroupInfo) {
                result = data
            }
        } catch (error: Throwable) {
            // ignore
        }
        // The decrypt step runs on each read, so every returned object has encrypted set to false.
        return result?.decryptGroupInfo()
    }

    override fun getGroupParameter(crc: String): GetGroupParameterRsp? {
        var result: GetGroupParameterRsp? = null
        try {
            val data: Any? = cache.getSerializable(crc.toGroupParameterKey())
            if (data is GetGroupParameterRsp) {
                result = data
            }
        } catch (error: Throwable) {
            // ignore
        }

        return result?.decryptGroupParameter()
    }

    /**
     * Drops the crc from the shared list too, so getAllGroupInfos no longer visits it even if
     * group info for that crc is still stored.
     */
    override fun removeGroupParameter(crc: String) {
        crc.removeCrc()
        cache.remove(crc.toGroupParameterKey())
    }


    /**
     * Returns null when nothing is stored, the string is blank, or Gson cannot parse it.
     */
    override fun getCampaign(crc: String): com.quavorio.streaming.roon.CampaignResponse? {
        var result: com.quavorio.streaming.roon.CampaignResponse? = null
        val json: String? = cache.getString(crc.toRoonReadyKey())
        if (!json.isNullOrBlank()) {
            try {
                result = gson.fromJson(json, com.quavorio.streaming.roon.CampaignResponse::class.java)
            } catch (_: Throwable) {
                // malformed JSON yields no campaign
            }
        }

        return result
    }

    /**
     * The return inside let leaves the method directly: a stored Boolean is returned, and any
     * other stored type or a missing key gives false.
     */
    override fun getBoolean(key: String): Boolean {
        return cache.getSerializable(key)?.let {
            try {
                return it as Boolean
            } catch (error: Throwable) {
                return false
            }
        } ?: false
    }

    /**
     * Null means no crc list exists; an existing list can still yield an empty result.
     */
    override fun getAllGroupParameters(): List<GetGroupParameterRsp>? {
        val crcList: CopyOnWriteArrayList<String> = getCrcList() ?: return null
        val groupParameters = ArrayList<GetGroupParameterRsp>()
        // The list holds crcs saved by both group info and group parameters, so crcs that only
        // have group info give null here and are skipped.
        crcList.forEach { crc: String ->
            val groupParameter: GetGroupParameterRsp? = getGroupParameter(crc)
            if (groupParameter != null) {
                groupParameters.add(groupParameter)
            }
        }
        return groupParameters
    }

    override fun removeGroupInfo(crc: String) {
        crc.removeCrc()
        cache.remove(crc.toCrcListKey())
    }

    /**
     * Mirrors getAllGroupParameters: null without a crc list, otherwise only crcs that have a
     * readable group info entry.
     */
    override fun getAllGroupInfos(): List<GetGroupInfo>? {
        val crcList: CopyOnWriteArrayList<String> = getCrcList() ?: return null
        val groupInfos = ArrayList<GetGroupInfo>()
        crcList.forEach { crc: String ->
            val groupInfo: GetGroupInfo? = getGroupInfo(crc)
            if (groupInfo != null) {
                groupInfos.add(groupInfo)
            }
        }
        return groupInfos
    }

    /**
     * The crc is registered before the entry is written, so a failing put can leave the crc listed
     * without a stored parameter.
     */
    override fun saveGroupParameter(crc: String, groupParameterRsp: GetGroupParameterRsp) {
        crc.addCrc()
        cache.put(crc.toGroupParameterKey(), groupParameterRsp.encryptGroupParameter())
    }

    /**
     * Stored as a JSON string and not added to the crc list, so campaigns never show up in the
     * getAll methods.
     */
    override fun saveCampaign(crc: String, campaign: com.quavorio.streaming.roon.CampaignResponse) {
        cache.put(crc.toRoonReadyKey(), gson.toJson(campaign))
    }

    override fun putBoolean(key: String, value: Boolean) {
        cache.put(key, value)
    }

    override fun removeCampaign(crc: String) {
        cache.remove(crc.toRoonReadyKey())
    }

    /**
     * The encrypted copy is stored while the caller's object stays unchanged.
     */
    override fun saveGroupInfo(crc: String, getGroupInfo: GetGroupInfo) {
        crc.addCrc()
        cache.put(crc.toCrcListKey(), getGroupInfo.encryptGroupInfo())
    }
}
