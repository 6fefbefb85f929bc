/*
 * Runs TuneIn keyword searches with a saved search history. The history is a list of strings
 * stored as JSON in the TuneIn SharedPreferences under one key. It is shown while the input is
 * empty and rewritten after every change. A query typed with the IME search action, or picked from
 * the history, is trimmed and moved to the front of the history. The keyboard is then hidden, and
 * the search runs 200 ms later. Results fill a header-wrapped list whose header slot holds either
 * the search tips or the no-result message. A newTuneIn type-6 broadcast re-runs the current
 * query.
 */
package com.zentalia.lpmstuneinui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuAdapter;
import app.adapter.TuneInAdapter;
import app.callbacks2.MusicListCallback;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;
import app.ui.nav.FragmentNavigator;
import app.viewfactory.FragmentViewFactory;

import res.FragmentLayoutIds;
import res.StringIds;
import res.ViewIds;

import com.google.gson.reflect.TypeToken;
import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstuneinui.view.TuneInNoMessageView;
import com.zentalia.lpmstuneinui.view.TuneInSearchTipsView;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import wrapper.HeaderWrapperAdapter;

import core.AppContext;

public class FragTuneInSearch extends FragTuneInBase implements LPDeviceMediaInfoObservable {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private EditText searchInput;
    private LPRecyclerView resultList;
    private RecyclerView historyList;
    private ImageView clearButton;
    private ImageView backButton;
    private TuneInAdapter dataProvider;
    private HeaderWrapperAdapter adapter;
    private TuneInNoMessageView noMessageView;
    private TuneInSearchTipsView tipsView;
    private TextView noMessageText;
    private TextView hintText;
    /**
     * Refilled in place by loadData instead of being replaced, so this one instance stays the one
     * handed to historyAdapter in findViews.
     */
    private ArrayList<String> historyItems;
    private MenuAdapter historyAdapter;
    /**
     * Trimmed text of the last submitted or picked search. It is null or empty until one is made.
     */
    private String query;

    /**
     * The list exists before findViews runs, so it can be passed to the history adapter while
     * still empty.
     */
    public FragTuneInSearch() {
        this.historyItems = new ArrayList<>();
    }

    /**
     * Removing the first equal entry before inserting keeps repeats from piling up. Example:
     * ["rock","jazz","news"] with "jazz" becomes ["jazz","rock","news"].
     */
    private void addToHistory(String keyword) {
        this.historyItems.remove(keyword);
        this.historyItems.add(0, keyword);
        saveHistory();
    }

    /**
     * Hides the list and also saves the now empty history.
     */
    private void clearHistory() {
        this.historyItems.clear();
        historyList.setVisibility(View.GONE);
        saveHistory();
    }

    /**
     * The stored JSON is parsed back into a string list. loadData treats a null result the same as
     * an empty history.
     */
    private ArrayList<String> loadHistory() {
        return JsonUtils.fromJsonWithType(PrefsUtils.getString(TuneInManager.getInstance().getSharedPreferences(), "TuneIn_local_search_history"), new TypeToken<ArrayList<String>>() {
        });
    }

