/*
 * Shows VeltabexNewReleasesItem entries in a pull-to-refresh grid, loaded in pages through
 * VeltabexApi.getReleases, and opens FragVeltabexDetail for a tapped cell. onResume and a
 * genre-filter message call resetList and then loadItems to start again at offset 0. Pulling up at
 * the end of the grid sets offset to the number of cells held and loads the next page. loadItems
 * posts each response to handler and checks loadGeneration before passing it to the callback
 * field, which merges it into items and rebinds the adapter. The pull mode and loading text colour
 * are applied in onResume, so they are set again on each resume.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.NewReleasesAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import core.AppContext;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragVeltabexNewRelease extends FragVeltabexBase {
    private Resources resources;
    /**
     * Uses the Looper of the thread that constructs the fragment. loadItems posts every response
     * through it before callback touches items or the views.
     */
    private Handler handler = new Handler();
    private RelativeLayout loadingLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    /**
     * Grid contents. This is null before the first page and after resetList. It then holds the
     * list delivered with the first page, which appendNewItems extends on later pages.
     */
    private List<VeltabexBaseItem> items = null;
    /**
     * 0 after resetList and set to items.size() on a pull-up, so 100 held cells give offset 100.
     * callback treats a nonzero offset as a later page.
     */
    private int offset = 0;
    /**
     * Incremented by resetList. A response is used only if the value recorded when its request was
     * sent still matches.
     */
    private int loadGeneration = 0;
    private NewReleasesAdapter adapter = null;

    // Appends the items of the next page whose id is not listed yet.
    private void appendNewItems(List<VeltabexBaseItem> newitems) {
        // New entries are gathered first and added in one step, so each is compared only with
        // cells held before this page. Held ids A, B plus page A, C, C append C twice, because
        // entries in the page are not compared with each other. Entries of other types are
        // skipped. items must be non-null here.
        List<VeltabexBaseItem> moreItems = new ArrayList<VeltabexBaseItem>();

        int nSize = newitems.size();
        for (int i = 0; i < nSize; i++) {
            VeltabexBaseItem item = newitems.get(i);
            if (item instanceof VeltabexNewReleasesItem) {
                boolean bEqual = false;
                VeltabexNewReleasesItem newReleasesItem = (VeltabexNewReleasesItem) item;
                int nCount = items.size();
                for (int j = 0; j < nCount; j++) {
                    VeltabexBaseItem item2 = items.get(j);
                    if (item2 instanceof VeltabexNewReleasesItem) {
                        VeltabexNewReleasesItem tempav = (VeltabexNewReleasesItem) item2;
                        // The scan stops at the first equal id. Held entries must have a non-null
                        // id, because equals is called on it.
                        if (tempav.id.equals(newReleasesItem.id)) {
                            bEqual = true;
                            break;
                        }
                    }
                }

                if (bEqual == false) {
                    moreItems.add(newReleasesItem);
                }
            }
        }

        items.addAll(moreItems);
    }

    /**
     * Receives results only from loadItems, which has already posted them to handler and checked
     * the generation. onError acts directly inside that post, while onSuccess checks the
     * generation again in a second post.
     */
    VeltabexApi.ItemsCallback callback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable tr, int httpStatusCode) {
            // A failure keeps the held cells and rebinds them. With none held, the grid and empty
            // view stay as loadItems left them.
            if (items != null && items.size() != 0) {
                setEmptyVisible(false);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            // Stops the pull animation and hides the loading dialog whether or not any cells were
            // held.
            mPTRGridView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // Hidden before the checks, so the dialog clears even when the page is then skipped or
            // dropped.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (handler == null || adapter == null) {
                return;
            }
            // Re-read here, so a resetList between this point and the run of the post drops the
            // page.
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    mPTRGridView.onRefreshComplete();
                    // The parameter shadows the field, hence the qualified name for the field. A
                    // page is used when it has entries or is a later page (offset above 0). An
                    // empty first page shows the no-results message and leaves an empty list.
                    if ((items != null && items.size() != 0) || offset != 0) {
                        setEmptyVisible(false);
                        if (FragVeltabexNewRelease.this.items != null && FragVeltabexNewRelease.this.items.size() > 0) {
                            appendNewItems(items);
                        } else {
                            FragVeltabexNewRelease.this.items = items;
                        }
                    } else {
                        // For an empty or null first page, the no-results view shows and the field
                        // is replaced by a new empty list. A pull-up after that sends offset 0
                        // again.
                        setEmptyVisible(true);
                        FragVeltabexNewRelease.this.items = new ArrayList<VeltabexBaseItem>();
                    }
                    // onItemClick indexes items with the grid position, which relies on the
                    // adapter being given this same list.
                    adapter.setItems(FragVeltabexNewRelease.this.items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Clears and drops the rows, sets offset back to 0 and bumps the generation, so responses to
     * requests already sent are ignored. Clearing also affects any other reference to that list.
     */
    private void resetList() {
        if (items != null) {
            items.clear();
            items = null;
        }
        offset = 0;
        loadGeneration++;
    }

    private void loadItems() {
        // Hides the empty view and shows the loading dialog for the whole request. callback undoes
        // both when a current response arrives.
        setEmptyVisible(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        final int requestGeneration = loadGeneration;
        // 50 is passed before offset here, the opposite order to the calls in the two other
        // fragments. Both outcomes are posted to handler and forwarded only if loadGeneration
        // still equals the recorded value.
        VeltabexApi.getReleases(50, offset, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(final Throwable tr, final int httpStatusCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            callback.onError(tr, httpStatusCode);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<VeltabexBaseItem> items) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            callback.onSuccess(items);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the empty layout with the no-results text, or hides it with GONE.
     */
    private void setEmptyVisible(boolean bVisible) {
        if (bVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
            String strInfo = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(strInfo);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resources = ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once per fragment instance and reused after that.
        // initView must come before bindSlots, because bindSlots uses mPTRGridView.
        if (null == cview) {
            cview = inflater.inflate(ResourceIdsMain.fragVeltabexNewRelease, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        loadingLayout = (RelativeLayout) cview.findViewById(ResourceIds.loadingLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);
        mPTRGridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);

        initPageView(cview);

        setEmptyVisible(false);

        // Created once mPTRGridView is found. Until this runs, the adapter null check in callback
        // makes pages be ignored.
        adapter = new NewReleasesAdapter(getActivity(), this);
        mPTRGridView.setAdapter(adapter);
    }

    @Override
    public void bindSlots() {

        // OnRefreshListener2 gives each pull direction its own method, and only a pull-up loads
        // data. onResume puts the grid in PULL_FROM_END mode.
        mPTRGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Continues after the held cells. With no list, offset keeps its value, which is 0
                // after resetList.
                if (items != null) {
                    offset = items.size();
                }
                loadItems();
            }

            // A pull-down does nothing.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the cell is a VeltabexNewReleasesItem, and it is passed to
                // FragVeltabexDetail as it is, without any conversion.
                VeltabexNewReleasesItem item = (VeltabexNewReleasesItem) items.get(position);
                FragVeltabexDetail fragDetail = new FragVeltabexDetail();
                fragDetail.setCurrentItem(item);
                FragmentNavigator.replaceFragment(FragVeltabexNewRelease.this, fragDetail, true);
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.initViewStyle(cview, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before reloading, each resume resets the grid's scrolling flag and reapplies the pull
        // mode and the loading text colour.
        mPTRGridView.setJustScrolling(false);
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingTextColor)));
		// Each resume drops the held cells and restarts from offset 0.
		resetList();
		loadItems();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // A genre filter message restarts paging the same way onResume does.
            if (item.getType() == MessageType.Type_MainPage_Filter_Genres) {
                resetList();
                loadItems();
            }
        }
    }
}
