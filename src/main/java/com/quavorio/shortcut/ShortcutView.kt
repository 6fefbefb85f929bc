/*
 * A ConstraintLayout that inflates the shortcut layout through data binding and offers setters for
 * its toggle, icon and label. bindShortcut hands the shortcut, its handler and the lifecycle owner
 * to the binding and runs the pending bindings at once.
 */
package com.quavorio.shortcut

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.databinding.ShortcutBinding

class ShortcutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attach set to true, so the layout becomes a child of this view.
     */
    private val binding = ShortcutBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindShortcut(
        shortcut: EnumShortcut,
        listener: ShortcutSwitchListener,
        lifeCycleOwner: LifecycleOwner?
    ) {
        binding.lifecycleOwner = lifeCycleOwner
        binding.shortcut = shortcut
        binding.shortcutHandler = listener
        // Applies the new variables now rather than on the next frame, so they are set when
        // bindShortcut returns.
        binding.executePendingBindings()
    }

    /**
     * Removes both toggle listeners so that a later setChecked from code reaches no handler.
     */
    fun clearSwitcherListeners() {
        binding.toggleButton.setOnCheckedChangeListener(null)
        binding.toggleButton.setOnClickListener(null)
    }

    fun isChecked(): Boolean = binding.toggleButton.isChecked

    fun setChecked(checked: Boolean) {
        binding.toggleButton.isChecked = checked
    }

    fun setIcon(icon: Drawable?) {
        binding.imageView.setImageDrawable(icon)
    }

    fun setIcon(iconRes: Int) {
        binding.imageView.setImageResource(iconRes)
    }

    /**
     * Only sets the binding's isFpiChecked variable; it is applied on the next binding pass.
     */
    fun setIsSwitch(isSwitch: Boolean) {
        binding.isFpiChecked = isSwitch
    }

    fun setLabel(label: CharSequence?) {
        binding.titleText.text = label
    }

    fun setLabel(labelRes: Int) {
        binding.titleText.setText(labelRes)
    }
}
