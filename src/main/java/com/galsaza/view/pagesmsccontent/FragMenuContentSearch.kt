/*
 * Runs a search page that keeps two child fragments in one container: history while idle and
 * results after a search. initView finds the views, adds both children with history visible,
 * builds the source tabs and focuses the input. bindListeners wires up the buttons and the editor.
 * A search stores the keyword and the selected tab's tag on viewModel, then asks the result
 * fragment to search. isShowingResult records which child is visible. setShowingResult is the only
 * switch between them, and emptying the input or a change of device uuid sends the page back to
 * history.
 */
package com.galsaza.view.pagesmsccontent

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsMain
import app.tabs.TabSelectedAdapter
import app.util.DrawableTextUtils
import com.google.android.material.tabs.TabLayout
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.search.view.SearchBaseFragment
import com.galsaza.view.pagesmsccontent.search.view.SearchHistoryFragment
import com.galsaza.view.pagesmsccontent.search.view.SearchResultFragment

class FragMenuContentSearch : SearchBaseFragment(ResourceIdsMain.fragMenuContentSearch) {
    private var headerText: TextView? = null
    private var searchInput: EditText? = null
    private var searchBar: RelativeLayout? = null
    private var tabLayout: TabLayout? = null
    private var actionButton: Button? = null
    private var clearButton: TextView? = null
    private var idleLayout: RelativeLayout? = null
    private var searchTrigger: RelativeLayout? = null
    private var activeSearchLayout: ConstraintLayout? = null
    private var iconView: ImageView? = null
    /**
     * Both children are created on first access and added once by setupChildFragments. The same
     * two instances are then hidden and shown for the life of the page.
     */
    val resultFragment by lazy { SearchResultFragment() }
    val historyFragment by lazy { SearchHistoryFragment() }

    /**
     * True while the results child is visible. Only setShowingResult changes it.
     */
    var isShowingResult: Boolean = false
        private set
    /**
     * The device uuid seen when the page last became visible. It stays empty until a non-empty
     * uuid is reported.
     */
    private var currentUuid = ""


    /**
     * Returns to the idle layout. Emptying the input also fires afterTextChanged, which already
     * calls setShowingResult(false), so the direct call below returns early.
     */
    private fun onClearClicked(view: View) {
        idleLayout?.visibility = View.VISIBLE
        activeSearchLayout?.visibility = View.INVISIBLE
        searchInput?.setText("")
        hideKeyboard()
        setShowingResult(false)
    }

    /**
     * Switches to the active search layout and puts focus and the keyboard on the input.
     */
    private fun onSearchTriggerClicked(view: View) {
        idleLayout?.visibility = View.INVISIBLE
        activeSearchLayout?.visibility = View.VISIBLE
        searchInput?.requestFocus()
        toggleKeyboard()
    }

    /**
     * A tap on the search bar opens the side menu, but only when the media bridge says a menu can
     * be shown.
     */
    private fun onBackClicked(view: View) {
        hideKeyboard()
        if (ZentaliaApplication.instance.mediaBridge.canShowMenu(activity)) {
            ZentaliaApplication.instance.mediaBridge.toggleSideMenu(activity, true)
        }
    }

    /**
     * Leaves this page through the back stack, then opens the side menu under the same condition
     * as onBackClicked.
     */
    private fun onActionClicked(view: View) {
        hideKeyboard()
        PageNavigator.popBackStack(activity)
        if (ZentaliaApplication.instance.mediaBridge.canShowMenu(activity)) {
            ZentaliaApplication.instance.mediaBridge.toggleSideMenu(activity, true)
        }
    }

    /**
     * Only the NEXT and SEARCH actions start a search. The first search switches to results and
     * calls updateUserInfo once; later searches made while results are showing only rerun the
     * search. Returning false lets the editor's default handling for the action still run.
     */
    private fun onEditorAction(view: TextView, action: Int, event: KeyEvent?): Boolean {
        if (arrayOf(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH).contains(action)) {
            hideKeyboard()
            viewModel.keyword = searchInput?.text.toString()
            if (!isShowingResult) {
                setShowingResult(true)
                viewModel.updateUserInfo()
            }
            performSearch()
        }
        return false
    }

