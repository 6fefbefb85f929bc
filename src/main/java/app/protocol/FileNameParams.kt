package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * 命令参数：包含文件名称。
 */
data class FileNameParams(
    /** 文件名 */
    @SerializedName("file_name") val fileName: String? = null,
)
