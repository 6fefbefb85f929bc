/*
 * Marker subtype of TypedMarker; MetadataExtensions types constructorExtension with it.
 */
package typekey

interface PlaylistType : TypedMarker
