package devices

/** A party speaker that reports standby while powered off: no class implements it. */
interface StandbyCalvoLinDevice
