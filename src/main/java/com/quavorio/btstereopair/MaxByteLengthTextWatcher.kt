/*
 * Caps the text of a TextView at maxByteLength UTF-8 bytes (16 by default), counting bytes rather
 * than characters. Each change within the limit is stored as the last valid text and passed to the
 * callback. An over-limit change is replaced by the last valid text or, when none exists yet, by
 * the longest prefix of whole code points that fits.
 */
package com.quavorio.btstereopair

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.quavorio.log.DebugLog2

class MaxByteLengthTextWatcher(
    private val et: TextView,
    private val maxByteLength: Int = 16,
    private val onAfterTextChanged: ((String) -> Unit)? = null
) : TextWatcher {
    /**
     * Stays empty until the first within-limit change is seen.
     */
    private var lastValidText: String = ""

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val currentText = s.toString()
        DebugLog2.debug(TAG) {
            "afterTextChanged: current text: $currentText, current byte size: ${currentText.toByteArray(Charsets.UTF_8).size}, max byte length: $maxByteLength"
        }
        if (currentText.toByteArray(Charsets.UTF_8).size > maxByteLength) {
            // over the byte limit: fall back to the last valid text, or cut the
            // current text at whole code points that still fit
            var truncatedText = lastValidText
            // For example, pasting nine 'é' (2 bytes each, 18 in total) against a limit of 16
            // keeps the first eight.
            if (truncatedText.isEmpty()) {
                var byteCount = 0
                val truncated = StringBuilder()
                for (char in currentText.codePoints()) {
                    val chunk = String(Character.toChars(char))
                    val chunkByteSize = chunk.toByteArray(Charsets.UTF_8).size
                    byteCount += chunkByteSize
                    // Stops at the first code point that would overflow, so a multi-byte character
                    // is never split.
                    if (byteCount > maxByteLength) break
                    truncated.append(chunk)
                }
                truncatedText = truncated.toString()
            }
            lastValidText = truncatedText
            // The text is replaced on a later message-loop pass, after this callback returns, and
            // the callback then receives the truncated text.
            et.post {
                et.text = truncatedText
                if (et is EditText) {
                    if (truncatedText.isNotEmpty()) {
                        // Puts the cursor at the end, clipped to the length of the text actually
                        // shown.
                        val index = truncatedText.length.coerceAtMost(et.text.length)
                        et.setSelection(index)
                    }
                }
                onAfterTextChanged?.invoke(truncatedText)
            }
        } else {
            lastValidText = currentText;
            onAfterTextChanged?.invoke(currentText);
        }
    }

    companion object {
        private const val TAG = "MaxByteLengthTextWatcher"
    }
}
