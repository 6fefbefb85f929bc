/*
 * A fragment that shows a pull-to-refresh grid of items requested from VeltabexApi for one album,
 * with a title, a back button and a "no results" panel. The caller sets the album and title, or a
 * ready list, before the view is built. onCreateView builds and wires the view once. After the
 * enter animation, onFragAnimationEnd either shows the preset items or starts a fetch. The
 * callback merges the results into the shared items list, and updateList pushes that list to the
 * adapter on the handler's thread, where item clicks also read it to open a detail page.
 */
package com.galsaza.view.pagesmsccontent.veltabex.albums;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.NewReleasesAdapter;

import res.R;

import app.util.DrawableTextUtils;

import ui.ViewUtils;

import core.AppContext;

public class FragSimilarAlbumsDetail extends FragVeltabexBase {

    private Resources resources = null;
    private TextView titleView = null;
    private Button closeButton = null, actionButton;
    private RelativeLayout emptyLayout = null;
    private TextView emptyTextView = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; API callbacks post their UI
     * work here rather than touching views directly.
     */
    private Handler handler = new Handler();
    private String title = "";
    private NewReleasesAdapter adapter = null;
    /**
     * Shared by the callback, updateList and the click listener; grid positions index straight
     * into it.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
    private VeltabexNewReleasesItem album = null;
    /**
     * Passed as the offset argument of every getNewReleases request.
     */
    private int offset = 0;

    /**
     * Both outcomes stop the pull-to-refresh indicator and hide the loading dialog shown by
     * fetchItems.
     */
    VeltabexApi.ItemsCallback callback = new VeltabexApi.ItemsCallback() {

        @Override
        public void onError(Throwable throwable, int i) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRGridView.onRefreshComplete();
                    updateList();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRGridView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            // A non-empty result is appended when items already holds entries; otherwise items
            // becomes the returned list object itself. For example, 3 loaded items plus 5 results
            // gives 8, while an empty result leaves items unchanged.
            if (offset != 0 || list != null) {
                if (list.size() > 0) {
                    if (items != null && items.size() > 0) {
                        items.addAll(list);
                    } else {
                        items = list;
                    }
                }
            }
            // Runs on the callback's thread, but updateList posts its own work to the handler.
            updateList();
        }
    };

    /**
     * Posting keeps adapter and view changes on the handler's thread. A null or empty list shows
     * the empty panel, and the adapter receives the list either way.
     */
    private void updateList() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (items == null || items.size() == 0) {
                    showEmptyState(true);
                } else {
                    showEmptyState(false);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The loading dialog opened here is closed only by the callback, so each call must end in
     * onSuccess or onError.
     */
    private void fetchItems() {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.getNewReleases(album, offset, 500, callback);
    }

    private void showEmptyState(boolean bShow) {
        if (bShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            String num = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyTextView.setText(num);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A list set here before the enter animation ends is shown as is, and no fetch is made.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    /**
     * Call before onCreateView: initView reads the title only once, and fetchItems sends this
     * album with the request.
     */
    public void setAlbumAndTitle(VeltabexNewReleasesItem album, String title) {
        this.album = album;
        this.title = title;
    }

    @Override
    public void bindSlots() {
        closeButton.setOnClickListener(view -> {
            // Leaves this page by popping it off the navigator's back stack.
            FragmentNavigator.popBackStack(this);
        });

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The click is handled in a post, so items is read on the same thread that
                // updateList uses.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position indexes straight into items, and every entry is cast to
                        // VeltabexNewReleasesItem. itemType is set to 2 before the detail page
                        // receives the item.
                        VeltabexNewReleasesItem item = (VeltabexNewReleasesItem) items.get(position);
                        item.itemType = 2;
                        FragVeltabexDetail frag = new FragVeltabexDetail();
                        frag.setCurrentItem(item);
                        FragmentNavigator.replaceFragment(FragSimilarAlbumsDetail.this, frag, true);
                    }
                });
            }
        });
    }

    @Override
    public void initUtils() {
        // Runs last, after every view has been looked up and wired.
        ViewUtils.applyStyle(cview, true);
    }

    @Override
    public void initView() {
        // mPTRGridView is an inherited field; it is assigned here, before bindSlots and onResume
        // use it.
        resources = ZentaliaApplication.instance.getResources();
        titleView = (TextView) cview.findViewById(R.id.vtitle);
        closeButton = (Button) cview.findViewById(R.id.vback);
        actionButton = (Button) cview.findViewById(R.id.vedit);
        emptyLayout = (RelativeLayout) cview.findViewById(R.id.empty_panel);
        emptyTextView = (TextView) cview.findViewById(R.id.no_content);
        mPTRGridView = (PTRGridView) cview.findViewById(R.id.gridview);
        titleView.setText(title == null ? "" : title);
        initPageView(cview);
        // The empty panel stays hidden until the first updateList decides whether anything loaded.
        showEmptyState(false);
        adapter = new NewReleasesAdapter(getActivity(), this);
        mPTRGridView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so lookup and wiring run only the
        // first time; later calls return the same view and its state.
        if (cview == null) {
            cview = inflater.inflate(R.layout.veltabex_frag_detail, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        // Waits 100 ms after the animation, then reuses loaded items or starts the first fetch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (items != null && items.size() > 0) {
                        updateList();
                        return;
                    }
                    fetchItems();
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid only offers pull-from-end loading and uses the app's
        // loading text color each time it returns to the screen.
        mPTRGridView.setJustScrolling(true);
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.context.getColor(R.color.loading_text_color)));
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Only MessageMenuObject payloads are inspected further; every other notification is
        // handled by the base class alone.
        if ((data instanceof MessageMenuObject)) {
            MessageMenuType k = ((MessageMenuObject) data).getType();
            if (k == MessageMenuType.TYPE_FRAGMENT_HIDE && handler != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
        }
    }
}
