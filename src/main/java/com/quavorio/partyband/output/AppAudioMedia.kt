/*
 * Holds one audio file's relative path, display name and content Uri.
 */
package com.quavorio.partyband.output

import android.net.Uri

data class AppAudioMedia(val relativePath:String, val displayName:String, val uri: Uri)
