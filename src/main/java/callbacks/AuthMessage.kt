package callbacks

/**
 * A request on the auth channel, used to authenticate with the speaker.
 */
open class AuthMessage<T>(command: WsPayload<T>) : WsMessage<T>(
    header = WsMessageHelper.instance.channelHeader(WsMessageHelper.CHANNEL_AUTH),
    payload = command,
)
