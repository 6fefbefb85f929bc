package app.access

/**
 * Takes [isHidden] from [isHiddenByDefault], which is false unless overridden.
 */
abstract class DefaultAccessLevel : AccessLevel() {
    /**
     * Subclasses change visibility by overriding isHiddenByDefault, not isHidden.
     */
    override val isHidden: Boolean
        get() = isHiddenByDefault

    open val isHiddenByDefault: Boolean
        get() = false
}
