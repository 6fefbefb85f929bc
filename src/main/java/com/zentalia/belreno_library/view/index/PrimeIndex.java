/*
 * Home list screen: initData asks the NodePresenter to load the home nodes, and showNodes puts
 * them in a RecyclerView through an AlbumListAdapter. Taps route to child fragments through
 * FragmentUtil under tabIndex: list items open NodeFragment, the search icon opens SearchMusic and
 * the settings icon opens SetFragment. Loading and error states swap a loading layout into
 * contentContainer in place of the list, and hideLoading swaps the list back. setTabIndex also
 * copies the index into the static AuthConfig.requestCode, which other code can read.
 */
package com.zentalia.belreno_library.view.index;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zentalia.belreno_library.base.BaseFragment;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.utils.NodeType;

import java.util.List;
import java.util.Observable;

import app.ui.list.AlbumListAdapter;
import app.ui.list.BaseNodeAdapter;
import app.nodes.NodeListView;
import presenter.NodePresenter;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import app.music.AmazonPrefs;
import app.music.AuthConfig;
import app.music.FragmentUtil;
import app.music.GsonUtil;

public class PrimeIndex extends BaseFragment implements NodeListView {
    private NodePresenter presenter;

    private RecyclerView recyclerView;
    private BaseNodeAdapter adapter;

    private View loadingView;
    private ImageView settingsButton;
    private ImageView moreButton;
    Gson gson;
    private ImageView searchButton;
    private LinearLayout contentContainer;//加载页面的容器
    /**
     * Stays -1 until setTabIndex is called. It is passed both as the id and as the FragmentUtil
     * index to every fragment opened from here, so it should be set before the user can tap
     * anything.
     */
    private int tabIndex = -1;
    /**
     * Bound to the main looper. update posts through it, so the adapter is notified on the UI
     * thread whichever thread calls update.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_prime_index;
    }

    @Override
    protected void initData() {
        Log.d("PrimeMusic","加载了");
        presenter.loadHome(true);
        // The explicit setting is read inside try, so any exception from it only prints a stack
        // trace and does not stop initData.
        try {
            AmazonPrefs.getExplicitSetting(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

        // Relies on the adapter created in initView; if initView has not run first, this line
        // throws a NullPointerException.
        adapter.setOnItemClickListener(new BaseNodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NodeInfo clickedNode, NodeInfo parentNode, int position) {
                // A node counts as unavailable only when all three hold. For example, no children,
                // not playable and explanation "" gives the toast, while the same node with a
                // non-empty explanation opens a NodeFragment.
                if (
                        (!clickedNode.isHavChild() &&
                                !clickedNode.isPlayNode()) &&

                                TextUtils.isEmpty(clickedNode.getExplanation())) {
                    Toast toast = Toast.makeText(getActivity(), getString(StringIds.node_unavailable), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Reached when a node has children, or is playable, or carries an explanation.
                    // The tab index doubles as the fragment's node id.
                    NodeFragment nodeFragment = new   NodeFragment();
                    nodeFragment.setNodeInfo(clickedNode);
                    nodeFragment.setNodeId(tabIndex);
                    FragmentUtil.replaceFragment(getActivity(), tabIndex, nodeFragment, true);


                }
            }
        });
        // The search and settings buttons open their fragment the same way, giving it tabIndex
        // before the replace.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchMusic searchMusic = new SearchMusic();
                searchMusic.setTabIndex(tabIndex);
                FragmentUtil.replaceFragment(getActivity(), tabIndex, searchMusic, true);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFragment setFragment = new SetFragment();
                setFragment.setTabIndex(tabIndex);
                FragmentUtil.replaceFragment(getActivity(), tabIndex, setFragment, true);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initView() {
        // The presenter gets this fragment as its NodeListView. initData and initListener use the
        // presenter and adapter, so both depend on this method having run.
        presenter = new NodePresenter(getActivity(), this);

        // The list gets its layout manager here, but it gets its adapter only when showNodes first
        // runs.
        recyclerView = (RecyclerView) scope.findViewById(IdRes.recycler_view);
        searchButton = scope.findViewById(IdRes.search_button);
        settingsButton = scope.findViewById(IdRes.settings_button);
        moreButton = scope.findViewById(IdRes.more_button);
        contentContainer = scope.findViewById(IdRes.prime_fragment_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new AlbumListAdapter(getActivity());
        gson = new Gson();
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        // AuthConfig.requestCode is static, so the most recent call from any instance decides its
        // value.
        AuthConfig.requestCode = tabIndex;
    }

    @Override
    public void showLoading() {
        try {
            // Each call inflates a fresh view and overwrites loadingView, so hideLoading can
            // remove only the latest one.
            loadingView = LayoutInflater.from(getActivity()).inflate(LayoutIds.layout_loading, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(params);
            // With a null container nothing is swapped. Any exception in this block is caught and
            // printed, so showLoading never throws.
            if (contentContainer != null) {
                contentContainer.removeView(recyclerView);
                // The check runs on the view just inflated, which has no parent yet, so it passes
                // whenever the container exists.
                if (contentContainer.indexOfChild(loadingView) < 0) {
                    contentContainer.addView(loadingView);
                    // Setting a listener makes the view clickable, so taps on the loading layout
                    // are consumed here.
                    loadingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }


    }

    @Override
    public void showToast(String message) {
        // Posted to the main looper, so this may be called from any thread. The message is treated
        // as JSON for ErrorReportData, and its explanation is shown in the loading layout's
        // error_text instead of a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingView = LayoutInflater.from(getActivity()).inflate(LayoutIds.layout_loading, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    loadingView.setLayoutParams(params);
                    if (contentContainer != null) {
                        contentContainer.removeView(recyclerView);
                        if (contentContainer.indexOfChild(loadingView) < 0) {
                            contentContainer.addView(loadingView);
                            TextView textView = loadingView.findViewById(IdRes.error_text);
                            // show the error explanation parsed from the JSON message
                            if (textView != null) {
                                // A parse failure or a null explanation throws into the catch
                                // below after the layout is already added. The loading layout then
                                // stays on screen without the explanation.
                                ErrorReportData responseBean = GsonUtil.fromJson2(message, ErrorReportData.class);
                                // "&#x2F;" is the HTML entity for '/', so "Rock&#x2F;Pop" becomes
                                // "Rock/Pop".
                                textView.setText(responseBean.getExplanation().replaceAll("&#x2F;","/"));
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void hideLoading() {
        if (contentContainer != null && recyclerView != null) {
            // The check keeps the list from being added twice. Adding a view that already has a
            // parent throws IllegalStateException.
            if (contentContainer.indexOfChild(recyclerView) < 0) {
                contentContainer.addView(recyclerView);
            }

        }
        if (contentContainer != null && loadingView != null) {

            contentContainer.removeView(loadingView);
        }
        // Each hideLoading ends by requesting nodes again with two empty strings.
        presenter.requestNodes("", "");
    }

    @Override
    public void showNodes(final List<NodeInfo> nodes, NodeType nodeType, boolean append, String parentNodeId) {
        // The whole list is replaced whatever append says, and the adapter is set on the
        // RecyclerView again on every call.
        adapter.replaceNodes(nodes);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showProgress() {
        // Progress is shown with the dialog helpers inherited from BaseFragment.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog(null);
    }

    @Override
    public void update(Observable o, Object arg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {

                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

}
