/*
 * Shows the view model's message log as a scrolling list of text rows. Construction subscribes to
 * the view model's LiveData, and each emission goes through updateList into the differ. The
 * differ's current list then drives the item count and binding, and a one-shot layout listener
 * scrolls to the last row. The RecyclerView is captured in onAttachedToRecyclerView, so the first
 * non-empty list must arrive after attachment. Tapping a row copies its payload.
 */
package com.quavorio.partyband.debug

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.galsaza.view.pagesmsccontent.Toaster
import app.click.createDiffer
class DebugMessageAdapter(
    private val vm: PartybandDebugCommunicationViewModel,
    private val lifeCycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var rv: RecyclerView
    private val differ = createDiffer<CommunicationMessageItem>()

    init {
        vm.messagesLiveData.observe(lifeCycleOwner) {
            updateList(it)
        }
    }

    private fun updateList(list: List<CommunicationMessageItem>) {
        differ.submitList(list)
        if (list.isNotEmpty()) {
            // Scroll to the newest message once the list has been laid out
            rv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing itself first limits each listener to one scroll; every non-empty
                    // update adds a new listener.
                    rv.removeOnLayoutChangeListener(this)
                    // Reads the differ's list at layout time, so with five rows it scrolls to
                    // position 4.
                    rv.smoothScrollToPosition(differ.currentList.size - 1)
                }
            })
        }
    }

    override fun getItemCount() = differ.currentList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.rv = recyclerView
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            this as TextView
            differ.currentList[position].run {
                // A sent row shows the time, two spaces and "write data", then the hex on a second
                // line; received rows say "notify data" instead.
                text = "$time  ${if (isSend) "write data" else "notify data"} \n" +
                        " $dataHex"
                setOnClickListener { copyToClipboard(this@run, it) }
            }
        }
    }

    private fun copyToClipboard(item: CommunicationMessageItem, view: View) {
        // Only the payload hex is copied, not the timestamp.
        ClipboardUtils.copyText(item.dataHex)
        Toaster.showToast("Copy Success")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppCompatTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setTextColor(0xff018786.toInt())
            setPadding(0, 30, 0, 0)
        }.run { DebugMessageViewHolder(this) }
    }

    class DebugMessageViewHolder(view: AppCompatTextView) : RecyclerView.ViewHolder(view)
}
