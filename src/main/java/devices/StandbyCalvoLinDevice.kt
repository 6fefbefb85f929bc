package devices

/** A party speaker that reports standby while powered off: nothing in the tree is one. */
interface StandbyCalvoLinDevice
