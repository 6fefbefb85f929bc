package callbacks

/**
 * A request on the system channel (device-level commands such as OTA and power).
 */
open class SystemMessage<T>(command: WsPayload<T>) : WsMessage<T>(
    header = WsMessageHelper.instance.channelHeader(WsMessageHelper.CHANNEL_SYSTEM),
    payload = command,
)
