package app.v5

import com.quavorio.v5protocol.bean.devinfofeat.IV5Write

class FeatureWriteCommand(featValues: List<IV5Write>) : FeatureWriteBase(featValues) {
    /**
     * featValues go to FeatureWriteBase, and this class only sets the command id.
     */
    override fun getCommandId(): Short = 0x0004
}
