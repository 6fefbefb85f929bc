/*
 * Serializable Gson model of one group record. Its fields are mutable, so it can be filled in or
 * edited after parsing. groupId and type default to empty strings; the other fields may be null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Group(@SerializedName("group_id")
                      var groupId: String = "",
                      @SerializedName("id")
                      var id: String? = null,
                      @SerializedName("name")
                      var name: String? = null,
                      @SerializedName("p2p_mac")
                      var p2pMac: String? = "",
                      @SerializedName("type")
                      var type: String = "",
                      @SerializedName("combination_id")
                      var combinationId: String? = null,
)  : Serializable{
    /**
     * groupId and type are quoted, the nullable fields are not, so a null shows as bare null.
     */
    override fun toString(): String {
        return "Group(groupId='$groupId', id=$id, name=$name, p2pMac=$p2pMac, type='$type', combinationId=$combinationId)"
    }

    companion object {
        /**
         * Pins the Java serialization identity so that changes to the class do not alter it.
         */
        private const val serialVersionUID = 7094258044050891602L
    }
}
