/*
 * Provides the load-more footer for the adapter library's load-more module. It inflates one footer
 * layout and hands back its child views for the loading, complete, end and fail states, which the
 * base class shows or hides according to the current load state.
 */
package com.galsaza.view.custom_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.R

class CustomLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // adapter attaches the view itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.load_more_layout, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
