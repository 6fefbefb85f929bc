/*
 * Marker subtype of TypedMarker; MetadataExtensions types classExtension with it.
 */
package typekey

interface ArtistType : TypedMarker
