/*
 * Search screen: typing a query, or picking an entry from the saved history, calls
 * NodePresenter.search. showNodes fills the result list, and a tap on a result opens the matching
 * detail fragment under tabIndex. History is read and written through SearchHistoryDao, filtered
 * by AuthConfig.serviceName. hideSearch hides the keyboard and the history panel whenever a search
 * starts, a result is tapped or the back button is pressed. initView creates the presenter and
 * store, and initData builds both adapters. initListener uses the history adapter, so it must run
 * after initData.
 */
package com.zentalia.belreno_library.view.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.belreno_library.base.BaseFragment;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.bean.PrimeMusicSearchHistoryItem;
import com.zentalia.belreno_library.utils.NodeType;

import java.util.List;
import java.util.Observable;

import app.ui.list.AlbumListAdapter;
import app.ui.list.BaseNodeAdapter;
import app.ui.list.SearchHistoryAdapter2;
import app.nodes.NodeListView;
import presenter.NodePresenter;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import app.music.AuthConfig;
import app.music.FragmentUtil;
import app.music.SearchHistoryDao;

public class SearchMusic extends BaseFragment implements NodeListView {
    private NodePresenter presenter;

    private static String TAG = "SearchMusic";
    private RecyclerView searchResultsView;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private SearchHistoryAdapter2 historyAdapter;
    /**
     * Every stored entry is tagged with AuthConfig.serviceName. Reads and deletes filter on that
     * value, so each service sees only its own history.
     */
    private SearchHistoryDao historyStore;
    private EditText searchInput;
    private ImageView backButton;
    /**
     * Defaults to 0 here, unlike the home screen's -1. It is used only when a result opens a
     * fragment.
     */
    private int tabIndex;
    private BaseNodeAdapter adapter;
    private View loadingView;
    private LinearLayout container;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_search_music;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Posting through the main-looper handler keeps notifyDataSetChanged on the UI thread
        // whatever thread calls update.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The list returned here must accept add, because a row may be appended below.
        List<PrimeMusicSearchHistoryItem> historyItems = historyStore.findByType(AuthConfig.serviceName);
        Log.d("SEARCHVIEW11", "historyItems.size=" + historyItems.size());

        // extra entry at the end of a non-empty history list
        if (historyItems.size() > 0) {
            // This row has only searchKey set, to the localized clear-history text. For example,
            // three saved searches give the history adapter four rows, while no saved searches
            // give none.
            PrimeMusicSearchHistoryItem historyItem = new PrimeMusicSearchHistoryItem();
            historyItem.searchKey = getActivity().getResources().getString(StringIds.clear_search_history);
            historyItems.add(historyItem);
        }
        // The panel is shown even when the history is empty, in which case it holds no rows.
        historyLayout.setVisibility(View.VISIBLE);

        historyAdapter = new SearchHistoryAdapter2(getActivity(), historyItems);

        historyList.setAdapter(historyAdapter);

        // The results adapter is created here, not in initView, so showNodes relies on initData
        // having run.
        adapter = new AlbumListAdapter(getActivity());
        searchResultsView.setAdapter((BaseNodeAdapter) adapter);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The raw text is searched, but the trimmed text is stored. For example, "
                    // jazz " searches with its spaces and is saved as "jazz".
                    presenter.search(searchInput.getText().toString());

                    PrimeMusicSearchHistoryItem item = new PrimeMusicSearchHistoryItem();
                    item.searchDate = System.currentTimeMillis();
                    item.searchKey = searchInput.getText().toString().trim();
                    item.searchType = AuthConfig.serviceName;

