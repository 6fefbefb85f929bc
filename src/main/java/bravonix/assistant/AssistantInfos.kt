package bravonix.assistant

/**
 * Bravonix Assistant模块消息内容实体类
 */
data class AssistantInfos(
    var currentSource: AssistantSource? = null,
    var nearbySourceList: List<AssistantSource>? = null,
) {

    /**
     * Prints under the label PortableBravonixAssistantInfos instead of the class name.
     */
    override fun toString(): String {
        return "PortableBravonixAssistantInfos(" +
                "currentSource=$currentSource, " +
                "nearbySourceList=$nearbySourceList" +
                ")"
    }

}
