package config

import bluetooth.applyConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.discover.bean.WiFiDevice

/** Keeps what a speaker's general config reply or notify reports in the speaker's own state. */
object GeneralConfigStore {

    fun save(response: GeneralConfigResponse, device: WiFiDevice) = response.applyConfig(device)
}
