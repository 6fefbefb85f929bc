package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Calibration

/**
 * 命令参数：包含校准数据。
 */
data class CalibrationParams(
    /** 校准数据。 */
    @SerializedName("calibration") val calibration: Calibration? = null,
)
