/*
 * A feature write command with id 0x0004 that passes its values and identifier (Direct by default)
 * to FeatureWriteBase.
 */
package app.v5

import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write

class FeatureWriteCommand(
    featValues: List<IV5Write>,
    identifier: V5Identifier = V5Identifier.Direct
) : FeatureWriteBase(featValues, identifier) {
    override fun getCommandId(): Short = 0x0004
}
