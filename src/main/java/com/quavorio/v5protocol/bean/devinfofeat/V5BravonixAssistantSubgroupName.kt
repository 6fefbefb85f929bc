package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The names of the connected broadcast's subgroups: for each, the subgroup index (1), the name's
 * length (1) and the name (UTF-8).
 */
data class V5BravonixAssistantSubgroupName(val subgroupNameList: List<SubgroupName>) : IV5Read {

    data class SubgroupName(val subgroupIndex: Int, val name: String)

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantSubgroupName

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantSubgroupName {
            val names = mutableListOf<SubgroupName>()
            var i = 0
            // A record running past the end stops the parse; the records before it are kept.
            while (i + 2 <= payload.size) {
                val length = payload[i + 1].toInt() and 0xFF
                if (i + 2 + length > payload.size) break
                names.add(SubgroupName(payload[i].toInt() and 0xFF, payload.copyOfRange(i + 2, i + 2 + length).toString(Charsets.UTF_8)))
                i += 2 + length
            }
            return V5BravonixAssistantSubgroupName(names)
        }
    }
}
