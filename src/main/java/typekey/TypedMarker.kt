package typekey

/**
 * 带有 [TypeKey] 类型的标记接口。
 */
interface TypedMarker {
    /** 此标记的类型 */
    val type: TypeKey
}
