package com.quavorio.music.player

import com.quavorio.log.DebugLog2
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext

class LoadMoodSoundIconFromAssets(
    private val albumUrl: String,
    private val fragment: FullPlayerFragment,
) {
    suspend fun run() {
        try {
            // 提取assets路径（移除"assets://"前缀）
            val assetPath = albumUrl.removePrefix("assets://")
            DebugLog2.debug("FullPlayerFragment") { "loadMoodSoundIcon() >>> Opening asset: $assetPath" }

            // 从assets加载图片
            val bitmap = fragment.context?.assets?.open(assetPath)?.use { inputStream ->
                android.graphics.BitmapFactory.decodeStream(inputStream)
            }

            // Width and height print as null when no bitmap came back.
            DebugLog2.debug("FullPlayerFragment") { "loadMoodSoundIcon() >>> Bitmap decoded, size: ${bitmap?.width}x${bitmap?.height}" }

            // 确保在主线程更新UI
            withContext(AppDispatchers.mainDispatcher) {
                // LiveData's setValue must run on the main thread, hence the switch around it.
                fragment.moodSoundIcon.value = bitmap
                DebugLog2.debug("FullPlayerFragment") { "loadMoodSoundIcon() >>> Successfully loaded mood sound icon: $assetPath" }
            }
        } catch (e: Exception) {
            // A missing asset throws here, and the icon is cleared on the main thread rather than
            // kept.
            DebugLog2.errorWithThrowable("FullPlayerFragment", e) { "loadMoodSoundIcon() >>> Failed to load mood sound icon from assets: $albumUrl" }
            withContext(AppDispatchers.mainDispatcher) {
                fragment.moodSoundIcon.value = null
            }
        }
    }
}
