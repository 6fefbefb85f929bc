package app.command

import callbacks.SystemMessage

/**
 * 系统消息查询类
 * 继承自SystemMessage
 * 
 * 该查询类封装了SetFactoryRestoreCommand命令
 */
class SkipQuery : SystemMessage<Unit>(SetFactoryRestoreCommand()) {
}
