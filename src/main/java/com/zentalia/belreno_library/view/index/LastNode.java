/*
 * Header-only page that NodeFragment shows instead of a list, either for a LastNode result or to
 * show an error explanation as its title. The caller sets nodeId, the path text and, optionally, a
 * NodeInfo before the page is shown; initData copies these into the header views. The search and
 * settings buttons replace this page with SearchMusic or SetFragment in the nodeId slot, and the
 * back button pops the fragment back stack.
 */
package com.zentalia.belreno_library.view.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.belreno_library.base.BaseFragment;
import com.zentalia.belreno_library.bean.NodeInfo;

import res.IdRes;
import res.LayoutIds;
import app.music.FragmentUtil;

public class LastNode extends BaseFragment {

    private ImageView backButton,searchButton,settingsButton;
    private TextView pathView,titleView;
    /**
     * Starts empty, so the path view shows blank text when setPath was never called.
     */
    private String pathText ="";
    private NodeInfo nodeInfo;
    private int nodeId;
    @Override
    protected void initData() {
        // nodeInfo is optional; without it the title view keeps whatever the layout gives it.
        if(nodeInfo!= null){
            titleView.setText(nodeInfo.getTitle());
        }
         pathView.setText(pathText);
    }

    @Override
    protected void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMusic musicPalylist = new SearchMusic();
                musicPalylist.setTabIndex(nodeId);
                // nodeId is used both as the new page's tab index and as the FragmentUtil slot, so
                // the search page stays in this page's container.
                FragmentUtil.replaceFragment(getActivity(), nodeId, musicPalylist, true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so the pop is skipped then
                // instead of throwing.
                if(getActivity()!= null){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFragment setFragment = new SetFragment();
                setFragment.setTabIndex(nodeId);
                FragmentUtil.replaceFragment(getActivity(), nodeId, setFragment, true);

            }
        });
    }

    @Override
    protected void initViews() {
        backButton = (ImageView)scope.findViewById(IdRes.amMusicBackButton);
        searchButton = (ImageView)scope.findViewById(IdRes.amMusicSearchButton);
        titleView = (TextView)scope.findViewById(IdRes.amMusicListName);
        settingsButton = scope.findViewById(IdRes.amSettings);
        pathView= scope.findViewById(IdRes.musicPath);

    }

    /**
     * Like setPath and setNodeInfo, this only takes effect if called before the views are filled,
     * because the fields are read in initData and the listeners.
     */
    public void setNodeId(int nodeId){
        this.nodeId = nodeId;
    }

    public void setPath(String path){
        this.pathText = path;
    }


    public void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.lastNode;
    }
}
