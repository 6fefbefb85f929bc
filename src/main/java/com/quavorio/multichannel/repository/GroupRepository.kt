package com.quavorio.multichannel.repository

import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp

/**
 * Cache of group info, group parameters and Roon Ready campaigns, keyed by crc.
 */
interface GroupRepository {

    /**
     * Save
     */
    fun saveCampaign(crc: String, campaign: com.quavorio.streaming.roon.CampaignResponse)

    /**
     * Fetch
     */
    fun getCampaign(crc: String): com.quavorio.streaming.roon.CampaignResponse?

    /**
     * Remove
     */
    fun removeCampaign(crc: String)

    /**
     * Get boolean value from cache
     */
    fun getBoolean(key: String): Boolean

    /**
     * Save boolean value to cache
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * Save
     */
    fun saveGroupParameter(crc: String, groupParameterRsp: GetGroupParameterRsp)

    /**
     * Fetch
     */
    fun getGroupParameter(crc: String): GetGroupParameterRsp?

    /**
     * Fetch all
     */
    fun getAllGroupParameters(): List<GetGroupParameterRsp>?

    /**
     * Remove
     */
    fun removeGroupParameter(crc: String)

    /**
     * Save
     */
    fun saveGroupInfo(crc: String, getGroupInfo: GetGroupInfo)

    /**
     * Fetch
     */
    fun getGroupInfo(crc: String): GetGroupInfo?

    /**
     * fetch all
     */
    fun getAllGroupInfos(): List<GetGroupInfo>?

    /**
     * Remove
     */
    fun removeGroupInfo(crc: String)
}
