/*
 * Describes a speaker group as a Gson-mapped bean with a disabled flag, the group record and its
 * member list, and derives facts about the group from them. The group's id splits members into the
 * one whose id matches and the rest. Channel values locate left and right members, and device
 * names decide the group type and whether calibration is needed. Equality and hashing both go
 * through getValidGroupId, so two instances are the same group when their chosen ids match without
 * regard to case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import app.productconfig.ProductConfigHelper
import java.io.Serializable
import java.util.Locale

data class GroupInfo(
    @SerializedName("disabled")
    var disabled: Boolean = false,
    @SerializedName("group")
    var group: Group = Group(),
    @SerializedName("members")
    var members: List<Member> = emptyList()
) : Serializable {

    /**
     * Members are left out of the text, so two instances that print the same may still hold
     * different member lists.
     */
    override fun toString(): String {
        return "GroupInfo(disabled=$disabled, group=$group)"
    }

    /**
     * Looks up the configured model whose name matches case-insensitively, takes its key and asks
     * ProductConfigHelper whether that key is a soundbar; a missing config or no match gives
     * false.
     */
    fun isSoundBar(modelName: String?): Boolean {
        ProductConfigHelper.getSupportConfig()?.modelList?.filter {
            modelName.equals(
                it.value.modelName,
                ignoreCase = true
            )
        }?.firstNotNullOfOrNull { it.key }?.let {
            return ProductConfigHelper.isSoundbar(it)
        }
        return false
    }

    fun getGOMember(): Member? {
        // The member whose id equals the group id; null when none matches.
        return members.filter { it.id == group.id }.firstOrNull()
    }

    fun getGCMembers(): List<Member> {
        // Every member except the one returned by getGOMember.
        return members.filter { it.id != group.id }
    }

    fun getRightChannelMember(): Member? {
        val rightChannel = members.filter { it.channel.contains(Channel.Right.channel) }
        return rightChannel.firstOrNull()
    }

    fun getLeftChannelMember(): Member? {
        val leftChannel = members.filter { it.channel.contains(Channel.Left.channel) }
        return leftChannel.firstOrNull()
    }

    fun getGCIds(): List<String?> {
        return getGCMembers().map {
            // Lowercased with Locale.ROOT so the result does not depend on the device locale; null
            // ids stay null.
            it.id?.lowercase(Locale.ROOT)
        }
    }

    fun getIds(): List<String?> {
        return members.map {
            it.id
        }
    }

    // Groups containing a One Commander use the inner group id, others the wrapper's group id
    fun getValidGroupId(): String? {
        // The member check compares the exact, case-sensitive device name.
        return if (members.any { ONE_COMMANDER == it.deviceName }) {
            group.id
        } else {
            group.groupId
        }
    }


    override fun equals(other: Any?): Boolean {
        if (other is GroupInfo) {
            val id1 = getValidGroupId()
            val id2 = other.getValidGroupId()
            // A null or blank id on either side always gives false, even when both ids are
            // missing.
            if (id1 != null && !id1.isBlank() && id2 != null && !id2.isBlank())
                if (id1.equals(id2, true)) return true
        }
        return false
    }

    override fun hashCode(): Int {
        val id = getValidGroupId()
        if (id != null) {
            // Lowercasing with Locale.ROOT keeps ids that differ only in case on the same hash, in
            // line with the case-insensitive equals.
            return id.lowercase(Locale.ROOT).hashCode()
        }
        return super.hashCode()
    }

    fun getGroupType(): GroupType {
        // Exactly two members where one device name is a prefix of the other, e.g. "A" and "A
        // Pro"; any other count or unrelated names fall through to MULTICHANNEL, and PARTY_MODE is
        // never returned.
        return if (members.size == 2 && (members[1].deviceName?.let { members[0].deviceName?.startsWith(it) } == true || members[0].deviceName?.let {
                members[1].deviceName?.startsWith(it)
            } == true)
        ) {
            val combinationId = group.combinationId
            // STEREO when the combination id contains "2.0" or the group type string is "stereo",
            // otherwise MULTICHANNEL.
            if (combinationId?.contains("2.0") == true || group.type == GroupType.STEREO.value) GroupType.STEREO else GroupType.MULTICHANNEL
        } else {
            GroupType.MULTICHANNEL
        }
    }

    fun containBar(): Boolean {
        return members.any { isSoundBar(it.deviceName) }
    }

    fun notNeedCalibration(): Boolean {
        // True only for a pair that includes a soundbar and where either member's name starts with
        // one of the two listed prefixes.
        return if (members.size == 2 && containBar()) {
            members.forEach {
                if (it.deviceName?.startsWith("JBL Boombox 3 Wi-Fi") == true || it.deviceName?.startsWith(
                        "Harman Kardon Enchant Sub"
                    ) == true
                ) {
                    // The labeled return leaves notNeedCalibration itself, not just the forEach
                    // lambda.
                    return@notNeedCalibration true
                }
            }
            return false
        } else false
    }


    fun needCalibrationResult():Boolean{
        // True only when calibration is not skipped and the group is not STEREO.
        return if (notNeedCalibration()) false else {
            if (getGroupType() == GroupType.STEREO) false else true
        }
    }

    companion object {
        /**
         * Fixed so that serialized instances stay readable while the class shape matches.
         */
        private const val serialVersionUID = 7094258044050891601L
        private const val ONE_COMMANDER = "One Commander"
    }
}
