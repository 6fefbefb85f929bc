/*
 * Marker subtype of TypedMarker; MetadataExtensions types typeExtension with it.
 */
package typekey

interface TrackType : TypedMarker
