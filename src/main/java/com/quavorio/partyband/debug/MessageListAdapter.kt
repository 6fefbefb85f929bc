/*
 * Renders a LiveData list of timestamped text lines as non-clickable rows. The adapter observes
 * the supplied LiveData from construction and hands each list to the differ. For non-empty lists
 * it then scrolls to the last row after the next layout. Unlike DebugMessageAdapter, it holds the
 * RecyclerView as a nullable reference, so updates that arrive before attachment skip the scroll.
 */
package com.quavorio.partyband.debug

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
internal class MessageListAdapter(
    private val list: LiveData<List<MessageItem2>>,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var recyclerView: RecyclerView? = null
    private val differ = createDiffer<MessageItem2>()

    init {
        // LiveData delivers values only while the owner is at least started and redelivers the
        // latest value when the owner becomes active.
        list.observe(lifecycleOwner) {
            updateList(it)
        }
    }

    private fun updateList(list: List<MessageItem2>) {
        differ.submitList(list)
        if (list.isNotEmpty()) {
            // Scroll to the newest message once the list has been laid out
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    recyclerView?.removeOnLayoutChangeListener(this)
                    // Uses the differ's list at layout time; empty lists never add this listener
                    // because of the isNotEmpty check.
                    recyclerView?.smoothScrollToPosition(differ.currentList.size - 1)
                }
            })
        }
    }

    override fun getItemCount() = differ.currentList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            this as TextView
            differ.currentList[position].let {
                // Each row is the time, two spaces, then the text on one line.
                text = "${it.time}  ${it.text}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppCompatTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setTextColor(0xffffffff.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            setPadding(0, 10, 0, 0)
            isClickable = false
        }.run { MessageViewHolder(this) }
    }
    class MessageViewHolder(view: AppCompatTextView) : RecyclerView.ViewHolder(view)
}
