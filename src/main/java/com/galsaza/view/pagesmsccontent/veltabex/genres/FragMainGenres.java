/*
 * Shows a checkable list of genres with an "all genres" header row, and on confirm publishes a
 * genre filter message and closes the host activity. onCreateView inflates the layout once and
 * then runs initView, bindSlots and initUtils in that order, because later steps use the views
 * found earlier. onResume first shows a cached list chosen by pageType, then fetches genres from
 * VeltabexApi and merges the old check states into them by id. Header and row clicks are sent as
 * Messages to a main-looper handler, which flips bChecked flags in the shared items list and keeps
 * allChecked and checkImage in step.
 */
package com.galsaza.view.pagesmsccontent.veltabex.genres;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.options.favorites.FragVeltabexFavorites;
import com.galsaza.view.pagesmsccontent.veltabex.options.purchases.FragVeltabexPurchases;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.veltabex.adapter.VeltabexGenresAdapter;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import ui.ViewUtils;

import core.AppContext;

public class FragMainGenres extends FragVeltabexBase {

    /**
     * Picks the source list in loadItems and the message and store target in confirmSelection; any
     * value other than 1 or 2 takes the main-page path.
     */
    private int pageType = 0;

    private ListView listView = null;
    private TextView confirmButton = null;
    private Resources resources = null;
    private VeltabexGenresAdapter adapter = null;
    private RelativeLayout backLayout = null;

    private RelativeLayout allGenresLayout = null;
    private View headerView = null;

    private ImageView checkImage = null;
    private TextView allGenresText = null;

    /**
     * Shared selection state, read and mutated by the handler, the helpers and the fetch callback;
     * loadItems and mergeItems replace the whole reference.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
    /**
     * Mirrors the header check; the header click listener flips it before the handler reads it.
     */
    private boolean allChecked = false;

