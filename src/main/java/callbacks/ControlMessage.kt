package callbacks

/**
 * A request on the control channel, which carries most of the commands to a Wi-Fi speaker.
 */
open class ControlMessage<T>(command: WsPayload<T>) : WsMessage<T>(
    header = WsMessageHelper.instance.channelHeader(WsMessageHelper.CHANNEL_CONTROL),
    payload = command,
)
