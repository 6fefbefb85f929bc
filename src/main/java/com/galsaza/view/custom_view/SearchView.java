/*
 * Builds a search bar from an inflated layout: a text field, a clear icon shown only while text is
 * present, and a search button and cancel label that setCancelVisible swaps. A search goes to
 * searchListener from the button, from executeSearch or from the Enter key, each time with the
 * untrimmed field text. When setParentContext has supplied a SearchHistoryPopup, every text change
 * also signals that popup's handler: trimmed text starts a suggestion request, empty text sends
 * message 2. Cancel taps go to cancelListener; either listener may be null and is then skipped.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsaza.utils.SuggestionRequester;
import com.galsaza.utils.ViewGroupUtils;
import com.galsaza.view.dlg.SearchHistoryPopup;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.util.DrawableTextUtils;
import uires.UiIds;
import uires.UiLayouts;

/**
 * Description: 搜索控件
 * 
 */
public class SearchView extends LinearLayout {
	/**
	 * Search box with a clear icon and cancel/search buttons. Inside a SearchHistoryPopup, typing
	 * drives that window's handler for suggestions.
	 */
	OnSearchListener searchListener;
	EditText vinputer;
	ImageView vdel;
	TextView vCancel = null;
	ImageView vsearch;
	/**
	 * Only a SearchHistoryPopup instance here makes typing talk to a handler; any other window, or
	 * null, is ignored by the text watcher.
	 */
	private PopupWindow parentContext = null;
	View cview;
	String mEditHint = "";
	Context context;
	OnCancelListener cancelListener = null;
	String search_hint;

	/**
	 * Description: 搜索监听接口
	 * 
	 */
	public interface OnSearchListener {
		public void onSearch(String text);
	}

	public interface OnCancelListener {
		public void onCancel();
	}

	public SearchView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		SetUpView(context);
	}

	public SearchView(Context context) {
		super(context);
		SetUpView(context);

	}

	void SetUpView(Context context) {
		cview = LayoutInflater.from(context).inflate(UiLayouts.searchView, null);
		this.addView(cview);
		ViewGroupUtils.clearChildren((ViewGroup) cview);
		vinputer = (EditText) cview.findViewById(UiIds.searchInput);
		vdel = (ImageView) cview.findViewById(UiIds.searchDelete);
		vCancel = (TextView) cview.findViewById(UiIds.searchCancel);
		vsearch = (ImageView) cview.findViewById(UiIds.searchButton);

		// Plain text with the keyboard's word suggestions turned off.
		vinputer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		vCancel.setText(DrawableTextUtils.getDisplayString("content_Cancel"));
		// Both start GONE and take no space; delete returns once there is text, cancel only
		// through setCancelVisible.
		vdel.setVisibility(View.GONE);
		vCancel.setVisibility(View.GONE);
		requestFocus();
		bindSlots();
	}

	void bindSlots() {

		vsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.onSearch(vinputer.getText().toString());
				}
			}
		});

		vdel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vinputer.setText("");
				vdel.setVisibility(View.GONE);
			}
		});

		vCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});

		vinputer.addTextChangedListener(new TextWatcher() {
			CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				lastText = s;
				// The clear icon follows the raw length while the query below is trimmed, so a
				// field holding only "  " shows the icon yet sends message 2.
				if (s != null && s.length() > 0) {
					vdel.setVisibility(View.VISIBLE);
				} else {
					vdel.setVisibility(View.GONE);
				}

				String queryStr = s.toString().trim();
				if (queryStr.length() > 0) {
					if (parentContext != null
							&& parentContext instanceof SearchHistoryPopup) {
						Handler handler = ((SearchHistoryPopup) parentContext).handler;
						// Any message 1 still queued is dropped before a new request goes out with
						// the trimmed text under key q.
						handler.removeMessages(1);
						ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
						reqParams.add(new BasicNameValuePair("q", queryStr));
						SuggestionRequester.postSuggestionRequest(handler,
								reqParams);
					}
				}
				
				if(queryStr.length() == 0){
					if (parentContext != null
							&& parentContext instanceof SearchHistoryPopup) {
						Handler handler = ((SearchHistoryPopup) parentContext).handler;
						// Removing before sending leaves a single message 2 queued however often
						// the field is emptied.
						handler.removeMessages(2);
						handler.sendEmptyMessage(2);
					}
				}
				
			}
		});

		vinputer.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN counts, so one Enter press searches once instead of also on key
				// up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					hideSoftKeyboard();
					if (searchListener != null) {
						searchListener.onSearch(vinputer.getText().toString());
					}
				}
				// Returning false leaves the event unconsumed, so the EditText's own Enter
				// handling still runs.
				return false;
			}
		});
	}

	public void executeSearch() {
		// Goes through the button's click listener, so the same null check and untrimmed text
		// apply.
		vsearch.performClick();
	}

	/*************************
	 * 获取输入框EditText的object
	 ********************************/
	public EditText getEditText() {
		return vinputer;
	}

	public String getInputText() {
		return vinputer.getText().toString();
	}

	public PopupWindow getParentContext() {
		return parentContext;
	}

	/**
	 * Description: 隐藏输入法
	 * 
	 * @Title: hideSoftKeyboard
	 */
	public void hideSoftKeyboard() {
		// Focus is cleared from both the inflated root and the field before
		// hideSoftInputFromWindow, which uses the field's window token.
		cview.clearFocus();
		vinputer.clearFocus();
		InputMethodManager imm = (InputMethodManager) vinputer.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vinputer.getWindowToken(), 0);
	}

	public void setCancelListener(OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setCancelVisible(boolean visble) {
		if (visble) {
			vCancel.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike the GONE used at setup, keeps the hidden view's space so the
			// layout does not shift when the two swap.
			vsearch.setVisibility(View.INVISIBLE);
		} else {
			vCancel.setVisibility(View.INVISIBLE);
			vsearch.setVisibility(View.VISIBLE);
		}
	}

	public void setEditTextHinterStr(String hint) {
		mEditHint = hint;
		if (vinputer != null) {
			vinputer.setHint(hint);
		}
	}

	public void setInputText(String query) {
		if (vinputer == null) {
			return;
		}
		// setText fires the TextWatcher, so a non-empty query also sends a suggestion request when
		// the parent is a SearchHistoryPopup; the cursor then moves to the end.
		vinputer.setText(query);
		vinputer.requestFocus();
		vinputer.setSelection(vinputer.getText().toString().length());
	}

	public void setLastSearchText(String query) {
		if (vinputer != null) {
			vinputer.setText(query);
			// query must be non-null, since its length places the cursor at the end of the text.
			vinputer.setSelection(query.length());
		}
	}

	public void setParentContext(PopupWindow parentContext) {
		this.parentContext = parentContext;
	}

	public void setSearchListener(OnSearchListener searchListener) {
		this.searchListener = searchListener;
	}

	public void setSearchPlaceHolder(String sHolder) {
		// A null holder leaves the current hint untouched, unlike setEditTextHinterStr, which
		// passes its value straight through.
		if (sHolder != null) {
			vinputer.setHint(sHolder);
		}
	}

	/**
	 * Description: 显示输入法
	 * 
	 * @Title: showSoftKeyboard
	 */
	public void showSoftKeyboard() {
		vinputer.requestFocus();
		InputMethodManager imm = (InputMethodManager) vinputer.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than only showing it, and it runs only
		// while isActive() reports true.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