    /**
     * Runs on the main looper and handles two message kinds keyed by "Key": "All_Genres" applies
     * allChecked to every genre, and "Other_Genre" toggles the row at "Curr_Index".
     */
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String type = bundle.getString("Key");
            if("All_Genres".equals(type)){
                if (items == null ||  items.isEmpty()) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    VeltabexBaseItem baseItem = items.get(i);
                    if (baseItem instanceof GenresItem) {
                        GenresItem genres = (GenresItem) baseItem;
                        // allChecked already holds the new value, so each genre takes that state
                        // and the header check matches it.
                        if (allChecked) {
                            checkImage.setVisibility(View.VISIBLE);
                            genres.bChecked = true;
                        } else {
                            checkImage.setVisibility(View.INVISIBLE);
                            genres.bChecked = false;
                        }
                        items.set(i, genres);
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            else if("Other_Genre".equals(type))
            {
                // The index comes from the adapter's click callback; the list is not re-validated
                // here, so an out-of-range index would throw.
                int index = bundle.getInt("Curr_Index");
                if(items == null || items.isEmpty()){
                    return;
                }
                VeltabexBaseItem baseItem = items.get(index);
                // Cast assumes every entry at a clicked index is a GenresItem.
                GenresItem genres = (GenresItem) baseItem;
                genres.bChecked = !genres.bChecked;
                items.set(index,genres);
                // Recompute the header state after one toggle, e.g. three genres all checked,
                // uncheck one: isAllChecked returns false, so allChecked becomes false and the
                // header check is hidden.
                if(isAllChecked()){
                    allChecked = true;
                    checkImage.setVisibility(View.VISIBLE);
                }
                else {
                    allChecked = false;
                    checkImage.setVisibility(View.INVISIBLE);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Marks every entry checked without refreshing the adapter; callers refresh afterwards or
     * finish the page. Every entry is cast, so a non-GenresItem would throw.
     */
    private void checkAll() {
        if(items == null||items.isEmpty()){
            return;
        }
        for(int i = 0;i<items.size();i++){
            VeltabexBaseItem baseItem = items.get(i);
            GenresItem item = (GenresItem)baseItem;
            item.bChecked = true;
            items.set(i,item);
        }
    }

    private void loadItems() {
        // A non-empty list is kept, so selections made earlier survive a pause and resume; a
        // source is only read when items is null or empty.
        if(items != null&&items.isEmpty()==false){
            return;
        }
        if(pageType == 1){
            // Assigns the same static list object, so later toggles change that fragment's list
            // directly.
            items = FragVeltabexFavorites.genreList;
        }
        else if(pageType ==2){
            items = FragVeltabexPurchases.selectedItems;
        }
        else {
            items = VeltabexSession.getInstance().getGenres();
        }
        updateCheckState();
    }

    /**
     * Entries that are not GenresItem are skipped; a null or empty list counts as not all checked.
     */
    private boolean isAllChecked() {

        if(null == items || items.isEmpty()){
            return false;
        }
        Iterator<VeltabexBaseItem> it = items.iterator();
        while (it.hasNext()){
            VeltabexBaseItem baseItem = it.next();
            if (baseItem instanceof GenresItem) {
                GenresItem genresItem = (GenresItem) baseItem;
                if (!genresItem.bChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    private void refreshList() {

        // Posting runs the adapter update on the main looper whatever thread the caller is on.
        handler.post(() -> {
             adapter.setItems(items);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Carries check states from the current list into freshly fetched data by matching id, then
     * adopts data as the list. Example: old [rock checked, jazz unchecked], new [jazz, pop] gives
     * jazz unchecked, and pop keeps the bChecked it arrived with. Cost is data size times items
     * size.
     */
    private void mergeItems(List<VeltabexBaseItem> data) {

        if(null == data || data.isEmpty()){
            return;
        }
        if(null != items && !items.isEmpty()){
            for(int i = 0;i< data.size();i++){
                GenresItem item = (GenresItem)data.get(i);
                for(int j = 0;j<items.size();j++){
                    GenresItem oldItem = (GenresItem)items.get(j);
                    // Requires a non-null id on each fetched item.
                    if(item.id.equals(oldItem.id)){
                        item.bChecked = oldItem.bChecked;
                        data.set(i,item);
                        break;
                    }
                }
            }
        }
        items = data;
    }

    private void confirmSelection() {

        MessageItem messageItem;
        if(pageType == 1){
            messageItem = new MessageItem(MessageType.Type_Favorites_Filter_Genres);
            // The list is written back even when empty, and the favorites page receives it through
            // the message.
            FragVeltabexFavorites.genreList = items;
        }
        else if(pageType == 2){
            messageItem = new MessageItem(MessageType.Type_Purchases_Filter_Genres);
            FragVeltabexPurchases.selectedItems = items;
        }
        else {
            messageItem = new MessageItem(MessageType.Type_MainPage_Filter_Genres);
            // On the main page an empty list returns early, so no message is sent and the page
            // stays open.
            if(null == items || items.size() <= 0){
                return;
            }
            int checkedNum = 0;
            for(int i = 0;i<items.size();i++){
                VeltabexBaseItem baseItem = items.get(i);
                GenresItem item = (GenresItem)baseItem;
                if(item.bChecked){
                    checkedNum++;
                }
            }
            // Choosing nothing is treated as choosing everything: 0 of 5 checked leaves all 5
            // checked before saving.
            if(checkedNum <= 0){
                checkAll();
            }
            VeltabexSession.getInstance().saveGenres(items);
        }
        notifyAndFinish(messageItem);
    }

    private void fetchGenres() {

        // Errors are ignored, so the cached list from loadItems stays on screen.
        VeltabexApi.loadGenres(new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> data) {
                if (null != data && !data.isEmpty()) {
                    mergeItems(data);
                }
                // Runs even when no data arrived, so the header state and list still refresh from
                // the current items.
                updateCheckState();
            }

            @Override
            public void onError(Throwable error, int statusCode) {
            }
        });
    }

    private void notifyAndFinish(MessageItem messageItem) {

        // The message is sent 100 ms later, then the activity closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VeltabexObervableInstaller.me().notifyVeltabexStatus(messageItem);
                // The fragment may be detached by the time the delayed task runs.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        },100);
    }

    private void updateCheckState() {
        // With no items, only the flag is reset; checkImage and the adapter are left as they were.
        if(null == items || items.isEmpty()){
            allChecked = false;
        }
        else
        {
            if(isAllChecked()){
                allChecked = true;
                checkImage.setVisibility(View.VISIBLE);
                if(pageType ==2||pageType ==1){
                    checkAll();
                }
            }else
            {
                allChecked = false;
                checkImage.setVisibility(View.INVISIBLE);
            }
            // Reached only for a non-empty list, and it pushes the current items into the adapter.
            refreshList();
        }
    }

    /**
     * 设置该页面的跳转标志
     *
     * 0, 从主页跳转
     * 1, 从"喜爱的音乐"页面跳转
     * 2, 从"已购买"页面跳转
     */
    public void setPageType(int type) {
        pageType = type;
    }

    @Override
    public void bindSlots() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        allGenresLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled before the message is sent, so the handler applies the new state.
                allChecked = !allChecked;
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("Key", "All_Genres");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // Row clicks carry the clicked index through the same handler, so every toggle runs on the
        // main looper.
        adapter.setOnItemClickListener(new VeltabexGenresAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("Key", "Other_Genre");
                bundle.putInt("Curr_Index", index);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void initUtils() {
        // Runs after initView, because it colours views that initView looks up.
        super.initUtils();

        ViewUtils.applyBackground(cview, true);
                confirmButton.setBackgroundColor(AppContext.AppContextHolder.getColor(StringIds.highlightColor));
        allGenresText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.titleColor));
        // If no tinted drawable is returned, checkImage keeps its layout background.
        Drawable drawable = DrawableTextUtils.getTintedDrawable("global_choice_an_w", AppContext.AppContextHolder.getColor(StringIds.highlightColor));
        if (drawable != null) {
            checkImage.setBackground(drawable);
        }
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        listView = (ListView) cview.findViewById(ResourceIds.genresListView);
        confirmButton = (TextView) cview.findViewById(ResourceIds.confirmText);
        headerView = LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.genresHeader, null);
        backLayout = headerView.findViewById(ResourceIds.backLayout);
        allGenresLayout = headerView.findViewById(ResourceIds.allGenresLayout);
        allGenresText = (TextView) headerView.findViewById(ResourceIds.allGenresText);
        checkImage = (ImageView) headerView.findViewById(ResourceIds.allGenresCheck);
        allGenresText.setText(DrawableTextUtils.getDisplayString("veltabex_All_Genres").toUpperCase());

        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);

        confirmButton.setText(DrawableTextUtils.getDisplayString("veltabex_Confirm"));
        adapter = new VeltabexGenresAdapter(getActivity());
        listView.setAdapter(adapter);

        // Passes the inflated root to the base class after every local view is ready.
        initPageView(cview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // cview is reused when the view is recreated, so the views are initialised and the
        // listeners bound only once per fragment instance.
        if (null == cview) {
            cview = inflater.inflate(ResourceIdsMain.fragMainGenres, null);

            initView();      //初始化普通View(显示文本，按钮名称等)
            bindSlots();     //绑定事件监听器
            initUtils();     //设置颜色和背景
        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached list first, then replaces it with fetched data that keeps the current
        // check states.
        loadItems();
        fetchGenres();
    }
}
