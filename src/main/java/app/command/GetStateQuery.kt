package app.command

import callbacks.ControlMessage

/**
 * 继承自ControlMessage的查询类
 * 
 * 该查询类封装了PlayGroupDemoSoundCommand命令
 */
class GetStateQuery : ControlMessage<Unit>(PlayGroupDemoSoundCommand())
