/*
 * A settings row with a title, a description, extra action text and start, end and forward images,
 * all configured once from XML attributes. Each visibility attribute maps 0, 1 and 2 to VISIBLE,
 * INVISIBLE and GONE. By default the three images are GONE and the description and extra action
 * are VISIBLE. After inflation, callers can change the title, description and end image and make
 * the title wrap to two lines.
 */
package com.quavorio.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import com.quavorio.dp
import com.quavorio.log.DebugLog

class ComponentCardStandardItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    companion object {
        /**
         * Used only as the log tag for attribute errors.
         */
        const val TAG = "SettingsOptionsItem"
    }

    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var tvExtraAction: TextView? = null
    private var ivStartImage: ImageView? = null
    private var ivEndImage: ImageView? = null
    private var ivForwardImage: ImageView? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.component_card_standard_item, this, true)

        tvTitle = view.findViewById(R.id.title)
        tvDesc = view.findViewById(R.id.desc)
        ivStartImage = view.findViewById(R.id.start_image)
        ivEndImage = view.findViewById(R.id.end_image)
        ivForwardImage = view.findViewById(R.id.forward_image)
        tvExtraAction = view.findViewById(R.id.txt_extra_action)

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentCardStandardItem)
        try {
            // -1 means no resource was given, so the layout's image is kept.
            val startImageResID: Int = typedArray.getResourceId(R.styleable.ComponentCardStandardItem_startImage, -1)
            if (startImageResID != -1) {
                ivStartImage?.setImageResource(startImageResID)
            }
            // The default 2 keeps the start image hidden unless the attribute asks otherwise. A
            // value outside 0..2 leaves the layout's visibility as it is.
            when (typedArray.getInt(R.styleable.ComponentCardStandardItem_startImageVisibility, 2)) {
                0 -> {
                    ivStartImage?.visibility = VISIBLE
                }
                1 -> {
                    ivStartImage?.visibility = INVISIBLE
                }
                2 -> {
                    ivStartImage?.visibility = GONE
                }
            }

            val title: String? = typedArray.getString(R.styleable.ComponentCardStandardItem_title)
            // A null title shows as empty text.
            tvTitle?.text = title

            val desc: String? = typedArray.getString(R.styleable.ComponentCardStandardItem_desc)
            tvDesc?.text = desc
            // The default 0 keeps the description visible even when no text was given.
            when (typedArray.getInt(R.styleable.ComponentCardStandardItem_descVisibility, 0)) {
                0 -> {
                    tvDesc?.visibility = VISIBLE
                }
                1 -> {
                    tvDesc?.visibility = INVISIBLE
                }
                2 -> {
                    tvDesc?.visibility = GONE
                }
            }

            val extraAction: String? = typedArray.getString(R.styleable.ComponentCardStandardItem_extraAction)
            tvExtraAction?.text = extraAction
            // As with the description, the default is VISIBLE.
            when (typedArray.getInt(R.styleable.ComponentCardStandardItem_extraActionVisibility, 0)) {
                0 -> {
                    tvExtraAction?.visibility = VISIBLE
                }
                1 -> {
                    tvExtraAction?.visibility = INVISIBLE
                }
                2 -> {
                    tvExtraAction?.visibility = GONE
                }
            }

            val endImgResId: Int = typedArray.getResourceId(R.styleable.ComponentCardStandardItem_endImage, -1)
            if (endImgResId != -1) {
                ivEndImage?.setImageResource(endImgResId)
            }
            // Hidden by default, even when an end image resource is supplied.
            when (typedArray.getInt(R.styleable.ComponentCardStandardItem_endImageVisibility, 2)) {
                0 -> {
                    ivEndImage?.visibility = VISIBLE
                }
                1 -> {
                    ivEndImage?.visibility = INVISIBLE
                }
                2 -> {
                    ivEndImage?.visibility = GONE
                }
            }

            val fwdImgResId: Int = typedArray.getResourceId(R.styleable.ComponentCardStandardItem_forwardImage, -1)
            if (fwdImgResId != -1) {
                ivForwardImage?.setImageResource(fwdImgResId)
            }
            // Hidden by default, like the end image.
            when (typedArray.getInt(R.styleable.ComponentCardStandardItem_forwardImageVisibility, 2)) {
                0 -> {
                    ivForwardImage?.visibility = VISIBLE
                }
                1 -> {
                    ivForwardImage?.visibility = INVISIBLE
                }
                2 -> {
                    ivForwardImage?.visibility = GONE
                }
            }

        } catch (e: Exception) {
            // Attributes after the one that failed are skipped, and their views keep the layout
            // values.
            DebugLog.errorWithThrowable(TAG, "", e)
        } finally {
            // Releases the TypedArray even after an exception.
            typedArray.recycle()
        }
    }

    /**
     * Only the end image gets this listener; the row and the forward image do not.
     */
    fun setEndImgClickListener(listener: OnClickListener) {
        ivEndImage?.setOnClickListener(listener)
    }

    /**
     * false uses GONE rather than INVISIBLE, so the row gives up the description's space.
     */
    fun setDescVisible(visible: Boolean) {
        if (visible) {
            tvDesc?.let { it.visibility = VISIBLE }
        } else {
            tvDesc?.let { it.visibility = GONE }
        }
    }

    fun setTitle(title: String) {
        tvTitle?.text = title
    }

    fun setDesc(desc: String) {
        tvDesc?.text = desc
    }

    /**
     * This sets the end image, not the start image, and leaves its visibility alone. Because the
     * end image defaults to GONE, showImage(true) is needed for it to appear.
     */
    fun setImage(resourceId: Int) {
        ivEndImage?.setImageResource(resourceId)
    }

    fun showImage(show: Boolean) {
        if (show) {
            ivEndImage?.let { it.visibility = VISIBLE }
        } else {
            ivEndImage?.visibility = GONE
        }
    }

    /**
     * Returns null when the title view is missing and Unit otherwise. The height becomes
     * WRAP_CONTENT only when the title has ConstraintLayout params.
     */
    fun wrapLine(): Unit? = tvTitle?.let {
        if (it.layoutParams is ConstraintLayout.LayoutParams && (it.layoutParams as ConstraintLayout.LayoutParams) != null) {
            (it.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        // Allows the title two lines and keeps it at least 24 dp tall.
        it.maxLines = 2
        it.minHeight = 24.dp
    }
}
