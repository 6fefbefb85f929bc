/*
 * Shows one browse node as a paged list and drives navigation into child nodes and playback. The
 * caller sets setNodeInfo and setNodeId before attaching the fragment. onActivityCreated registers
 * with UpdateNotifier, creates the NodePresenter, wires the listeners and then requests data for
 * the node. Results come back through the NodeListView callbacks: showLoading and hideLoading swap
 * a loading view for the list, showNodes picks an adapter by node type and fills it, and showToast
 * turns a JSON error report into a LastNode page. pathUrl and pageToken are updated from each
 * response and reused for the next request.
 */
package com.zentalia.belreno_library.view.index;

import android.os.Bundle;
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.custom.pullLoadMoreRecyclerView.PullLoadMoreRecyclerView;
import com.zentalia.belreno_library.utils.LoadType;
import com.zentalia.belreno_library.utils.NodeType;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.ui.list.AlbumListAdapter;
import app.ui.list.BaseNodeAdapter;
import app.ui.list.PlaylistAdapter;
import app.ui.list.SongListAdapter;
import app.nodes.NodeListView;
import presenters.NodePresenter;
import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import app.music.AmazonPrefs;
import app.music.FragmentUtil;
import app.music.UpdateNotifier;

public class NodeFragment extends Fragment implements NodeListView, Observer {
    private LinearLayout rootLayout;
    private ImageView backButton,searchButton,settingsButton;
    private TextView titleView;
    private PullLoadMoreRecyclerView recyclerView;
    private NodeInfo nodeInfo;
    private NodeType nodeType;
    private BaseNodeAdapter adapter;
    private NodePresenter presenter;
    private LoadType loadType;
    private int nodeId,pageIndex;
    /**
     * pageToken starts as "", so the first request asks for the first page and showNodes can
     * compare against it without a null check.
     */
    private String pathUrl,pageToken="";
    private View footerView;
    /**
     * Bound to the main looper so update, which runs on whichever thread notifies the observable,
     * refreshes the adapter only on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String TAG = "NodeFragment";
    /**
     * Stays null unless setNodeInfo sees one of the three see-more node types.
     */
    private String seeMoreKey = null;

    static String getLogTag() {
        return TAG;
    }

