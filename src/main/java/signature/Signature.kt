/*
 * Closed base type for the field and method signature classes.
 */
package signature

sealed class Signature
