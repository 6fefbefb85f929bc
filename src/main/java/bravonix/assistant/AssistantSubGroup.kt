/*
 * Describes one Sub-Group of a broadcast source; all five fields are mutable, nullable and default
 * to null, so partial data can be held.
 */
package bravonix.assistant

data class AssistantSubGroup (
    /**
     * 该Sub-Group索引
     */
    var index: Int? = null,

    /**
     * 该Sub-Group名称
     */
    var name: String? = null,

    /**
     * 该Sub-Group是否激活
     */
    var isActive: Boolean? = null,

    /**
     * 该Sub-Group是否支持
     */
    var isSupported: Boolean? = null,

    /**
     * 该Sub-Group音质
     */
    var audioQuality: Int? = null,
) {

    /**
     * Prints under the PortableBravonixAssistantSubGroup label instead of the class name, with
     * null fields shown as null.
     */
    override fun toString(): String {
        return "PortableBravonixAssistantSubGroup(" +
                "index=$index, " +
                "name=$name, " +
                "isActive=$isActive, " +
                "isSupported=$isSupported, " +
                "audioQuality=$audioQuality" +
                ")"
    }

}
