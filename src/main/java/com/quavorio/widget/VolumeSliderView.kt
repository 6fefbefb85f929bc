package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A volume slider (0 to 100): setProgress shows a device's volume, and the listener hears the
 * volume that the user drags to, when the drag ends.
 */
class VolumeSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    fun interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    private var volumeChangeListener: VolumeChangeListener? = null

    init {
        max = 100
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                volumeChangeListener?.onVolumeChanged(seekBar.progress)
            }
        })
    }

    fun setVolumeChangeListener(listener: VolumeChangeListener?) {
        volumeChangeListener = listener
    }
}