    private fun setupChildFragments() {
        // History is shown and results are hidden at the start, which matches isShowingResult
        // starting as false.
        childFragmentManager.beginTransaction()
            .add(ResourceIds.fragmentContainer, resultFragment)
            .add(ResourceIds.fragmentContainer, historyFragment)
            .hide(resultFragment)
            .show(historyFragment)
            .commit()
    }

    private fun setupTabs() {
        // Add tabs
        tabLayout?.apply {
            // Each tab's tag is the source type written to viewModel when that tab is selected.
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Artists")).setTag(3))
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Songs")).setTag(5))
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Albums")).setTag(2))
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Playlists")).setTag(1))
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Stations")).setTag(4))
            addTab(newTab().setText(DrawableTextUtils.getDisplayString("search_Shows")).setTag(7))
            // Set by hand to the first tab's tag. The listener is added after the tabs, so the
            // automatic selection of the first tab does not reach it.
            viewModel.sourceType = 3
            addOnTabSelectedListener(object : TabSelectedAdapter() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The new source type is always stored. The search reruns only while results
                    // are visible; in history mode the type is simply used by the next search.
                    viewModel.sourceType = tab.tag as Int
                    if (isShowingResult) {
                        performSearch()
                    }
                }
            })
        }
    }

    override fun bindListeners() {
        clearButton?.setOnClickListener(this::onClearClicked)

        searchTrigger?.setOnClickListener(this::onSearchTriggerClicked)

        searchBar?.setOnClickListener(this::onBackClicked)

        actionButton?.setOnClickListener(this::onActionClicked)

        searchInput?.setOnEditorActionListener(this::onEditorAction)

        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Emptying the input, by typing or by clearing, returns to history. Non-empty edits
            // change nothing until an editor action.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    setShowingResult(false)
                }
            }
        })
    }

    override fun initView() {
        headerText = rootView?.findViewById(ResourceIds.headerText)
        searchInput = rootView?.findViewById(ResourceIds.searchInput)
        searchBar = rootView?.findViewById(ResourceIds.searchBar)
        tabLayout = rootView?.findViewById(ResourceIds.tabLayout)
        actionButton = rootView?.findViewById(ResourceIds.actionButton)
        clearButton = rootView?.findViewById(ResourceIds.clearButton)
        searchTrigger = rootView?.findViewById(ResourceIds.searchTrigger)
        idleLayout = rootView?.findViewById(ResourceIds.idleLayout)
        activeSearchLayout = rootView?.findViewById(ResourceIds.activeSearchLayout)
        iconView = rootView?.findViewById(ResourceIds.iconView)
        // The children are added before the tabs, so both fragments are in place by the time a tab
        // selection can call performSearch.
        setupChildFragments()
        setupTabs()
        searchInput?.let {
            it.hint = DrawableTextUtils.getDisplayString("search_Search")
            it.requestFocus()
        }
        toggleKeyboard()
        searchBar?.visibility = View.VISIBLE

    }

    fun performSearch() {
        resultFragment.startSearch()
    }


    fun setShowingResult(showResult: Boolean) {
        // When the state is unchanged, no fragment transaction is issued.
        if (isShowingResult == showResult) {
            return
        }
        isShowingResult = showResult
        val fragment = if (showResult) {
            resultFragment
        } else {
            historyFragment
        }
        // Hiding both children before showing the target leaves exactly one visible, whatever the
        // earlier state.
        childFragmentManager.beginTransaction()
            .hide(resultFragment)
            .hide(historyFragment)
            .show(fragment)
            .commit()
    }

    /**
     * Example: if the uuid goes from empty to "A", or from "A" to "B", the page resets to history.
     * Becoming visible again with "B" keeps the current results, and an empty uuid is ignored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val uuid: String = ZentaliaApplication.instance.currentDevice?.uuid ?: ""
            if (!TextUtils.isEmpty(uuid) && uuid != currentUuid) {
                currentUuid = uuid
                setShowingResult(false)
            }
        }
    }
}
