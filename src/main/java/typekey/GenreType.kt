/*
 * Marker subtype of TypedMarker; MetadataExtensions types typeParameterExtension with it.
 */
package typekey

interface GenreType : TypedMarker
