/*
 * Subclass of BaseRange that adds and overrides nothing.
 */
package range

class EmptyRange : BaseRange() {
}
