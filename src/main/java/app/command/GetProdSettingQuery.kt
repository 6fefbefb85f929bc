package app.command

import callbacks.ControlMessage

// A null or blank key sends no params
class GetProdSettingQuery(key: String?) : ControlMessage<Map<String, String>?>(
  command = GetProdSettingCommand(
    params = key?.ifBlank { null }?.let { mapOf(it to "") },
  ),
)