    /**
     * The recycler reuses the same MATCH_PARENT params as the root layout, so it fills the space
     * under the inflated title bar; pull-to-refresh is switched off here.
     */
    private View createContentView() {
        // 使用代码创建子Fragment的内容布局
        rootLayout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(getActivity().getResources().getColor(ColorIds.nodeBackground));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        View titleRootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.nodeTitle,null);
        backButton = titleRootView.findViewById(IdRes.titleBackButton);
        titleView = titleRootView.findViewById(IdRes.titleName);
        searchButton = titleRootView.findViewById(IdRes.titleSearchButton);
        settingsButton = titleRootView.findViewById(IdRes.amSettings);
        rootLayout.addView(titleRootView);
        recyclerView = new PullLoadMoreRecyclerView(getActivity());
        recyclerView.setLayoutParams(params);
        rootLayout.addView(recyclerView);
        recyclerView.setLinearLayout();
        recyclerView.setPullRefreshEnable(false);
        return rootLayout;
    }


    /**
     * This needs presenter, so it can only run after initPresenter; with no nodeInfo nothing is
     * requested and the title is left unset.
     */
    protected void loadNodeData() {
        if(nodeInfo == null){
            return;
        }
        if(nodeInfo.isLocalNode()){
            presenter.loadLocalNodes(nodeInfo);
        }else{
            // The three see-more types also pass seeMoreKey, which setNodeInfo took from the node
            // description.
            if(nodeInfo.getNodeType() == NodeType.tracks_see_more || nodeInfo.getNodeType() == NodeType.see_more || nodeInfo.getNodeType() == NodeType.stations_seemore){
                presenter.loadSeeMoreNodes(pathUrl,seeMoreKey,pageToken);
            }else{
                presenter.loadNodes(pathUrl,pageToken);
            }

        }
         titleView.setText(nodeInfo.getTitle());
    }

    /**
     * 设置监听器（子类可重写）
     */
    protected void setupListeners() {
        // A refresh resets pageIndex and sends an empty token to start over. A load-more
        // increments pageIndex and sends the token saved from the last response.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadType = LoadType.Refresh;
                pageIndex = 0;
                presenter.loadNodes(pathUrl,"");
            }

            @Override
            public void onLoadMore() {
                loadType = LoadType.LoadMore;
                pageIndex++;
                presenter.loadNodes(pathUrl,pageToken);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMusic musicPalylist = new SearchMusic();
                musicPalylist.setTabIndex(nodeId);
                FragmentUtil.replaceFragment(getActivity(), nodeId, musicPalylist, true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!= null){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MYexplicit", "11nodeItemAdapter=" + adapter);
                SetFragment setFragment = new SetFragment();
                setFragment.setTabIndex(nodeId);
                // The adapter handed on is null if no response has produced one yet.
                setFragment.setAdapter(adapter);
                FragmentUtil.replaceFragment(getActivity(), nodeId, setFragment, true);


            }
        });
    }

    protected void initPresenter() {

        presenter = new NodePresenter(getActivity(),this);
    }


    public void setNodeId(int nodeId){

        this.nodeId = nodeId;
    }
    /**
     * Precondition: the node, its description and its current URL must be non-null, because
     * equals, contains and substring are called on them directly.
     */
    public void setNodeInfo(NodeInfo nodeInfo){
        this.nodeInfo = nodeInfo;
        String path = nodeInfo.getCurrentUrl();
        if(this.nodeInfo.getDescription().equals("")){
            pathUrl = path;
        }else{
            // For a non-empty description, any query is cut from the URL before the processed
            // description is appended; for example "a/b?x=1" becomes "a/b" followed by
            // stripHashSuffix of the description.
            if(path.contains("?")){
                pathUrl  = path.substring(0,path.indexOf("?"));
            }else{
                pathUrl = path;
            }
            pathUrl = pathUrl + AmazonPrefs.stripHashSuffix(this.nodeInfo.getDescription());
        }
        if(nodeInfo.getNodeType() == NodeType.tracks_see_more || nodeInfo.getNodeType() == NodeType.see_more || nodeInfo.getNodeType() == NodeType.stations_seemore){
            // Takes the text after the first '#'; for example, "list#key" gives "key". With no
            // '#', indexOf returns -1, so the start index is 0 and the whole description is used.
            seeMoreKey = nodeInfo.getDescription().substring(nodeInfo.getDescription().indexOf("#")+1);
            Log.d("PRIMEPATH",""+seeMoreKey+"   navigationlabmNodeInfo.getDescription()="+nodeInfo.getDescription());
        }
        Log.d("PRIMEPATH",""+seeMoreKey+"   navigationlabmNodeInfo.getNodeType()="+nodeInfo.getNodeType());
        Log.d("PRIMEPATH",""+pathUrl+"   path_url");
    }

    @Override
    public void showLoading() {
        try {
            // Any earlier loading view is removed before a new one is inflated, so at most one is
            // attached.
            if(rootLayout != null && footerView != null){
                rootLayout.removeView(footerView);
            }
            footerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.nodeLoading,null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            footerView.setLayoutParams(params);
            if(rootLayout != null){
                // The list is taken out while loading so the loading view fills the layout;
                // hideLoading puts it back.
                rootLayout.removeView(recyclerView);
                if(rootLayout.indexOfChild(footerView)<0){
                    rootLayout.addView(footerView);
                    // The empty listener makes the loading view clickable, so it absorbs taps
                    // while it is shown.
                    footerView.setOnClickListener(new View.OnClickListener() {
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
    public void showError(String msg) {
    }

    @Override
    public void hideLoading2() {
        AmazonPrefs.showOrHideLoading(getActivity(),false,null);
    }

    @Override
    public void showLoading2() {
        // This uses a separate loading indicator from AmazonPrefs, with a 10000 ms argument;
        // hideLoading2 turns it off.
        AmazonPrefs.showLoading(getActivity(), 10000L, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册观察者
        UpdateNotifier.getInstance().addObserver(this);
        // 初始化Presenter
        initPresenter();
        // 设置监听
        setupListeners();
        // Runs last because it needs both the presenter and the pull listener that the calls above
        // set up.
        loadNodeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //移除观察者
        UpdateNotifier.getInstance().deleteObserver(this);

    }

    @Override
    public void hideLoading() {

        if(rootLayout != null){
            // The indexOfChild check avoids adding the recycler twice, which would throw because a
            // view can have only one parent.
            if(recyclerView != null && rootLayout.indexOfChild(recyclerView)<0){
                rootLayout.addView(recyclerView);
            }
            if(footerView != null){
                rootLayout.removeView(footerView);
            }

        }
        // After the list is restored, the node is requested again with the current pathUrl and
        // pageToken; remote nodes go through loadNodes here, whatever their type.
        if(nodeInfo != null){
            if(nodeInfo.isLocalNode()){
                presenter.loadLocalNodes(nodeInfo);
            }else{
                presenter.loadNodes(pathUrl,pageToken);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        try {
            if(msg != null && getActivity()!=null){
                // This fragment is popped first, then msg is parsed as an ErrorReportData JSON.
                // The replacement LastNode shows this node's title as its path and the report's
                // explanation as its title; only JSON syntax errors are caught.
                getActivity().getSupportFragmentManager().popBackStack();
                Gson gson = new Gson();
                ErrorReportData errorReportData = gson.fromJson(msg, ErrorReportData.class);
                LastNode listNodeFragment = new LastNode();
                listNodeFragment.setNodeId(nodeId);
                listNodeFragment.setPath(nodeInfo.getTitle());
                NodeInfo infoo = new NodeInfo();
                infoo.setTitle(errorReportData.getExplanation());
                listNodeFragment.setNodeInfo(infoo);
                FragmentUtil.replaceFragment(getActivity(), nodeId, listNodeFragment, true);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNodes(List<NodeInfo> nodeInfos, NodeType listNodeType, boolean isHavNext, String pageToken) {
        if(nodeInfos != null && nodeInfos.size()>0){
            // The first item's current URL becomes pathUrl, so the next page request uses the URL
            // the response carries.
            pathUrl = nodeInfos.get(0).getCurrentUrl();
        }
        // Receiving the same token as last time means there is no new page, so load-more is
        // switched off; equals on a null argument is false, not an error.
        if(this.pageToken.equals(pageToken)){
            recyclerView.setIsLoadMore(false);
            recyclerView.setPushRefreshEnable(false);
        }
        this.pageToken = pageToken;
        Log.d(TAG, "isHavNext=" + isHavNext);


        if(!isHavNext){
            recyclerView.setIsLoadMore(false);
            recyclerView.setPushRefreshEnable(false);
        }

        // The pull-load state is ended before any early return below, so the spinner never stays
        // on.
        recyclerView.setPullLoadMoreCompleted();
        if(listNodeType != null){
            // A LastNode result replaces this page. The fragment is popped, and a LastNode header
            // is pushed with the first item, if any, and this node's title as the path; no adapter
            // is set up.
            if(listNodeType == NodeType.LastNode){
                getActivity().getSupportFragmentManager().popBackStack();

                LastNode listNodeFragment = new LastNode();
                listNodeFragment.setNodeId(nodeId);
                listNodeFragment.setPath(nodeInfo.getTitle());
                if(nodeInfos.size()>0){
                    listNodeFragment.setNodeInfo(nodeInfos.get(0));
                }

                FragmentUtil.replaceFragment(getActivity(), nodeId, listNodeFragment, true);
                return;
            }
            this.nodeType = listNodeType;
            // Each typed response builds a fresh adapter; types not listed keep the previous
            // adapter. The station and set types also switch the recycler to a two-column grid.
            switch (listNodeType){
                case Songs:
                case catalog_tracks_search:
                case SongList:
                case library_tracks_search:
                    adapter = new PlaylistAdapter(getActivity());
                    break;
                case ListNode:
                    adapter = new AlbumListAdapter(getActivity());
                    break;
                case stations_search:
                case SongStation:
                case SongSet:
                    adapter = new SongListAdapter(getActivity());
                    recyclerView.setGridLayout(2);
                    break;
            }
        }
        // With no adapter yet, for example when the first response has an unlisted type, nothing
        // is shown.
        if(adapter == null){
            return;
        }
        Log.d(TAG,"nodeInfos="+nodeInfos+"   listNodeType="+listNodeType+"  nodeItemAdapter="+adapter);
        // Load-more appends to the current adapter and refreshes it in place; any other load
        // replaces the items and attaches the adapter again.
        if(loadType  == LoadType.LoadMore){
            adapter.addNodes(nodeInfos);
            adapter.notifyDataSetChanged();
        }else{
            adapter.replaceNodes(nodeInfos);
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(new BaseNodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NodeInfo nowNode,NodeInfo nextNode, int position) {
                // An item that has no children, is not playable and has no explanation only shows
                // a centred "no content" toast.
                if(!nowNode.isHavChild() && !nowNode.isPlayNode() && TextUtils.isEmpty(nowNode.getExplanation())){
                    Toast toast = Toast.makeText(getActivity(), getString(StringIds.noContent), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }else{
                    Log.d(getLogTag(),"nodeType="+nodeType+"   nodeInfo="+nowNode.isLocalNode());
                    Log.d(getLogTag(),"nodeInfo="+nowNode.getCurrentUrl());

                    switch (nowNode.getNodeType()){
                        // Container-like types push another NodeFragment into the same nodeId
                        // slot, so browsing nests on the back stack.
                        case ListNode:
                        case Songs:
                        case see_more:
                        case tracks_see_more:
                        case stations_seemore:
                            NodeFragment nodeFragment = new NodeFragment();
                            nodeFragment.setNodeInfo(nowNode);
                            nodeFragment.setNodeId(nodeId);
                            FragmentUtil.replaceFragment(getActivity(), nodeId, nodeFragment, true);
                            break;
                        case SongList:
                        case catalog_tracks_search:
                        case library_tracks_search:
                            Log.d(getLogTag(),"点击了songlist    nodeInfo.getNodeType()="+nowNode.getNodeType());
                            if(nowNode.isNeedBuy()){
                                showError(nowNode.getExplanation());
                            }else{
                                // A non-empty explanation ends the click here, without playback.
                                if(nowNode.getExplanation() != null && !nowNode.getExplanation().equals("")){
                                    Log.d("ERRORPORT","nodeInfo.getExplanation()="+nowNode.getExplanation());
                                    break;
                                }
                                // The parent node's title is passed here, while station playback
                                // below passes the clicked item's own title.
                                presenter.playNode(getActivity(),nowNode,nextNode,0,pageIndex,nowNode.getTotlePage(),position,nodeInfo.getTitle());
                            }
                            break;
                        case SongSet:
                            Log.d(getLogTag(),"点击了songset");
                            SongListFragment songListFragment = new SongListFragment();
                            songListFragment.setSourceId(nodeId);
                            songListFragment.setNodeInfo(nowNode);
                            FragmentUtil.replaceFragment(getActivity(), nodeId, songListFragment, true);
                            break;
                        case stations_search:
                        case SongStation:

                            Log.d(getLogTag(),"点击了 SongStation");
                            Log.d("ERRORPORT","nodeInfo.getExplanation()="+nowNode.getExplanation());
                            if(nowNode.getExplanation() != null && !nowNode.getExplanation().equals("")){
                                Log.d("ERRORPORT","nodeInfo.getExplanation()="+nowNode.getExplanation());
                                break;
                            }
                            // Both the clicked node and the following node are flagged as stations
                            // before playback is requested.
                            nowNode.setStation(true);
                            if(nextNode != null){
                                nextNode.setStation(true);
                            }
                            presenter.playNode(getActivity(),nowNode,nextNode,0,pageIndex,nowNode.getTotlePage(),position,nowNode.getTitle());

                            break;
                    }

                }

            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only redraws the existing adapter's rows on the main thread; no data is requested again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
