/*
 * Shows the dialog view model's genre items as a row of centered labels and sends a tap back to
 * that view model. The list arrives through LiveData observed for the dialog's view lifetime and
 * is diffed by an AsyncListDiffer, so both binding and the item count read differ.currentList.
 * Selection is not stored here: a tap calls selectGenre, and the highlighted label changes only
 * when the view model publishes a new list.
 */
package com.quavorio.partyband.guitarpreset

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
import ids.ColorIds
import app.ids.DialogTheme
import app.ids.DrawableRes
import app.ids.StringIds
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.quavorio.roundToInt

internal class GenreListAdapter(
    private val dialog: PresetSimpleListDialog
) : RecyclerView.Adapter<GenreListAdapter.GenreViewHolder>() {

    private val differ: AsyncListDiffer<GenreSelectItem> = createDiffer()

    init {
        dialog.viewModel.genreItems.observe(dialog.viewLifecycleOwner) {
            differ.submitList(it)
        }
    }

    private fun onGenreClick(genre: GenreSelectItem, view: View) {
        dialog.viewModel.selectGenre(genre)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val item = differ.currentList[position]
        val tv = holder.textView
        // A genre item whose genre is null is shown under the default genre name string.
        tv.text = item.genre?.name ?: StringUtils.getString(StringIds.defaultGenreName)
        if (item.selected) {
            tv.setTextColor(ColorUtils.getColor(ColorIds.selectedText))
            tv.background = ResourceUtils.getDrawable(DrawableRes.selectedBackground)
        } else {
            tv.setTextColor(ColorUtils.getColor(ColorIds.unselectedText))
            // Clearing the background matters because holders are recycled; a view last bound as
            // selected would otherwise keep its highlight.
            tv.background = null
        }
        tv.setOnClickListener { onGenreClick(item, it) }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val tv = TextView(parent.context).apply {
            setTextAppearance(DialogTheme.textAppearance)
            gravity = Gravity.CENTER
            setPadding(
                12.roundToInt(),
                paddingTop,
                12.roundToInt(),
                paddingBottom
            )
        }
        // The wrapper is not kept in a variable: the holder reaches it through textView.parent, so
        // addView must run before the holder is built.
        FrameLayout(parent.context).apply {
            addView(
                tv, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    37.roundToInt()
                ).apply { gravity = Gravity.CENTER })
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }
        return GenreViewHolder(tv)
    }

    // The item view is the FrameLayout that wraps the text view.
    class GenreViewHolder(val textView: TextView) :
        RecyclerView.ViewHolder(textView.parent as ViewGroup)

}
