package app.command

import callbacks.WsPayload

/**
 * 跳过演示音效请求类
 *
 * 该请求不需要参数，发送"skipDemoSound"动作。
 */
class SkipDemoSoundRequest : WsPayload<Unit>(command = "skipDemoSound", params = null)
