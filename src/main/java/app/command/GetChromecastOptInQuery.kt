package app.command

import callbacks.ControlMessage

/**
 * 获取Chromecast选择加入状态的查询类
 * 继承自ControlMessage，用于查询Chromecast选择加入状态
 * 
 * 该查询类封装了GetChromecastOptInRequest命令，用于获取Chromecast的选择加入状态
 */
class GetChromecastOptInQuery : ControlMessage<Unit>(GetChromecastOptInRequest())
