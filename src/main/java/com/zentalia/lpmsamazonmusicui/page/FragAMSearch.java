/*
 * Runs the music search screen: a text field, a list of past queries, and a result list. Every
 * edit stores the trimmed text in keyword. Pressing the keyboard's search action saves the query
 * to the history store and then searches; tapping a history entry fills the field and searches the
 * same way. performSearch clears old results and passes keyword to the manager's search with
 * searchCallback, which ends in showResults or an error message on the main thread. loadData and
 * setListeners use the views, adapters and store that findViews creates, so findViews has to run
 * before them.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belreno.BrandConstants;
import app.factory.ViewHolderFactory;
import app.ui.nav.FragmentNavigator;
import amazon.music.BelreNoManager;
import core.AppContext;
import app.music.SearchHistoryDao;
import adapter.HistoryAdapter;
import adapter.DetailAdapter;
import wrapper.HeaderWrapperAdapter;
import listener.MusicListCallback;
import res.StringIds;
import res.ViewIds;
import res.LayoutIds;

import com.zentalia.belreno_library.bean.PrimeMusicSearchHistoryItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.utils.UiUtils;

import java.util.List;

public class FragAMSearch extends FragAMBase {
   private RecyclerView historyList;
   private LPRecyclerView resultList;
   private EditText searchInput;
   private ImageView backButton;
   private TextView titleView;
   private RelativeLayout emptyView;
   private TextView emptyText;
   private SearchHistoryDao historyStore;
   private HistoryAdapter historyAdapter;
   private DetailAdapter searchAdapter;
   private HeaderWrapperAdapter resultAdapter;
   private String keyword;
   /**
    * Receives the search outcome. Failure and message outcomes both call showResults with null.
    * That keeps the adapter's current contents, which performSearch has already cleared, so the
    * empty view shows the no-results text.
    */
   MusicListCallback searchCallback = new MusicListCallback() {
      @Override
      public void onFailure(Exception e) {
         FragAMSearch.this.showResults((LPPlayMusicList)null);
      }

      @Override
      public void onResult(final LPPlayMusicList list) {
         FragAMSearch.this.showResults(list);
      }

      @Override
      public void onMessage(String s) {
         FragAMSearch.this.showResults((LPPlayMusicList)null);
      }

      @Override
      public void onErrorCode(final int errorCode) {
         (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
               // Ends the result list's refresh state, passing the current item count, before the
               // loading indicator is hidden.
               FragAMSearch.this.resultList.refreshComplete(FragAMSearch.this.searchAdapter.getItemCount());
               FragAMSearch.this.hideLoading();
               // A 401 code shows the unauthorized text; any other code shows the generic
               // load-failure text.
               int txtResId = errorCode == 401 ? StringIds.errorUnauthorized : StringIds.errorLoadFailed;
               FragAMSearch.this.emptyText.setText(AppContext.getString(txtResId));
               FragAMSearch.this.emptyView.setVisibility(View.VISIBLE);
            }
         });
      }
   };

   /**
    * Runs its body on the main thread. A null list leaves the adapter unchanged; a non-null list
    * replaces its contents and refreshes the wrapping adapter.
    */
   private void showResults(final LPPlayMusicList list) {
      UiUtils.runOnMainThread(new Runnable() {
         @Override
         public void run() {
            FragAMSearch.this.resultList.refreshComplete(FragAMSearch.this.searchAdapter.getItemCount());
            FragAMSearch.this.hideLoading();
            if (list != null) {
               FragAMSearch.this.searchAdapter.setMusicList(list, "list");
               FragAMSearch.this.resultAdapter.notifyDataSetChanged();
            }

            // The count is checked after any update. A null outcome right after performSearch, or
            // a list with zero items, shows the no-results text; otherwise the empty view is
            // hidden.
            if (FragAMSearch.this.searchAdapter.getItemCount() == 0) {
               FragAMSearch.this.emptyText.setText(AppContext.getString(StringIds.noResults));
               FragAMSearch.this.emptyView.setVisibility(View.VISIBLE);
            } else {
               FragAMSearch.this.emptyView.setVisibility(View.GONE);
            }

         }
      });
   }

   /**
    * Trims only non-empty input; null or "" is stored as given. For example "  jazz " becomes
    * "jazz", and "   " becomes "", which performSearch then ignores.
    */
   private void setKeyword(String s) {
      if (!TextUtils.isEmpty(s)) {
         s = s.trim();
      }

      this.keyword = s;
   }

   @SuppressLint({"NotifyDataSetChanged"})
   private void performSearch() {
      if (!TextUtils.isEmpty(this.keyword)) {
         this.historyList.setVisibility(View.GONE);
         this.resultList.requestLayout();
         this.showLoading();
         this.searchAdapter.setMusicList((LPPlayMusicList)null, "list");
         this.resultAdapter.notifyDataSetChanged();
         this.emptyView.setVisibility(View.GONE);
         BelreNoManager.getInstance().search(this.keyword, this.searchCallback);
      }
   }

   @Override
   protected void loadData() {
      // Only history entries whose type is the app name are loaded, the same type used when saving
      // and clearing. The list is expected to be non-null.
      List<PrimeMusicSearchHistoryItem> histories = this.historyStore.findByType(BrandConstants.appName);
      if (histories.isEmpty()) {
         this.historyList.setVisibility(View.GONE);
      } else {
         this.historyList.setVisibility(View.VISIBLE);
         this.historyAdapter.setItems(histories);
         this.historyAdapter.notifyDataSetChanged();
      }
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   protected void setListeners() {
      this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the search action is handled; returning true consumes it and false leaves other
            // actions to the default handling. An empty query is consumed without saving or
            // searching.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
               // Store the query in the history before searching
               PrimeMusicSearchHistoryItem item = new PrimeMusicSearchHistoryItem();
               item.searchDate = System.currentTimeMillis();
               // The history entry takes the field's text, while performSearch reads keyword; the
               // text watcher keeps the two in step.
               item.searchKey = FragAMSearch.this.searchInput.getText().toString().trim();
               item.searchType = BrandConstants.appName;
               if (TextUtils.isEmpty(item.searchKey)) {
                  return true;
               } else {
                  // A query the store already holds only gets its date refreshed instead of being
                  // saved a second time.
                  if (FragAMSearch.this.historyStore.exists(item)) {
                     FragAMSearch.this.historyStore.updateDate(item);
                  } else {
                     FragAMSearch.this.historyStore.save(item);
                  }

                  UiUtils.hideKeyboard(FragAMSearch.this.getActivity());
                  FragAMSearch.this.performSearch();
                  return true;
               }
            } else {
               return false;
            }
         }
      });
      this.searchInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
         }

         @Override
         public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
            // Runs after every edit, including setText from a history tap, so keyword always
            // reflects the field.
            FragAMSearch.this.setKeyword(editable.toString());
         }
      });
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            UiUtils.hideKeyboard(FragAMSearch.this.getActivity());
            FragmentNavigator.popBackStack(FragAMSearch.this);
         }
      });
      // Touching the history list drops focus and hides the keyboard. Returning false lets
      // scrolling and item clicks carry on.
      this.historyList.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent) {
            if (FragAMSearch.this.searchInput != null) {
               FragAMSearch.this.searchInput.clearFocus();
               // "input_method" is the platform's input method service name.
               InputMethodManager inputManager = (InputMethodManager)FragAMSearch.this.searchInput.getContext().getSystemService("input_method");
               if (inputManager != null) {
                  inputManager.hideSoftInputFromWindow(FragAMSearch.this.searchInput.getWindowToken(), 0);
               }
            }

            return false;
         }
      });
      this.historyAdapter.setListener(new HistoryAdapter.HistoryListener() {
         @Override
         public void onItemClick(String s) {
            // keyword is set directly and setText then sets it again through the watcher, so
            // performSearch sees the tapped entry's text.
            FragAMSearch.this.setKeyword(s);
            FragAMSearch.this.searchInput.setText(s);
            UiUtils.hideKeyboard(FragAMSearch.this.getActivity());
            FragAMSearch.this.performSearch();
         }

         @Override
         public void onClearAll() {
            // Deletes every entry of this type and hides the list without reloading.
            FragAMSearch.this.historyStore.deleteByType(BrandConstants.appName);
            FragAMSearch.this.historyList.setVisibility(View.GONE);
         }

         @Override
         public void onItemRemove(PrimeMusicSearchHistoryItem item) {
            FragAMSearch.this.historyStore.delete(item);
            // Reloads after a removal, so the list hides once the last entry is gone.
            FragAMSearch.this.loadData();
         }
      });
   }

   @Override
   protected void findViews() {
      this.historyStore = new SearchHistoryDao();
      this.historyList = (RecyclerView)this.rootView.findViewById(ViewIds.historyList);
      this.historyList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.searchInput = (EditText)this.rootView.findViewById(ViewIds.searchInput);
      this.searchInput.setHint(AppContext.getString(StringIds.searchHint));
      this.backButton = (ImageView)this.rootView.findViewById(ViewIds.backButton);
      this.titleView = (TextView)this.rootView.findViewById(ViewIds.titleText);
      if (this.titleView != null) {
         this.titleView.setText(AppContext.getString(StringIds.searchTitle));
      }

      View headerButton = this.rootView.findViewById(ViewIds.headerButton);
      View headerExtraButton = this.rootView.findViewById(ViewIds.headerExtraButton);
      if (headerButton != null) {
         headerButton.setVisibility(View.GONE);
      }

      if (headerExtraButton != null) {
         headerExtraButton.setVisibility(View.GONE);
      }

      this.emptyView = (RelativeLayout)this.rootView.findViewById(ViewIds.emptyView);
      this.emptyText = (TextView)this.rootView.findViewById(ViewIds.emptyText);
      this.historyAdapter = new HistoryAdapter(this.getActivity());
      this.historyList.setAdapter(this.historyAdapter);
      this.resultList = (LPRecyclerView)this.rootView.findViewById(ViewIds.resultList);
      this.searchAdapter = new DetailAdapter(new ViewHolderFactory(this));
      // Results are shown through a header wrapper around the detail adapter, which is why
      // refreshes call notifyDataSetChanged on the wrapper.
      this.resultAdapter = new HeaderWrapperAdapter(this.searchAdapter);
      this.resultList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.resultList.setAdapter(this.resultAdapter);
      // Load-more is switched off, so each search shows only what one request returns.
      this.resultList.setLoadMoreEnabled(false);
   }

   @Override
   protected int getLayoutId() {
      return LayoutIds.fragSearch;
   }
}
