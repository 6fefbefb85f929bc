package com.ralteto.one.configuration.model

/**
 * The streaming and voice assistant services of a product, as listed under
 * "streaming_va_capability" in its model_config.json.
 */
enum class StreamService {
    AirPlay,
    Chromecast,
    SpotifyConnect,
    TidalConnect,
    VeltabexConnect,
    RoonReady,
    QPlay,
    HiPlay,
    AmazonAlexa,
    AmazonAlexaVA,
    VAAmazonAlexaPlus,
    GoogleVA;
}
