/*
 * Marker subtype of TypedMarker; MetadataExtensions types enumEntryExtension with it.
 */
package typekey

interface SourceType : TypedMarker
