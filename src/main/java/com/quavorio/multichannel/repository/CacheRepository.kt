/*
 * Sits in front of a GroupRepository and runs every call to it on AppDispatchers.singleDispatcher.
 * It keeps one in-memory copy of the full group-info list, with duplicates removed. Saving or
 * removing group info clears that copy, so the next read goes back to the store. Lookups given a
 * null or blank crc return null, and writes given one do nothing. The single shared instance is
 * built on GroupDaoImpl.
 */
package com.quavorio.multichannel.repository

import app.thread.AppDispatchers
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.streaming.roon.CampaignResponse
import kotlinx.coroutines.withContext

class CacheRepository private constructor(val groupDAO: GroupRepository) {

    /**
     * Null means not yet loaded or just cleared. Volatile makes a write from one thread visible to
     * readers on other threads.
     */
    @Volatile
    private var cachedGroupInfo: List<GetGroupInfo>? = null

    companion object {

        private var sInstance: CacheRepository? = null

        /**
         * Creates the instance on first use. Taking the lock only while it is still null keeps
         * later calls from paying for the lock.
         */
        fun getInstance(): CacheRepository {
            if (sInstance == null) {
                synchronized(CacheRepository::class.java) {
                    if (sInstance == null) {  // check the instance again
                        sInstance = CacheRepository(GroupDaoImpl())
                    }
                }
            }
            return sInstance!!
        }
    }


    private fun clearAllGroupInfo() {
        cachedGroupInfo = null
    }

    /**
     * When the store returns null, nothing is cached, so every later call queries the store again.
     */
    suspend fun getAllGroupInfo(): List<GetGroupInfo>? {
        // if cached, no need to query the DAO every time
        cachedGroupInfo?.let { return it }
        return withContext(AppDispatchers.singleDispatcher) {
            val allGroupInfoList = groupDAO.getAllGroupInfos()
            // Keeps the first entry for each valid group id. Ids A, A, B give two entries. Entries
            // with a null groupInfo all share the key null, so only the first of them survives.
            allGroupInfoList?.distinctBy { it.groupInfo?.getValidGroupId() }
        }.also {
            // Runs back on the caller's context, after the store read has finished.
            cachedGroupInfo = it // cache it
        }
    }

    suspend fun getAllGroupParameter(): List<GetGroupParameterRsp>? {
        return withContext(AppDispatchers.singleDispatcher) { groupDAO.getAllGroupParameters() }
    }


    suspend fun getCampaign(crc: String?): CampaignResponse? {
        return if (crc.isNullOrBlank()) {
            null
        } else {
            withContext(AppDispatchers.singleDispatcher) { groupDAO.getCampaign(crc) }
        }
    }

    suspend fun getFlag(key: String): Boolean? {
        return withContext(AppDispatchers.singleDispatcher) { groupDAO.getBoolean(key) }
    }

    suspend fun getGroupInfo(crc: String?): GetGroupInfo? {
        return if (crc.isNullOrBlank()) {
            null
        } else {
            withContext(AppDispatchers.singleDispatcher) { groupDAO.getGroupInfo(crc) }
        }
    }

    suspend fun getGroupParameter(crc: String?): GetGroupParameterRsp? {
        return if (crc.isNullOrBlank()) {
            null
        } else {
            withContext(AppDispatchers.singleDispatcher) { groupDAO.getGroupParameter(crc) }
        }
    }

    suspend fun removeGroupCache(crc: String?) {
        if (crc.isNullOrBlank()) {
            return
        }
        withContext(AppDispatchers.singleDispatcher) {
            groupDAO.removeGroupInfo(crc)
            groupDAO.removeGroupParameter(crc)
        }
        // Cleared only after both removals are done, so a reload cannot see just one of them.
        clearAllGroupInfo()
    }

    suspend fun removeGroupInfo(crc: String?) {
        if (crc.isNullOrBlank()) {
            return
        }
        withContext(AppDispatchers.singleDispatcher) { groupDAO.removeGroupInfo(crc) }
        clearAllGroupInfo()
    }

    /**
     * Takes a non-null crc, and unlike the nullable-crc methods it does not skip blank values.
     */
    suspend fun removeCampaign(crc: String) {
        withContext(AppDispatchers.singleDispatcher) {
            groupDAO.removeCampaign(crc)
        }
    }
    suspend fun removeGroupParameter(crc: String) {
        withContext(AppDispatchers.singleDispatcher) {
            groupDAO.removeGroupParameter(crc)
        }
    }

    suspend fun saveCampaign(crc: String?, campaign: CampaignResponse?) {
        if (crc.isNullOrBlank() || campaign == null) {
            return
        }
        withContext(AppDispatchers.singleDispatcher) { groupDAO.saveCampaign(crc, campaign) }
    }

    suspend fun saveFlag(key: String, value: Boolean) {
        withContext(AppDispatchers.singleDispatcher) { groupDAO.putBoolean(key, value) }
    }

    suspend fun saveGroupInfo(crc: String?, info: GetGroupInfo?) {
        // The crc must equal the info's own getGoCrc, ignoring case. "ab12" matches "AB12". A
        // mismatch is dropped without notice.
        if (crc.isNullOrBlank() || info == null || !crc.equals(info.getGoCrc(), true)) {
            return
        }
        withContext(AppDispatchers.singleDispatcher) { groupDAO.saveGroupInfo(crc, info) }
        clearAllGroupInfo()
    }

    suspend fun saveGroupParameter(crc: String?, groupParameter: GetGroupParameterRsp?) {
        if (crc.isNullOrBlank() || groupParameter == null) {
            return
        }
        withContext(AppDispatchers.singleDispatcher) {
            groupDAO.saveGroupParameter(crc, groupParameter)
        }
    }
}
