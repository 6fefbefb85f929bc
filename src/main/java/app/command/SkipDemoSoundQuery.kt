package app.command

import callbacks.ControlMessage

/**
 * 跳过演示音效的查询类
 * 继承自ControlMessage，用于发送跳过演示音效命令
 * 
 * 该查询类封装了SkipDemoSoundRequest命令
 */
class SkipDemoSoundQuery : ControlMessage<Unit>(SkipDemoSoundRequest())