    /**
     * Because both header views are hidden and the header is removed, showView can then add a
     * single header cleanly.
     */
    private void hideResultViews() {
        noMessageView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        adapter.removeHeader();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSearchResults(final List<LPPlayMusicList> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMixedView = false;
                hideLoading();
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    TuneInHeader tuneInHeader = (TuneInHeader) list.get(0).getHeader();
                    if (tuneInHeader != null) {
                        isMixedView = tuneInHeader.isMixedView();
                    }
                }
                dataProvider.setData(list, isMixedView);
                adapter.notifyDataSetChanged();
                if (dataProvider.getItemCount() == 0) {
                    showNoResult();
                }
            }
        });
    }

    private void performSearch() {
        // A null, empty or whitespace-only query (setQuery trims it to "") starts nothing, so no
        // loading indicator is left showing.
        if (!TextUtils.isEmpty(query)) {
            showLoading();
            TuneInManager.getInstance().search(query, new MusicListCallback() {
                @Override
                public void onResult(List<LPPlayMusicList> list) {
                    showSearchResults(list);
                }

                @Override
                public void onError(Exception exc) {
                    exc.printStackTrace();
                    showSearchResults(null);
                }
            });
        }
    }

    private void removeHistoryItem(int i) {
        // i is a primitive int, so this removes by position, not by value. Once the last entry is
        // gone, the list is hidden.
        this.historyItems.remove(i);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        saveHistory();
        if (this.historyItems.isEmpty()) {
            historyList.setVisibility(View.GONE);
        }
    }

    private void saveHistory() {
        PrefsUtils.putObject(TuneInManager.getInstance().getSharedPreferences(), "TuneIn_local_search_history", this.historyItems);
    }

    private void setQuery(String string) {
        // Example: "  jazz " becomes "jazz" and is added to history. "   " becomes "", which is
        // neither stored nor searched.
        if (!TextUtils.isEmpty(string)) {
            string = string.trim();
        }
        this.query = string;
        if (!TextUtils.isEmpty(this.query)) {
            addToHistory(this.query);
        }
    }

    private void showNoResult() {
        // The message is the localized prefix followed by the query in double quotes, e.g. prefix
        // + "\"jazz\"".
        showView(noMessageView);
        StringBuilder sb = new StringBuilder();
        sb.append(AppContext.getString(StringIds.noResultPrefix));
        sb.append("\"");
        sb.append(query);
        sb.append("\"");
        String sb2 = sb.toString();
        noMessageText.setText(sb2);
    }

    private void showView(View view) {
        // Clears whichever header was shown before, so tips and no-result never appear together.
        hideResultViews();
        view.setVisibility(View.VISIBLE);
        adapter.addHeader(view);
    }

    private void scheduleSearch() {
        // The keyboard is hidden at once. The list reset and the search are posted 200 ms later on
        // the main looper, and pull refresh is switched on only from then on.
        hideKeyboard();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultList.requestLayout();
                hideResultViews();
                resultList.setPullRefreshEnabled(true);
                historyList.setVisibility(View.GONE);
                performSearch();
            }
        }, 200L);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void loadData() {
        // The history is read fresh from preferences each time, so it matches what was saved. This
        // also runs when the input becomes empty.
        ArrayList<String> loadHistory = loadHistory();
        historyItems.clear();
        if (loadHistory == null || loadHistory.isEmpty()) {
            historyList.setVisibility(View.GONE);
            return;
        }
        historyList.setVisibility(View.VISIBLE);
        historyItems.addAll(loadHistory);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 3 is the IME search action
                if (i != 3) {
                    return false;
                }
                // The raw text goes through setQuery, so it is trimmed and saved to history before
                // the delayed search.
                setQuery(searchInput.getText().toString());
                scheduleSearch();
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Emptying the input, including through the clear button below, hides the clear
                // button and brings the saved history back.
                if (TextUtils.isEmpty(charSequence)) {
                    clearButton.setVisibility(View.GONE);
                    loadData();
                    return;
                }
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                FragmentNavigator.popBackStack(FragTuneInSearch.this);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty text reaches onTextChanged, which reloads the history.
                searchInput.setText("");
            }
        });
        historyAdapter.setListener(new MenuAdapter.Listener() {
            @Override
            public void onItemSelected(String str) {
                // The picked entry moves to the front of the history and is written into the
                // input, making the clear button visible, then searched.
                setQuery(str);
                searchInput.setText(query);
                scheduleSearch();
            }

            @Override
            public void onItemClick(int i) {
                // Deletes only the entry at this position.
                removeHistoryItem(i);
            }

            @Override
            public void onMoreClick() {
                // Deletes the whole history.
                clearHistory();
            }
        });
    }

    @Override
    protected void findViews() {
        // The tips and no-result views are built in code rather than taken from the layout. The
        // tips view is shown first as the list header.
        historyList = (RecyclerView) rootView.findViewById(ViewIds.historyList);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new MenuAdapter(getContext().getApplicationContext());
        historyAdapter.setItems(historyItems);
        historyList.setAdapter(historyAdapter);
        noMessageView = new TuneInNoMessageView(getActivity());
        tipsView = new TuneInSearchTipsView(getActivity());
        ((TextView) tipsView.findViewById(ViewIds.tipsText)).setText(AppContext.getString(StringIds.searchTips));
        noMessageText = noMessageView.findViewById(ViewIds.noMessageText);
        backButton = rootView.findViewById(ViewIds.backButton);
        hintText = rootView.findViewById(ViewIds.titleText);
        clearButton = rootView.findViewById(ViewIds.clearButton);
        searchInput = rootView.findViewById(ViewIds.searchInput);
        searchInput.setHint(AppContext.getString(StringIds.searchHint));
        resultList = rootView.findViewById(ViewIds.searchResultList);
        dataProvider = new TuneInAdapter(new FragmentViewFactory(this));
        adapter = new HeaderWrapperAdapter(dataProvider);
        resultList.setLayoutManager(new LinearLayoutManager(AppContext.context));
        resultList.setAdapter(adapter);
        showView(tipsView);
        hintText.setVisibility(View.VISIBLE);
        // Both load-more and pull refresh start off, and only scheduleSearch turns pull refresh
        // on.
        resultList.setLoadMoreEnabled(false);
        resultList.setPullRefreshEnabled(false);
        hintText.setText(AppContext.getString(StringIds.searchHint));
    }

    public void hideKeyboard() {
        // Focus is cleared first, then the soft keyboard for the input's window is dismissed.
        searchInput.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return FragmentLayoutIds.fragTuneInSearch;
    }

    @Override
    public void onNotification(LPMSNotification notification) {
        if (notification == null) {
            return;
        }
        // This is the broadcast FragTuneInWeb sends after refreshing the newTuneIn source. The
        // last query is searched again on the main thread, and nothing happens while no query is
        // set.
        if ("newTuneIn".equals(notification.getSource()) && notification.getType() == 6) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    performSearch();
                }
            });
        }
    }

    @Override
    public void updateMediaInfo(LPNotification notification) {
        // Same rule as the index page: a queue change counts only for the newTuneIn source
        // (ignoring case), while source or metadata changes always rebind the results.
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            if ("newTuneIn".equalsIgnoreCase(AppContext.currentSource)) {
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
