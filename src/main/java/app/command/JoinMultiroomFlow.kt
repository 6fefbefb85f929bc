/*
 * Wraps a JoinMultiroomCommand built from the given JoinMultiroomParam in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.JoinMultiroomParam

class JoinMultiroomFlow(param: JoinMultiroomParam) : ControlMessage<JoinMultiroomParam>(command = JoinMultiroomCommand(param))
