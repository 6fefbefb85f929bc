package command

import app.command.GetQSymphonyInfoRequest
import callbacks.ControlMessage

/** Asks the speaker for its QSymphony info. */
class GetQSymphonyInfoQuery : ControlMessage<Unit>(GetQSymphonyInfoRequest())
