package com.quavorio.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.databinding.ColorPickerBinding

/**
 * A dialog with a color wheel: it starts at currentColor (when given), shows the chosen color and
 * its value, and passes each color that the user picks (RGB, opaque) to onPickedColor.
 */
class ColorPickerDialog(
    activity: Activity,
    private val onPickedColor: (Int) -> Unit,
    private val currentColor: Int?
) : Dialog(activity) {

    private val binding = ColorPickerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        currentColor?.let {
            binding.colorPicker.setColor(toHex(it))
            showColor(it)
        }
        binding.colorPicker.setOnColorSelectedListener(object : ColorPickerCircleView.ColorSelectedListener {
            override fun onColorMoving(color: Int) {
                showColor(color)
            }

            override fun onColorSelected(color: Int) {
                showColor(color)
                onPickedColor(color and 0xFFFFFF)
            }
        })
    }

    private fun showColor(color: Int) {
        binding.colorPreview.setImageDrawable(ColorDrawable(color or 0xFF000000.toInt()))
        binding.valueText.text = toHex(color)
    }

    private fun toHex(color: Int) = String.format("#%06X", color and 0xFFFFFF)
}
