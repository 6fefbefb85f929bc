/*
 * Shows a full-width popup with a search field above a list that holds either stored search
 * history for one search type or incoming suggestions. History rows come from SearchHistoryDao.
 * Picking a row or submitting a query saves or refreshes the entry, writes it into the search
 * field, dismisses the popup and passes the item to the ItemSelectListener. A main-thread Handler
 * takes suggestion JSON (what 1) or a reload request (what 2). dismiss always restores the stored
 * history before closing. A TextView footer, tracked by footerShown, deletes the whole history of
 * the type and is attached only while stored rows exist.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.action.SearchHistoryDao;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.SearchHistoryItem;
import com.galsaza.utils.TextValidator;
import com.galsaza.view.custom_view.SearchView;

import app.config2.ThemeColors;
import app.menuslide.SourceListAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;
import app.util.TextStyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryPopup extends PopupWindow implements Observer
{
	/**
	 * Receives the item chosen from the list or typed into the search field, after the popup has
	 * already been dismissed.
	 */
	public interface ItemSelectListener
	{
		public void onItemSelected(SearchHistoryItem info);
	}

	private View contentView = null;
    private ListView listView = null;
    private Button clearButton = null;
    /**
     * Tracks whether clearHistoryFooter is attached to the list, so the footer is not added a
     * second time.
     */
    private boolean footerShown = false;
    private Resources resources = null;

    ItemSelectListener itemListener;
    private String searchType = null;
    private SourceListAdapter adapter = null;
    private SearchView searchView;
    /**
     * Every history read and write is keyed by searchType, so each type keeps a separate history.
     */
    SearchHistoryDao historyDao = new SearchHistoryDao();
    // 1 carries a JSON list of search suggestions, 2 reloads the stored history
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before the views exist or while the popup is hidden are dropped
            // without effect.
            if (listView == null || context == null || !isShowing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Suggestions are shown only for the ttpod_search type; for any other type
                    // this message is ignored.
                    if (!"ttpod_search".equals(getSearchType())) {
                        break;
                    }
                    try {
                        // msg.obj must be a JSON string shaped like {"data": ["a", "b"]}; bad JSON
                        // or a missing key ends in the catch and leaves the list as it was.
                        JSONObject object = new JSONObject((String)msg.obj);
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray == null) {
                            break;
                        }

                        // An empty array still replaces the list with an empty placeholder-mode
                        // adapter (third argument true) and removes the footer.
                        if (jsonArray.length() <= 0) {
                            List<SearchHistoryItem> items = new ArrayList<>();
                            adapter = new SourceListAdapter(context, items, true);
                            listView.setAdapter(adapter);
                            listView.removeFooterView(clearHistoryFooter);
                            footerShown = false;

                        }  else {
                            List<SearchHistoryItem> items = new ArrayList<>();
                            // Each suggestion string becomes an unsaved item stamped with the
                            // current time and this popup's type; the item click handler saves it
                            // only if the user taps it.
                            for (int i = 0; i < jsonArray.length(); i ++) {
                                SearchHistoryItem item = new SearchHistoryItem();
                                item.searchKey = jsonArray.getString(i);
                                item.searchDate = System.currentTimeMillis();
                                item.searchType = getSearchType();
                                items.add(item);
                            }
                            // The suggestion adapter gets no delete listener, and the footer is
                            // removed because these rows are not stored history.
                            adapter = new SourceListAdapter(context, items, true);
                            listView.setAdapter(adapter);
                            listView.removeFooterView(clearHistoryFooter);
                            footerShown = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Builds a fresh non-placeholder adapter from the stored history; a new
                    // adapter needs its own delete listener, so one is attached below.
                    List<SearchHistoryItem> items = historyDao.findByType(getSearchType());
                    if (items != null) {
                        adapter = new SourceListAdapter(context, items, false);
                        listView.setAdapter(adapter);
                        // The footer is removed for an empty list and added only if not already
                        // attached: 3 rows with footerShown false adds it, and 3 rows with
                        // footerShown true leave it alone.
                        if(adapter.getItems().size()==0) {
                            listView.removeFooterView(clearHistoryFooter);
                            footerShown = false;
                        } else if(!footerShown){
                            listView.addFooterView(clearHistoryFooter);
                            footerShown = true;
                        }

                        adapter.setOnSelectListener(new SourceListAdapter.SourceSelectListener() {
                            @Override
                            public void onSelect(int position, List<SearchHistoryItem> data) {
                                // A delete removes the entry from the DAO and from the adapter's
                                // own list, then drops the footer once the last row is gone.
                                SearchHistoryItem item = data.get(position);
                                historyDao.delete(item);
                                data.remove(position);
                                adapter.notifyDataSetChanged();
                                if(adapter.getItems().size()==0) {
                                    listView.removeFooterView(clearHistoryFooter);
                                    footerShown = false;
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Context context;

    public SearchHistoryPopup(Context context, String type)
	{
		super(context);

		setSearchType(type);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchHistoryLayout, null);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(ResourceIdsFourth.popupAnimation);

		// findViews must run first because it creates the adapter, list, search view and footer
		// that bindListeners and styleViews use.
		findViews();
		bindListeners();
		applyStyle();

	}

	private void onItemSelect(SearchHistoryItem item) {
		dismiss();
		if (itemListener != null) {
			itemListener.onItemSelected(item);
		}
	}

	private void setSearchType(String type) {
		searchType = type;
	}

	private void styleViews() {
	    RelativeLayout l = (RelativeLayout) contentView.findViewById(ResourceIds.headerLayout);
        listView.setDivider(new ColorDrawable(ThemeColors.disabledColor));
        listView.setDividerHeight(1);
		l.setBackgroundResource(DrawableIds.popupHeaderBackground);

        Drawable popup_line_png = ZentaliaApplication.appResources.getDrawable(DrawableIds.popupLine);
        // The popup line drawable replaces the content background only when it resolves to a
        // non-null drawable.
        if(popup_line_png != null) {
            contentView.setBackground(popup_line_png);
        }
    }
	
	@Override
    public void dismiss() {
		// Re-reads the stored history of this type on every dismiss, so any suggestions from
		// message 1 are replaced before the popup closes.
		List<SearchHistoryItem> items = historyDao.findByType(getSearchType());
	    // A placeholder-mode adapter holds suggestions, so it is swapped for a new history adapter
	    // with its own delete listener; a history adapter is refilled in place and keeps its
	    // listener.
	    if (adapter.isPlaceholderMode()) {
	        adapter = new SourceListAdapter(context, items, false);
	        listView.setAdapter(adapter);
	        adapter.setOnSelectListener(new SourceListAdapter.SourceSelectListener() {
	            @Override
	            public void onSelect(int position, List<SearchHistoryItem> data) {
	                SearchHistoryItem item = data.get(position);
	                historyDao.delete(item);
	                data.remove(position);
	                adapter.notifyDataSetChanged();
	                if(adapter.getItems().size()==0) {
	                    listView.removeFooterView(clearHistoryFooter);
	                    footerShown = false;
	                }
	            }
	        });
	    } else {
	        adapter.getItems().clear();
	        adapter.getItems().addAll(items);
	        adapter.notifyDataSetChanged();
	    }
	    // The footer then follows the stored count, the same way as in message 2.
	    if(items.size()==0) {
	        listView.removeFooterView(clearHistoryFooter);
	        footerShown = false;
	    } else if(!footerShown){
	        listView.addFooterView(clearHistoryFooter);
	        footerShown = true;
	    }

	    super.dismiss();
	}

    public void bindListeners()
    {
    	// This delete listener serves only the adapter built in findViews; adapters created later
    	// by message 2 or dismiss attach their own copies.
    	adapter.setOnSelectListener(new SourceListAdapter.SourceSelectListener(){
			@Override
			public void onSelect(int position, List<SearchHistoryItem> data) {
				SearchHistoryItem item = data.get(position);
				historyDao.delete(item);
				data.remove(position);
				adapter.notifyDataSetChanged();
	            if(adapter.getItems().size()==0) {
	                listView.removeFooterView(clearHistoryFooter);
	                footerShown = false;
	            }
			}
		});
    	
    	clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The close button hides the keyboard and dismisses without selecting anything.
			    SearchHistoryPopup.this.searchView.hideSoftKeyboard();
				SearchHistoryPopup.this.dismiss();
			}
		});
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Footer taps are recognised by view identity and delete all stored history of
				// this type, along with the rows on screen.
				if(view == clearHistoryFooter) {
					historyDao.deleteByType(getSearchType());
					adapter.getItems().clear();
					adapter.notifyDataSetChanged();
					listView.removeFooterView(clearHistoryFooter);
					footerShown = false;
				} else {
				    SearchHistoryItem info = null;
				    // No header views are added, so position indexes the adapter's items directly.
				    // A suggestion tapped in placeholder mode is saved as a new entry, while an
				    // existing history entry only gets a new date and type.
				    if (adapter.isPlaceholderMode()) {
				        info = adapter.getItems().get(position);
				        historyDao.save(info);
				    } else {
				        info = adapter.getItems().get(position);
				        info.searchDate = System.currentTimeMillis();
	                    info.searchType = getSearchType();
				        historyDao.updateDate(info);
				    }
					// The chosen key goes into the search field before onItemSelect dismisses and
					// notifies the listener.
					searchView.setInputText(info.searchKey);
				    searchView.hideSoftKeyboard();
					onItemSelect(info);
				}
			}
		});
        
        searchView.setSearchListener(new SearchView.OnSearchListener(){
			@Override
			public void onSearch(String key) {
				// A blank or whitespace-only key shows the enter-a-key toast, and a key failing
				// TextValidator shows the too-long toast. Only a valid key is trimmed, saved and
				// selected, e.g. "  jazz " is stored as "jazz".
				if(key!=null && key.trim().length()!=0){
					if(TextValidator.isValidText(key)) {
	                    searchView.hideSoftKeyboard();
	                    SearchHistoryItem info = new SearchHistoryItem();
	                    info.searchKey = key.trim();
	                    info.searchDate = System.currentTimeMillis();
	                    info.searchType = getSearchType();
						historyDao.save(info);
	                    onItemSelect(info);
					} else {
						ToastUtils2.showToast(DrawableTextUtils.getDisplayString("mymusic_The_length_of_name_is_too_long"));
					}
				} else {
					ToastUtils2.showToast(DrawableTextUtils.getDisplayString("search_Please_enter_a_key"));
				}
			}
        });

        searchView.setCancelListener(new SearchView.OnCancelListener(){
			@Override
			public void onCancel() {
                searchView.hideSoftKeyboard();
                SearchHistoryPopup.this.dismiss();
			}
        });
    }
    
    public String getSearchType()
    {
        return searchType;
    }
    
    public void applyStyle()
    {
        styleViews();
    }
    
    public void findViews()
    {
    	resources = ZentaliaApplication.instance.getResources();
        listView = (ListView) contentView.findViewById(ResourceIds.historyList);
        clearButton = (Button) contentView.findViewById(ResourceIds.closeButton);
        searchView = (SearchView) contentView.findViewById(ResourceIds.searchView);
        searchView.setParentContext(SearchHistoryPopup.this);

		clearButton.setBackgroundResource(0);
        clearButton.setBackgroundResource(DrawableIds.closeButtonBackground);
        searchView.setVisibility(View.VISIBLE);

        // The footer is built in code, and its label depends on the search type: xmly_search
        // shares the qingtingfm string, and any unlisted type uses the general search string.
        clearHistoryFooter = new TextView(context);
		
		if ("tunein_search".equals(searchType)) {
	        clearHistoryFooter.setText(DrawableTextUtils.getDisplayString("tunein_Remove_all_history"));
		} else if ("qingting_search".equals(searchType)) {
	        clearHistoryFooter.setText(DrawableTextUtils.getDisplayString("qingtingfm_Remove_all_history"));
		} else if ("xmly_search".equals(searchType)) {
	        clearHistoryFooter.setText(DrawableTextUtils.getDisplayString("qingtingfm_Remove_all_history"));
		} else {
			TextStyleHelper.setTextAndStyle(clearHistoryFooter, DrawableTextUtils.getDisplayString("search_Remove_all_history"),0);
		}
        clearHistoryFooter.setPadding(15, 15, 15, 15);
        clearHistoryFooter.setHeight((int) resources.getDimension(LayoutIds.footerHeight));
        clearHistoryFooter.setGravity(Gravity.CENTER);
        clearHistoryFooter.setTextColor(ThemeColors.textColor);
        clearHistoryFooter.setBackgroundResource(DrawableIds.footerBackground);
        // The size unit is raw pixels because getDimensionPixelSize already returns a pixel value.
        clearHistoryFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(LayoutIds.footerTextSize));

	    // The first list is the stored history for the type, and the footer is attached only when
	    // that history has at least one row.
	    List<SearchHistoryItem> items = historyDao.findByType(getSearchType());
	    adapter = new SourceListAdapter(context, items, false);
	    listView.setAdapter(adapter);
	   	if(items.size()>0) {
	   		listView.addFooterView(clearHistoryFooter);
	   		footerShown = true;
		}
		if(items.size()==0 && footerShown) {
			listView.removeFooterView(clearHistoryFooter);
			footerShown = false;
		}
    }
    
    /**
     * Created in findViews; item clicks are matched against this instance to tell the clear-all
     * row from history rows.
     */
    TextView clearHistoryFooter;

	public void setItemListener(ItemSelectListener listener) {
		itemListener = listener;
	}
	
	public void setSearchHint(String hint) {
		searchView.setEditTextHinterStr(hint);
	}
	
	/**
	 * Shows the popup centred within the anchor view's window, opens the soft keyboard and empties
	 * the search field.
	 */
	public void showAt(View view) {
	    showAtLocation(view, Gravity.CENTER, 0, 0);
        searchView.showSoftKeyboard();
        searchView.setInputText("");
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
}
