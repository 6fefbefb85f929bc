/*
 * Shows a pull-to-refresh list of VeltabexSelectedByVeltabexItem entries, fetched in pages through
 * VeltabexApi.loadAlbumList, and opens a detail fragment for a tapped entry. onResume and a
 * genre-filter message both call resetList and then loadItems, which starts again at offset 0. A
 * pull at the end of the list sets offset to the number of rows held and loads the next page. Each
 * response is posted to handler and checked against loadGeneration before it reaches the callback
 * field, which merges the page into items and rebinds the adapter.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.SelectedAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import core.AppContext;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSelectedByVeltabexItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragSelectedByVeltabex extends FragVeltabexBase {
    private Resources resources;
    /**
     * A Handler built with no argument uses the Looper of the thread that constructs the fragment.
     * Every API result is posted through it before items, offset or the views are touched.
     */
    private Handler handler = new Handler();
    private RelativeLayout loadingLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    /**
     * Rows shown by the adapter. This is null until the first page arrives and again after
     * resetList. After the first page it is the list the API callback delivered, and
     * appendNewItems adds later pages into that same list.
     */
    private List<VeltabexBaseItem> items = null;
    private SelectedAdapter adapter = null;
    /**
     * Start position of the next request. It is 0 after resetList and becomes items.size() on a
     * pull at the list end, so 50 rows held gives offset 50. A nonzero value also tells the
     * callback that the response is a later page.
     */
    private int offset = 0;
    /**
     * Raised by resetList. Each request records the value when it is sent, and a response is
     * dropped once the two differ. This keeps a reply to an old request out of a list that was
     * reset in the meantime.
     */
    private int loadGeneration = 0;

    // Appends the items of the next page whose id is not listed yet.
    private void appendNewItems(List<VeltabexBaseItem> newitems) {
        // Survivors are gathered here and added with a single addAll at the end, so each new entry
        // is compared only with rows held before this page. For example, held ids A, B and page B,
        // C append only C. Two entries with the same id inside one page are both kept, because
        // they are not compared with each other. items must be non-null; the caller only calls
        // this method when at least one row is held.
        List<VeltabexBaseItem> moreItems = new ArrayList<VeltabexBaseItem>();
        int nSize = newitems.size();
        for (int i = 0; i < nSize; i++) {
            VeltabexBaseItem item = newitems.get(i);
            // Entries that are not VeltabexSelectedByVeltabexItem are left out.
            if (item instanceof VeltabexSelectedByVeltabexItem) {
                boolean bEqual = false;
                VeltabexSelectedByVeltabexItem newReleasesItem = (VeltabexSelectedByVeltabexItem) item;
                int nCount = items.size();
                for (int j = 0; j < nCount; j++) {
                    VeltabexBaseItem item2 = items.get(j);
                    if (item2 instanceof VeltabexSelectedByVeltabexItem) {
                        VeltabexSelectedByVeltabexItem tempav = (VeltabexSelectedByVeltabexItem) item2;
                        // The comparison calls equals on the held row's id, so that id must be
                        // non-null. The scan stops at the first match.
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
     * Final stage for the results of loadItems. It is reached only after loadItems has already
     * posted the result to handler and checked the generation. Both methods re-read loadGeneration
     * and check it again in their own post, so a reset between the two posts still drops the
     * result.
     */
    VeltabexApi.ItemsCallback callback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable tr, int httpStatusCode) {
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    // On failure the rows already held stay and are rebound. With nothing held,
                    // neither the list nor the empty view changes from what loadItems set.
                    if (items != null && items.size() != 0) {
                        setEmptyVisible(false);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull animation and hides the loading dialog in both cases, so a
                    // failed request does not leave them showing.
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });

        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // The dialog is hidden before the null checks and the post, so it goes away even if
            // the page is then dropped.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            // adapter is only created in initView, so a response that arrives before the view
            // exists is ignored.
            if (handler == null || adapter == null) {
                return;
            }
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    mPTRListView.onRefreshComplete();
                    // The parameter hides the field, so the field is named through
                    // FragSelectedByVeltabex.this. A page is applied if it has entries or if offset
                    // is above 0. An empty first page keeps an empty list and shows the empty view.
                    if ((items != null && items.size() != 0) || offset != 0) {
                        setEmptyVisible(false);
                        if (FragSelectedByVeltabex.this.items != null && FragSelectedByVeltabex.this.items.size() > 0) {
                            appendNewItems(items);
                        } else {
                            FragSelectedByVeltabex.this.items = items;
                        }
                    } else {
                        // Reached only for an empty or null page at offset 0. The field keeps the
                        // list it has or gets a new empty one, and the empty view shows only when
                        // that list has no rows.
                        if (FragSelectedByVeltabex.this.items == null) {
                            FragSelectedByVeltabex.this.items = new ArrayList<VeltabexBaseItem>();
                        }
                        setEmptyVisible(FragSelectedByVeltabex.this.items.size() == 0);
                    }

                    // onItemClick indexes items with the clicked position, which relies on the
                    // adapter being given this same list.
                    adapter.setItems(FragSelectedByVeltabex.this.items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Drops all rows and restarts paging. Clearing before nulling the field also empties the list
     * for any other reference to that same object.
     */
    private void resetList() {
        if (items != null) {
            items.clear();
            items = null;
        }
        offset = 0;
        // This increment makes every request still in flight stale; see loadGeneration.
        loadGeneration++;
    }

    private void loadItems() {
        // Hides the empty view and shows the loading dialog for the length of the request. The
        // callback undoes both once a current response arrives.
        setEmptyVisible(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        // The generation when the request is sent. A response is forwarded to callback only if
        // resetList has not run since then.
        final int requestGeneration = loadGeneration;
        // Passes offset and then 50. Both outcomes are posted to handler before the generation
        // check, so callback runs through handler.
        VeltabexApi.loadAlbumList(offset, 50, new VeltabexApi.ItemsCallback() {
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
     * true shows the empty layout with the no-results text; false hides it with GONE, so it takes
     * no space.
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
        super.onCreate(savedInstanceState);
        bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // cview survives view recreation, so inflation and the three init calls run once per
        // fragment instance and later calls return the same view. initView must run before
        // bindSlots, because bindSlots uses mPTRListView and adapter, which initView sets.
        if (null == cview) {
            cview = inflater.inflate(ResourceIdsMain.fragSelectedByVeltabex, null);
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
        resources = ZentaliaApplication.instance.getResources();
        loadingLayout = (RelativeLayout) cview.findViewById(ResourceIds.loadingLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);
        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.listView);

        // Only a pull at the end of the list triggers onRefresh, and onRefresh loads the next
        // page.
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingTextColor)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        setEmptyVisible(false);

        initPageView(cview);

        // Built after mPTRListView is found and before bindSlots, which attaches the item click
        // listener to it.
        adapter = new SelectedAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }

    @Override
    public void bindSlots() {
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // offset becomes the number of rows held, so the request continues after them.
                // With no list yet, offset keeps its value, which is 0 after resetList.
                if (items != null) {
                    offset = items.size();
                }
                loadItems();
            }
        });

        adapter.setOnItemClickListener(new SelectedAdapter.SelectedClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast assumes the row at this position is a VeltabexSelectedByVeltabexItem.
                // The entry is converted through coverReleaseItem, and FragVeltabexDetail is given
                // the resulting VeltabexNewReleasesItem.
                VeltabexSelectedByVeltabexItem selectedItem = (VeltabexSelectedByVeltabexItem) items.get(position);
                VeltabexNewReleasesItem albumItem = selectedItem.coverReleaseItem(selectedItem);

                FragVeltabexDetail fragDetail = new FragVeltabexDetail();
                fragDetail.setCurrentItem(albumItem);
                FragmentNavigator.replaceFragment(FragSelectedByVeltabex.this, fragDetail, true);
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
		// Every resume throws away the held rows and reloads from offset 0, so each return to this
		// fragment starts at the first page.
		resetList();
		loadItems();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // A genre filter message restarts paging the same way onResume does. Other messages
            // are handled only by the base class.
            if (item.getType() == MessageType.Type_MainPage_Filter_Genres) {
                resetList();
                loadItems();
            }
        }
    }
}
