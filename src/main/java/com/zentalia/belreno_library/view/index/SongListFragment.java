/*
 * Fragment that shows a pageable list of child nodes for one node, with play-all, search, settings
 * and back actions. The caller sets sourceId and nodeInfo first; setNodeInfo copies the node and
 * builds the request URL. loadData asks NodePresenter for the first page, and the presenter
 * answers through the NodeListView methods: showNodes fills or extends the adapter and stores the
 * next pageToken and URL, showLoading and hideLoading swap an empty placeholder with the list, and
 * showToast turns an error report into an error screen. Pull-to-load-more reuses the stored token
 * to fetch the next page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zentalia.belreno_library.base.BaseFragment;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.custom.pullLoadMoreRecyclerView.PullLoadMoreRecyclerView;
import com.zentalia.belreno_library.utils.LoadType;
import com.zentalia.belreno_library.utils.NodeType;

import java.util.List;
import java.util.Observable;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import app.music.AppGlobals;
import app.music.AmazonPrefs;
import app.music.FragmentUtil;
import app.music.GsonUtil;

import app.nodes.NodeListView;

import presenters.NodePresenter;

import app.ui.list.BaseNodeAdapter;
import app.ui.list.PlaylistAdapter;

public class SongListFragment extends BaseFragment implements NodeListView {
    private BaseNodeAdapter adapter;
    private PullLoadMoreRecyclerView recyclerView;
    private NodeInfo nodeInfo;
    /**
     * Built by setNodeInfo and then replaced by the first node's URL on each page from showNodes.
     */
    private String currentUrl;
    private LinearLayout footerLayout;
    private NodePresenter presenter;
    private int sourceId;
    private RelativeLayout playAllLayout;
    private RelativeLayout toolbarLayout;
    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;
    private LinearLayout containerLayout;
    /**
     * Holds only the most recent page: after a load-more it is the appended page, not the whole
     * list, so play-all starts from that page's first node.
     */
    private List<NodeInfo> nodeInfoList;
    private LinearLayout listLayout;
    private View emptyView;
    /**
     * Stays null until a pull callback sets it, so the first showNodes replaces the adapter
     * contents instead of appending.
     */
    private LoadType loadType;
    /**
     * Reset to 0 on refresh and increased on each load-more; it only feeds playAll.
     */
    private int pageIndex;
    /**
     * An empty token requests the first page; showNodes stores the token for the next one.
     */
    private String pageToken = "";
    private ImageView settingsButton;
    /**
     * Bound to the main looper so update can refresh the adapter from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void loadData() {
        // Does nothing when setNodeInfo was never called or its copy came out null.
        if (nodeInfo == null) {
            return;
        }
        // The adapter is attached before the request, so the first page has a target to fill.
        recyclerView.setAdapter(adapter);
        presenter.loadNodes(currentUrl, "");
        titleView.setText(nodeInfo.getTitle());
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page and ignores the stored token.
                loadType = LoadType.Refresh;
                pageIndex = 0;
                presenter.loadNodes(currentUrl, "");
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the token stored by the last showNodes, so it needs a page to
                // have arrived first.
                loadType = LoadType.LoadMore;
                pageIndex++;
                presenter.loadNodes(currentUrl, pageToken);
            }
        });
        // Reads the login flag once, when listeners are set; later changes to it do not re-enable
        // the button here.
        playAllLayout.setEnabled(AppGlobals.loggedIn);
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded list, a non-empty explanation on the first node only logs and
                // stops; otherwise play starts from the first node with its page total. With no
                // list, the screen's own node is played with a page total of "1".
                if (nodeInfoList != null && nodeInfoList.size() > 0) {
                    if (nodeInfoList.get(0).getExplanation() != null && !nodeInfoList.get(0).getExplanation().equals("")) {
                        Log.d("ERRORPORT", "mNodeInfo.getExplanation()=" + nodeInfoList.get(0).getExplanation());
                        return;
                    }
                    NodeInfo albumCacheNode = null;
                    // The second node is passed as the album cache only when it exists; a one-node
                    // list passes null.
                    if (nodeInfoList.size() > 1) {
                        albumCacheNode = nodeInfoList.get(1);
                    }
                    presenter.playAll(getActivity(), nodeInfoList.get(0), albumCacheNode, 0, pageIndex, nodeInfoList.get(0).getTotlePage(), 0, nodeInfo.getTitle());
                } else {
                    if (nodeInfo.getExplanation() != null && !nodeInfo.getExplanation().equals("")) {
                        Log.d("ERRORPORT", "mNodeInfo.getExplanation()=" + nodeInfo.getExplanation());
                        return;
                    }
                    presenter.playAll(getActivity(), nodeInfo, null, 0, pageIndex, "1", 0, nodeInfo.getTitle());
                }


            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchMusic searchMusic = new SearchMusic();
                searchMusic.setTabIndex(sourceId);
                FragmentUtil.replaceFragment(getActivity(), sourceId, searchMusic, true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Pops this screen off the activity's fragment back stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MYexplicit", "nodeItemAdapter=" + adapter);
                SetFragment setFragment = new SetFragment();
                setFragment.setTabIndex(sourceId);
                // The settings screen gets this same adapter instance, not a copy.
                setFragment.setAdapter(adapter);
                FragmentUtil.replaceFragment(getActivity(), sourceId, setFragment, true);
            }
        });

    }

    @Override
    protected void findViews() {
        // The presenter is created here with this fragment as its view, so loadData and the
        // listeners need findViews to have run first.
        presenter = new NodePresenter(getActivity(), this);
        recyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(IdRes.songListRecycler);
        footerLayout = (LinearLayout) rootView.findViewById(IdRes.footerLayout);
        playAllLayout = (RelativeLayout) rootView.findViewById(IdRes.playAllLayout);
        toolbarLayout = (RelativeLayout) rootView.findViewById(IdRes.toolbarLayout);
        backButton = (ImageView) rootView.findViewById(IdRes.backButton);
        searchButton = (ImageView) rootView.findViewById(IdRes.searchButton);
        titleView = (TextView) rootView.findViewById(IdRes.titleText);
        containerLayout = rootView.findViewById(IdRes.containerLayout);
        listLayout = rootView.findViewById(IdRes.listLayout);
        settingsButton = rootView.findViewById(IdRes.settingsButton);

        recyclerView.setLinearLayout();
        // Created here but attached only in loadData and showNodes.
        adapter = new PlaylistAdapter(getActivity());
        recyclerView.setPullRefreshEnable(false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.songListLayout;
    }


    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setNodeInfo(NodeInfo nodeInfo) {
        // A JSON round trip gives a detached copy, so later changes to the caller's node do not
        // reach this fragment.
        NodeInfo tempNode = GsonUtil.fromJson2(GsonUtil.toJson4(nodeInfo), NodeInfo.class);
        this.nodeInfo = tempNode;
        if (this.nodeInfo == null) {
            return;
        }
        String headerUrl = this.nodeInfo.getCurrentUrl();
        // An empty description uses the node URL as is; otherwise its query is cut off and the
        // stripped description is appended, for example "base?x=1" with a description stripping to
        // "/tracks" gives "base/tracks".
        if (this.nodeInfo.getDescription().equals("")) {
            this.currentUrl = headerUrl;
        } else {
            if (headerUrl.contains("?")) {
                headerUrl = headerUrl.substring(0, headerUrl.indexOf("?"));
            }
            this.currentUrl = headerUrl + AmazonPrefs.stripHashSuffix(this.nodeInfo.getDescription());
        }

        Log.d("PRIMEPATH", this.currentUrl + "   SongList path_url");
    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void onLoadingFinished() {
        dismissLoadingView();
    }

    @Override
    public void onLoadingStarted() {
        showLoadingView(null);
    }

    @Override
    public void hideLoading() {
        // Puts the list back if showLoading removed it, drops the placeholder, then requests
        // again: local nodes through the presenter, others by URL with the current pageToken, not
        // the first page. nodeInfo must be set here.
        if (containerLayout != null && listLayout != null) {
            if (containerLayout.indexOfChild(listLayout) < 0) {
                containerLayout.addView(listLayout);
            }
        }
        if (containerLayout != null && emptyView != null) {
            containerLayout.removeView(emptyView);
        }
        if (nodeInfo.isLocalNode()) {
            presenter.loadLocalNodes(nodeInfo);
        } else {
            presenter.loadNodes(currentUrl, pageToken);
        }

    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            // A fresh placeholder is inflated on each call, so the index check always adds it, and
            // the field keeps only the newest one, which is the one hideLoading removes.
            emptyView = LayoutInflater.from(getActivity()).inflate(LayoutIds.emptyLayout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            if (containerLayout != null) {
                containerLayout.removeView(listLayout);
                if (containerLayout.indexOfChild(emptyView) < 0) {
                    containerLayout.addView(emptyView);
                    // The empty click listener makes the placeholder consume taps.
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showToast(String msg) {

        // The message is read as a JSON error report. This screen is popped first, then a LastNode
        // screen opens with the report's explanation as its title and this node's title as its
        // path. On malformed JSON the pop has already happened and no error screen opens.
        try {
            if (msg != null && getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
                Gson gson = new Gson();
                ErrorReportData errorReportData = gson.fromJson(msg, ErrorReportData.class);
                LastNode lastNode = new LastNode();
                lastNode.setNodeId(sourceId);
                lastNode.setPath(nodeInfo.getTitle());
                NodeInfo errorNode = new NodeInfo();
                errorNode.setTitle(errorReportData.getExplanation());
                lastNode.setNodeInfo(errorNode);
                FragmentUtil.replaceFragment(getActivity(), sourceId, lastNode, true);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observer updates may come from any thread, so the redraw is posted to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void showNodes(final List<NodeInfo> nodeInfoList, NodeType nodeType, final boolean canLoadMore, final String pageToken) {
        // Footer visibility is decided only for a first page or refresh: at least two nodes show
        // it, so one node hides it; load-more pages leave it as it is.
        if (loadType != LoadType.LoadMore) {
            if (nodeInfoList.size() < 2) {
                footerLayout.setVisibility(View.GONE);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
        this.nodeInfoList = nodeInfoList;
        // Later load-more requests use the first node's URL together with the new pageToken.
        if (nodeInfoList != null && nodeInfoList.size() > 0) {
            this.currentUrl = nodeInfoList.get(0).getCurrentUrl();
        }
        this.pageToken = pageToken;
        // Once the server reports no more pages, load-more is switched off, and nothing here
        // switches it back on.
        if (!canLoadMore) {
            recyclerView.setIsLoadMore(false);
            recyclerView.setPushRefreshEnable(false);
        }
        // Load-more appends to the existing rows; any other load replaces them and attaches the
        // adapter again.
        if (loadType == LoadType.LoadMore) {
            adapter.addNodes(nodeInfoList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.replaceNodes(nodeInfoList);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setPullLoadMoreCompleted();
        // The listener is set again on every page.
        adapter.setOnItemClickListener(new BaseNodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NodeInfo node, NodeInfo albumCacheNode, int poss) {
                // A node with no children, not playable and with no explanation only shows a
                // centered hint and stops.
                if (!node.isHavChild() && !node.isPlayNode() && TextUtils.isEmpty(node.getExplanation())) {
                    Toast toast = Toast.makeText(getActivity(), getString(StringIds.noItemsHint), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Log.d("MYTOTOLEPAGE", "totlepage=" + node.getTotlePage());
                if (node.getExplanation() != null) {
                    node.getExplanation().equals("");
                }
            }
        });
    }

}