                    // A search that exists() matches refreshes that entry's date rather than
                    // adding a second row.
                    if (historyStore.exists(item)) {
                        historyStore.updateDate(item);
                    } else {
                        historyStore.save(item);
                    }
                    hideSearch();
                    return true;
                }
                return false;
            }
        });
        historyAdapter.setListener(new SearchHistoryAdapter2.SearchHistoryListener() {
            @Override
            public void onSearchKeySelected(String searchKey) {
                presenter.search(searchKey);
                searchInput.setText(searchKey);
                hideSearch();
            }

            @Override
            public void onClearHistory() {
                // This deletes every entry for the current service and hides the panel. The
                // adapter's in-memory list is left as it was.
                historyStore.deleteByType(AuthConfig.serviceName);
                historyLayout.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stack is popped only while attached to an activity. The keyboard is
                // hidden in either case.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                hideSearch();
            }
        });
        historyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the history list dismisses the keyboard. Returning false lets the
                // list still scroll and take item clicks.
                searchInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        historyStore = new SearchHistoryDao();
        presenter = new NodePresenter(getActivity(), this);

        searchResultsView = scope.findViewById(IdRes.search_result_list);
        searchResultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyLayout = scope.findViewById(IdRes.search_history_layout);
        historyList = scope.findViewById(IdRes.search_history_list);
        container = scope.findViewById(IdRes.search_container);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchInput = scope.findViewById(IdRes.search_input);
        backButton = scope.findViewById(IdRes.search_back);
        // The history panel starts visible and is hidden by hideSearch.
        historyLayout.setVisibility(View.VISIBLE);

        Log.d("SEARCHVIEW11", "打开了searchView");
    }

    public void hideSearch() {

        // Clearing focus before hiding the soft input stops the field from reopening the keyboard.
        // Hiding the history panel leaves the results visible.
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        historyLayout.setVisibility(View.GONE);

    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;

    }

    @Override
    public void showLoading() {
        // Each call inflates a new loading view and overwrites the field. The results view is
        // removed first so the loading layout takes its place in container.
        loadingView = LayoutInflater.from(getActivity()).inflate(LayoutIds.layout_loading, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        if (searchResultsView != null) {
            container.removeView(searchResultsView);
        }
        container.addView(loadingView);
        // An attached listener makes the loading view clickable, so taps on it are consumed.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void hideLoading() {
        if (container != null && searchResultsView != null) {
            // The results view is re-added only when it is not already a child, which avoids the
            // IllegalStateException addView throws for a view that has a parent.
            if (container.indexOfChild(searchResultsView) < 0) {
                container.addView(searchResultsView);
            }

        }
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
        }
        // After restoring the list, the search is run again with whatever text the input holds
        // right now.
        presenter.search(searchInput.getText().toString());

    }

    @Override
    public void showNodes(List<NodeInfo> nodes, NodeType nodeType, boolean append, String parentNodeId) {
        // Results replace the previous ones whatever append says.
        adapter.replaceNodes(nodes);
        adapter.notifyDataSetChanged();

        // The click listener is set again on every showNodes call, with the same behavior each
        // time.
        adapter.setOnItemClickListener(new BaseNodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NodeInfo clickedNode, NodeInfo parentNode, int position) {
                // The search UI is hidden before the availability check, so the keyboard closes
                // even when the tap only shows the toast.
                hideSearch();
                if (
                        (!clickedNode.isHavChild() &&
                                !clickedNode.isPlayNode()) &&

                                TextUtils.isEmpty(clickedNode.getExplanation())) {
                    Toast toast = Toast.makeText(getActivity(), getString(StringIds.node_unavailable), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {

                    // A null node type would throw a NullPointerException at this switch. Types
                    // not listed here do nothing.
                    switch (clickedNode.getNodeType()) {
                        case ListNode:
                            // List nodes open a NodeFragment with tabIndex as its node id.
                            NodeFragment fragment = new NodeFragment();
                            fragment.setNodeInfo(clickedNode);
                            fragment.setNodeId(tabIndex);
                            FragmentUtil.replaceFragment(getActivity(), tabIndex, fragment, true);
                            break;
                        case SongList:
                            // SongList and SongStation taps only log and open nothing.
                            Log.d(TAG, "点击了songlist");
                            break;
                        case SongSet:
                            Log.d(TAG, "点击了songset");
                            // SongSet taps open a song list, with tabIndex given as its source id.
                            SongListFragment songListFragment = new SongListFragment();
                            songListFragment.setSourceId(tabIndex);
                            songListFragment.setNodeInfo(clickedNode);
                            FragmentUtil.replaceFragment(getActivity(), tabIndex, songListFragment, true);
                            break;
                        case SongStation:
                            Log.d(TAG, "点击了 SongStation");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void showError(String error) {

    }

    /**
     * Package-private access to the class's log tag.
     */
    static String getLogTag() {
        return TAG;
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog(null);
    }
}
