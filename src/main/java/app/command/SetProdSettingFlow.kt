/*
 * Builds a fresh ProdSettingResponse, adds one entry per non-null setting argument, and sends it
 * as setProdSetting.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse

class SetProdSettingFlow(pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?) : ControlMessage<ProdSettingResponse<String, String>>(command = SetProdSettingCommand(ProdSettingResponse<String, String>().apply {
  /**
   * Each entry is keyed by the matching ProdSetting value. A null argument adds no entry, so
   * pureVoice "1" with the other three null yields exactly one entry.
   */
  pureVoice?.let { this[ProdSetting.PureVoice.value] = it }
  flexListening?.let { this[ProdSetting.FlexListening.value] = it }
  deepSleep?.let { this[ProdSetting.DeepSleep.value] = it }
  smartDetails?.let { this[ProdSetting.SmartDetails.value] = it }
}))
