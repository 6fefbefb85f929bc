package request

/** The request of a set-preset call, handed back with its reply (the dispatcher reads no member). */
class PresetRequest
