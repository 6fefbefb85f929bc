/*
 * Marker subtype of TypedMarker; MetadataExtensions types valueParameterExtension with it.
 */
package typekey

interface AlbumType : TypedMarker
