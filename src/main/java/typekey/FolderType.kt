/*
 * Marker subtype of TypedMarker; MetadataExtensions types typeAliasExtension with it.
 */
package typekey

interface FolderType : TypedMarker
