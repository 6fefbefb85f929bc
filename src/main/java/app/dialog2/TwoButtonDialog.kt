/*
 * Shows a message with two tappable action labels in the animated bottom dialog; each label starts
 * the exit animation and runs its own action once the dialog has finished dismissing.
 */
package app.dialog2

import android.content.Context
import android.graphics.drawable.Drawable
import app.databinding.ThreeLabelRowBinding

class TwoButtonDialog(
    context: Context,
    private val content: String = "",
    private val action1Text: String = "",
    private val onAction1Tap: () -> Unit = {},
    private val action1TextColor: Int? = null,
    private val action1Background: Drawable? = null,

    private val action2Text: String = "",
    private val onAction2Tap: () -> Unit = {},
    private val action2TextColor: Int? = null,
    cancelable: Boolean = false,
    canceledOnTouchOutside: Boolean = false,
) : AnimatedDialog<ThreeLabelRowBinding>(
    context, cancelable, canceledOnTouchOutside
) {
    // Called lazily the first time the binding is read, which happens in onCreate; it inflates
    // with the dialog's own layoutInflater.
    override fun inflateBinding() = ThreeLabelRowBinding.inflate(layoutInflater)

    override fun bindContent(binding: ThreeLabelRowBinding) {
        binding.labelThree.setText(content)

        binding.labelOne.setText(action1Text)
        binding.labelOne.setOnClickListener {
            dismiss()
            // Setting the listener after dismiss() still works because the platform dismiss waits
            // for the 200 ms exit slide, so the action runs only after the dialog is gone.
            setOnDismissListener {
                onAction1Tap()
            }
        }
        // A null color or background leaves the values from the layout in place; the second label
        // has no background override.
        action1TextColor?.let {
            binding.labelOne.setTextColor(it)
        }
        action1Background?.let {
            binding.labelOne.background = it
        }

        binding.labelTwo.setText(action2Text)
        binding.labelTwo.setOnClickListener {
            dismiss()

            setOnDismissListener {
                onAction2Tap()
            }
        }
        action2TextColor?.let {
            binding.labelTwo.setTextColor(it)
        }

    }
}
