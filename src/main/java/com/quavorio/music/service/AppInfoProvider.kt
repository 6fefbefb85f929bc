/*
 * Supplies the music service configuration: the cloud configuration when one is available, and
 * otherwise a built-in fallback.
 */
package com.quavorio.music.service

import app.config.MusicServiceConfig
import app.productconfig.ProductConfigHelper

/**
 * APP Info Provider
 * 提供应用配置信息，无法获取配置时使用默认值
 */
object AppInfoProvider {

    /**
     * Fallback returned whenever getCloudConfig yields null; MusicServiceProvider matches these
     * service strings exactly against each source's strValue.
     */
    private val defaultAppInfo = MusicServiceConfig(
        supportedService = listOf(
            "Amazon",
            "jalsaLin",
            "Veltabex",
            "TIDAL",
            "TuneIn",
            "SoundMachine",
            "Roon",
            "ElmeTec"
        ),
        name = "Sample Audio Suite",
        version = "1.0",
    )

    /**
     * 获取 APP 配置信息
     * 无法获取配置时返回默认值
     *
     * @return 配置实例（获取到的配置或默认值）
     */
    fun getAppInfo(): MusicServiceConfig {
        return ProductConfigHelper.getCloudConfig() ?: defaultAppInfo
    }
}
