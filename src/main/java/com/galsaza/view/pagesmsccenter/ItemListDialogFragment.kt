/*
 * Shows menu sections as a modal bottom sheet. onCreateView opens the sheet fully expanded and
 * inflates the layout. onViewCreated flattens the sections in items into one list of cells, a
 * header cell followed by that section's item cells. The inner adapter then picks a header or item
 * row layout for each cell by whether its header data is set. Item rows send clicks to
 * onItemClicked, and the close button dismisses the sheet.
 */
package com.galsaza.view.pagesmsccenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StyleIds
import logging.AppLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galsaza.model.MenuListCellData
import com.galsaza.model.MenuListHeaderCellData
import com.galsaza.model.MenuListSectionData

/**
 *
 * A fragment that shows a list of items as a modal bottom sheet.
 */
class ItemListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Sections to display. They are read once, in onViewCreated, into a new flattened list, so
     * changes made after the view is built are not shown. When it is empty, the sheet shows an
     * empty list.
     */
    private var items: ArrayList<MenuListSectionData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate rather than later.
        setStyle(STYLE_NORMAL, StyleIds.DialogTheme)
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By the time onCreateView runs, the dialog fragment has already built its dialog, a
        // BottomSheetDialog for this base class, so the cast gives access to its sheet behavior.
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Opens the sheet fully expanded instead of at its peek height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.peekHeight = 3000
        AppLogger.d("UI", "page=${this.javaClass.simpleName}:onCreate")

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(LayoutIds.itemListDialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(ResourceIds.itemList)
        val closeBut = view.findViewById<Button>(ResourceIds.closeButton)
        closeBut.setOnClickListener { dismiss() }

        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Flatten each section into a header row followed by its item rows
        val xx = ArrayList<MenuListCellData>()
        // Example: section A with items A1 and A2 and section B with item B1 give five cells:
        // header A, A1, A2, header B, B1.
        for (header_cell in items) {
            val xxh = MenuListHeaderCellData(header_cell.title)
            // A header cell carries only header data and a null item; item cells are the reverse.
            // getItemViewType and onBindViewHolder rely on exactly one of the two being set.
            xx.add(MenuListCellData(xxh, null))

            for (cell in header_cell.items) {
                xx.add(MenuListCellData(null, cell))
            }
        }
        recyclerView?.adapter = ItemListAdapter(xx)
    }

    companion object {
        /**
         * Returns no handle.
         */
        fun getDefaultHandle(): ListItemHandle? {
            return null
        }
    }

    interface ListItemHandle {
    }

    /**
     * Holder for section header rows. It is inflated against the parent for layout params but is
     * not attached to it.
     */
    private inner class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(LayoutIds.itemListHeader, parent, false)) {
        val titleView = itemView.findViewById<TextView>(ResourceIds.headerTitle)
    }

    /**
     * Holder for item rows. It looks up its child views once, so rebinding a recycled holder only
     * sets values.
     */
    private inner class ItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(LayoutIds.itemListItem, parent, false)) {
        val titleView = itemView.findViewById<TextView>(ResourceIds.itemTitle)
        val subtitleView = itemView.findViewById<TextView>(ResourceIds.itemSubtitle)
        val iconView = itemView.findViewById<ImageView>(ResourceIds.itemIcon)
        val thumbView = itemView.findViewById<ImageView>(ResourceIds.itemThumb)
    }

    private inner class ItemListAdapter(private val listData: ArrayList<MenuListCellData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = listData.size

        /**
         * Header cells get type 0 and item cells get type 1. onCreateViewHolder must use the same
         * numbers to choose the holder class.
         */
        override fun getItemViewType(position: Int): Int {
            return if (listData[position].headerData != null) {
                0
            } else {
                1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = listData[position]
            val headerData = data.headerData
            if (headerData != null) {
                // The cast holds because header cells report type 0, and type 0 is always created
                // as a HeaderViewHolder.
                val titleView = (holder as HeaderViewHolder).titleView
                titleView.text = headerData.title
            } else {
                val h = holder as ItemViewHolder
                // If cellData is null, the text views are emptied and the icon is cleared.
                h.titleView.text = data.cellData?.title
                h.subtitleView.text = data.cellData?.subTitle
                h.iconView.setImageDrawable(data.cellData?.icon)
                // The listener is set again on every bind, so a recycled holder reports the cell
                // it currently shows, not the one it was first bound to.
                h.itemView.setOnClickListener(){
                    this@ItemListAdapter.onItemClicked(data, it )
                }
            }
        }

        /**
         * Gets the clicked cell and its row view, then looks up the default handle.
         */
        private fun onItemClicked(data: MenuListCellData, view: View) {
            val handle = getDefaultHandle()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Any view type other than 0 gets an item holder.
            return if (viewType == 0) HeaderViewHolder(layoutInflater, parent) else ItemViewHolder(layoutInflater, parent)
        }
    }

}
