package bravonix.assistant

/**
 * Every field defaults to null, so an instance built with no arguments is valid and readers must
 * null-check each value.
 */
data class AssistantSource (

    /**
     * (Broadcast Source)的设备地址
     */
    var address: String? = null,

    /**
     * (Broadcast Source)的设备名称
     */
    var name: String? = null,

    /**
     * (Broadcast Source)的角色
     */
    var role: Int? = null,

    /**
     * (Broadcast Assistant) Need To Auth
     */
    var needAuth: Boolean? = null,

    /**
     * (Broadcast Assistant) Access Code
     */
    var accessCode: String? = null,

    /**
     * 直播点对应的所有Sub-Group列表
     */
    var subGroups: List<AssistantSubGroup>? = null,
) {

    /**
     * Logged under the PortableBravonixAssistantSource label.
     */
    override fun toString(): String {
        return "PortableBravonixAssistantSource(" +
                "address=$address, " +
                "name=$name, " +
                "role=$role, " +
                "needAuth=$needAuth, " +
                "accessCode=$accessCode, " +
                "subGroups=$subGroups" +
                ")"
    }

}
