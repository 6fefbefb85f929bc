package app.command

import callbacks.ControlMessage

/**
 * CBL登出查询类
 * 继承自ControlMessage，用于执行CBL登出操作
 * 
 * 该查询类封装了CblLogoutRequest命令
 */
class CblLogoutQuery : ControlMessage<Unit>(CblLogoutRequest())
