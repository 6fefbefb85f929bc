package app.command

import callbacks.ControlMessage

/**
 * 获取产品使用情况的查询类
 * 继承自ControlMessage，用于查询产品使用信息
 * 
 * 该查询类封装了GetProductUsageRequest命令，用于获取产品的使用情况信息
 */
class GetProductUsageQuery : ControlMessage<Unit>(GetProductUsageRequest())
