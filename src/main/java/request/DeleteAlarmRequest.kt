package request

/** The request of a delete-alarm call, handed back with its reply (the dispatcher reads no member). */
class DeleteAlarmRequest
