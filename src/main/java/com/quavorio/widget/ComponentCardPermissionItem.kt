/*
 * A permission card that inflates a title, a description, a start icon, an end icon and an enable
 * button. It applies its XML attributes through the same public setters that callers use later.
 * setPermissionState shows either the end icon or the enable button, never both. setDesc hides a
 * blank description and re-anchors the start icon to match.
 */
package com.quavorio.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import com.quavorio.log.DebugLog2
import androidx.core.content.ContextCompat

class ComponentCardPermissionItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    companion object {
        const val TAG = "ComponentCardPermissionItem"
    }

    /**
     * These stay null if the layout lacks the id, which is why every access uses a safe call.
     */
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var ivStartImage: ImageView? = null
    private var ivEndImage: ImageView? = null
    private var enableBtn: ComponentSmallButton? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.component_card_permission_item, this, true)

        tvTitle = view.findViewById(R.id.title)
        tvDesc = view.findViewById(R.id.desc)
        ivStartImage = view.findViewById(R.id.start_image)
        ivEndImage = view.findViewById(R.id.end_image)
        enableBtn = view.findViewById(R.id.enable_btn)

        // recycle() in the finally block runs whether or not reading an attribute throws.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentCardPermissionItem)
        try {
            // getString returns null when the attribute is absent, and setTitle accepts that.
            setTitle(typedArray.getString(R.styleable.ComponentCardPermissionItem_title))
            setTitleColor(
                typedArray.getColor(
                    R.styleable.ComponentCardPermissionItem_titleColor,
                    ContextCompat.getColor(context, R.color.text_primary)
                )
            )
            setDesc(typedArray.getString(R.styleable.ComponentCardPermissionItem_desc))
            setDescColor(
                typedArray.getColor(
                    R.styleable.ComponentCardPermissionItem_descColor,
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
            )
            enableBtn?.text = typedArray.getString(R.styleable.ComponentCardPermissionItem_buttonText)

            // -1 marks a missing attribute, so the icon set in the layout is kept.
            val drawableId: Int = typedArray.getResourceId(R.styleable.ComponentCardPermissionItem_startImage, -1)
            if (drawableId != -1) {
                setStartImage(drawableId)
            }

            // The default false shows the enable button and hides the end icon.
            setPermissionState(typedArray.getBoolean(R.styleable.ComponentCardPermissionItem_permissionEnabled, false))
        } catch (e: Exception) {
            // The error is logged and not rethrown. Setters that ran before the failure keep their
            // values, and the rest keep the layout defaults.
            DebugLog2.error(TAG) { "init() >>> $e" }
        } finally {
            typedArray.recycle()
        }
    }

    fun setStartImage(drawable: Drawable?) {
        ivStartImage?.setImageDrawable(drawable)
    }

    fun setStartImage(resourceId: Int) {
        ivStartImage?.setImageResource(resourceId)
    }

    fun setTitle(title: String?) {
        tvTitle?.text = title
    }

    fun setDesc(desc: String?) {
        tvDesc?.text = desc

        // A description of "  " counts as blank, so the view becomes GONE.
        val isBlank: Boolean = desc.isNullOrBlank()
        val visibility: Int = if (isBlank) View.GONE else View.VISIBLE
        tvDesc?.visibility = visibility

        // The constraint is changed only when the start icon sits in a ConstraintLayout; otherwise
        // this step does nothing.
        val params: ConstraintLayout.LayoutParams? = ivStartImage?.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            // Anchored to the parent (0) without a description, unset (-1) otherwise
            it.bottomToBottom = if (isBlank) 0 else -1
            // Assigning layoutParams again requests a new layout so the changed constraint takes
            // effect.
            ivStartImage?.layoutParams = it
        }
    }

    fun setTitleColor(color: Int) {
        tvTitle?.setTextColor(color)
    }

    fun setDescColor(color: Int) {
        tvDesc?.setTextColor(color)
    }

    /**
     * true shows the end icon and hides the button; false does the reverse.
     */
    fun setPermissionState(enable: Boolean) {
        ivEndImage?.visibility = if (enable) View.VISIBLE else View.GONE
        enableBtn?.visibility = if (!enable) View.VISIBLE else View.GONE
    }

    /**
     * Only the button receives the listener, and null removes it. After setPermissionState(true)
     * the button is GONE and cannot be tapped.
     */
    fun setEnableClickListener(listener: OnClickListener?) {
        enableBtn?.setOnClickListener(listener)
    }

}
