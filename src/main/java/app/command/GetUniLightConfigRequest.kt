/*
 * Wraps a new GetUniLightConfigCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class GetUniLightConfigRequest : ControlMessage<Unit>(GetUniLightConfigCommand())
