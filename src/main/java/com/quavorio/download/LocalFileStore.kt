/*
 * Reads and writes text files under the app's first existing external files directory, falling
 * back to internal filesDir, and resolves that root again on every call. writeText validates the
 * relative path first (traversal, encoded separators, illegal name characters, total length), then
 * creates parent directories, deletes any existing file and writes the content. Each step logs and
 * returns false on failure instead of throwing. readText resolves the path directly against the
 * same root and returns null when the root, the file or the read is missing or fails.
 */
package com.quavorio.download

import android.content.Context
import com.quavorio.log.DebugLog2
import java.io.File
import kotlin.io.readText
import kotlin.io.writeText

/**
 * 本地存储帮助类
 * @param context Context
 */
class LocalFileStore(
    private val context: Context
) {
    companion object {
        /**
         * Both cases are listed, but isUnsafePath lowercases both sides, so either form alone
         * would match. Encoded '/' is blocked even though a literal '/' is accepted as the
         * separator.
         */
        private val BLOCKED_SEQUENCES = listOf(
            "%2e%2e", "%2E%2E",  // .. url编码
            "%2e.", "%2E.",      // url编码的. + .
            ".%2e", ".%2E",      // . + url编码的.
            "%252e", "%252E",    // . 双重url编码
            "%2f", "%2F",        // / url编码
            "%5c", "%5C"         // \ url编码
        )
    }

    /**
     * Output of validateSaveRequest. estimatedFullPath is a joined string used only for logging
     * and the length check; the File is built from rootDir, relativePath and fileName.
     */
    private data class ValidatedSaveRequest(
        val rootDir: File,
        val relativePath: String,
        val fileName: String,
        val estimatedFullPath: String
    )

    /**
     * 获取rootDir
     * 每次都读取
     * @return File
     */
    private fun findRootDir(): File? {
        /**
         * Entries of getExternalFilesDirs can be null for unavailable storage, hence the safe call
         * on each element; the first entry that exists wins.
         */
        return context.getExternalFilesDirs(null)
            ?.firstOrNull { it?.exists() == true }
            ?: context.filesDir?.takeIf { it.exists() }
    }

    /**
     * 检查非法字符
     * @receiver String
     * @return Boolean
     */
    private fun String.containsIllegalChars(): Boolean {
        // Applied only to the file name, since the directory part legitimately holds '/'; for
        // example 'a:b.txt' or 'x?.txt' is rejected.
        return this.contains(Regex("[\\\\:*?\"<>|]"))
    }

    /**
     * 检查字符串长度是否超过最大长度
     * @receiver String
     * @param maxLength Int
     * @return Boolean
     */
    private fun String.isTooLong(maxLength: Int = 4000): Boolean {
        // Counts UTF-16 chars of the joined absolute path, not bytes.
        return this.length > maxLength
    }

    /**
     * 检查是否有恶意路径
     * @receiver String
     * @return Boolean
     */
    private fun String.isUnsafePath(): Boolean {
        //最基本的路径遍历攻击
        if (this.contains("..") || this.startsWith("/")) return true

        //禁止反斜杠
        if (this.contains("\\")) return true

        //防止空字节注入
        if (this.contains("\u0000")) return true

        // Reached only after the literal checks. '..' is a plain substring test, so a name like
        // 'v1..2.txt' is already rejected there. Lowercasing makes 'a%2Fb' match '%2f'.
        return BLOCKED_SEQUENCES.any {
            this.lowercase().contains(it.lowercase())
        }
    }

    /**
     * 拆分为相对路径和文件名
     * @receiver String
     * @return Pair<String, String>
     */
    private fun String.splitPath(): Pair<String, String> {
        val rawPath = this

        // Splits on the last '/': 'img/icons/a.png' gives ('img/icons', 'a.png'), 'a.png' gives
        // ('', 'a.png'), and 'dir/' gives ('dir', ''), which validation then rejects as a blank
        // name.
        val lastSlashIndex = rawPath.lastIndexOf("/")
        val relativePath = if (lastSlashIndex >= 0) {
            rawPath.substring(0, lastSlashIndex)
        } else {
            ""
        }
        val fileName = if (lastSlashIndex >= 0) {
            rawPath.substring(lastSlashIndex + 1)
        } else {
            rawPath
        }

        return Pair(relativePath, fileName)
    }

    /**
     * 构建完整的文件路径
     * @return String
     */
    private fun buildFullPath(rootDirPath: String, relativePath: String, fileName: String): String {
        // Dropping an empty middle segment gives '/root/a.txt' rather than '/root//a.txt'.
        return if (relativePath.isNotBlank()) {
            "$rootDirPath/$relativePath/$fileName"
        } else {
            "$rootDirPath/$fileName"
        }
    }

    /**
     * 检查对象解析路径是否合理
     * @param logTag String
     * @param path String
     * @return ValidatedSaveRequest?
     */
    private fun validateSaveRequest(logTag: String, path: String): ValidatedSaveRequest? {
        // Order: root, then path safety, then name checks, then length, because the length check
        // needs the root's absolute path.
        val rootDir = findRootDir() ?: run {
            DebugLog2.warn(logTag) { "validateSaveRequest() >>> fail to get rootFile" }
            return null
        }

        if (path.isUnsafePath()) {
            DebugLog2.warn(logTag) { "validateSaveRequest() >>> invalid path (contains '..' or starts with '/'): $path" }
            return null
        }

        val (relativePath, fileName) = path.splitPath()

        if (fileName.isBlank()) {
            DebugLog2.warn(logTag) { "validateSaveRequest() >>> fileName is blank: $path" }
            return null
        }

        if (fileName.containsIllegalChars()) {
            DebugLog2.warn(logTag) { "validateSaveRequest() >>> fileName contains illegal characters: $fileName" }
            return null
        }

        DebugLog2.debug(logTag) { "validateSaveRequest() >>> rootDir: ${rootDir.absolutePath}, relativePath: $relativePath, fileName: $fileName" }

        val estimatedFullPath = buildFullPath(rootDir.absolutePath, relativePath, fileName)

        if (estimatedFullPath.isTooLong()) {
            DebugLog2.warn(logTag) { "validateSaveRequest() >>> path too long (${estimatedFullPath.length} chars): $estimatedFullPath" }
            return null
        }

        return ValidatedSaveRequest(rootDir, relativePath, fileName, estimatedFullPath)
    }

    /**
     * 确认目录存在
     * @param logTag String
     * @param targetDir File
     * @param estimatedPath String
     * @return Boolean
     */
    private fun ensureDirectory(logTag: String, targetDir: File, estimatedPath: String): Boolean {
        // An existing entry is accepted without checking that it is a directory; if it is a
        // regular file, the later write throws and is reported as false.
        if (targetDir.exists()) return true

        DebugLog2.debug(logTag) { "save() >>> creating directory (estimated path: $estimatedPath)" }

        // mkdirs creates every missing level, for example both 'a' and 'a/b' under the root in one
        // call.
        if (!targetDir.mkdirs()) {
            DebugLog2.warn(logTag) { "save() >>> fail to mkdir (estimated path: $estimatedPath)" }
            return false
        }

        return true
    }

    /**
     * 删除已存在的文件
     * @param logTag String
     * @param file File
     * @return Boolean
     */
    private fun deleteExisting(logTag: String, file: File): Boolean {
        // A missing file counts as success, so writeText goes on to create it.
        if (!file.exists()) return true

        DebugLog2.debug(logTag) { "save() >>> file exists, deleting old file" }

        // Once this delete succeeds, a later failed write leaves no file at the path.
        try {
            if (!file.delete()) {
                DebugLog2.warn(logTag) { "save() >>> failed to delete existing file" }
                return false
            }
        } catch (e: Exception) {
            DebugLog2.error(logTag) { "save() >>> Exception while deleting existing file: $e" }
            return false
        }

        return true
    }

    /**
     * 读取目录下文件内容
     * @param logTag String
     * @param path String
     * @return String?
     *  */
    fun readText(logTag: String, path: String): String? {
        // 每次都读取
        val rootFile = findRootDir() ?: return null.also {
            DebugLog2.warn(logTag) { "restore() >>> fail to get rootFile" }
        }
        // The path is used as given, without splitting or checks; a missing file returns null just
        // like a failed read.
        val targetFile = File(rootFile, path).let {
            if (!it.exists()) {
                DebugLog2.debug(logTag) { "restore() >>> file dont exists. ${it.absolutePath}" }
                return@readText null
            }
            it
        }

        // Loads the whole file into memory and decodes it as UTF-8.
        return try {
            targetFile.readText()
        } catch (e: Exception) {
            DebugLog2.error(logTag) { "restore() >>> Exception while reading text. ${targetFile.absolutePath}\n$e" }
            null
        }
    }

    /**
     * 保存文件内容到目录下
     * @param logTag String
     * @param path String
     * @param content String
     * @return Boolean
     */
    fun writeText(logTag: String, path: String, content: String): Boolean {
        // Step 1: Validate all inputs at once
        val validated = validateSaveRequest(logTag, path) ?: return false

        // Step 2: Construct target directory path
        val targetDir = if (validated.relativePath.isNotBlank()) {
            // Built from the split relative path, not from estimatedFullPath.
            File(validated.rootDir, validated.relativePath)
        } else {
            validated.rootDir
        }

        // Step 3: Ensure target directory exists
        if (validated.relativePath.isNotBlank()) {
            // Skipped for files directly under the root, which findRootDir already found to exist.
            if (!ensureDirectory(logTag, targetDir, validated.estimatedFullPath)) return false
        }

        // Step 4: Create File object
        DebugLog2.debug(logTag) { "save() >>> creating File object for: ${validated.estimatedFullPath}" }

        val targetFile = try {
            File(targetDir, validated.fileName)
        } catch (e: Exception) {
            DebugLog2.error(logTag) { "save() >>> Exception creating File object: $e" }
            return false
        }

        DebugLog2.debug(logTag) { "save() >>> targetFile created successfully" }

        // Step 5: Delete existing file if needed
        if (!deleteExisting(logTag, targetFile)) return false

        // Step 6: Write file
        return try {
            // Creates the file and writes the content as UTF-8; any exception is turned into false
            // below.
            targetFile.writeText(content)
            DebugLog2.info(logTag) { "save() >>> save suc. ${targetFile.absolutePath}" }
            true
        } catch (e: Exception) {
            DebugLog2.error(logTag) { "save() >>> Exception while writing text. ${targetFile.absolutePath}\n$e" }
            false
        }
    }
}
