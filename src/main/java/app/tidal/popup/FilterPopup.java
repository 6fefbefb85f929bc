/*
 * Builds a full-screen bottom popup listing playlist filter choices and sort choices, marks the
 * currently stored choice in each group, and on a tap writes the chosen integer to TidalSettings.
 * The constructor inflates the layout, then runs bindViews, bindClickListeners and
 * updateFilterIcons in that order, because the latter two use the view fields bindViews fills, and
 * then shows itself at once. The playlist filter always uses the fixed key
 * tidal_my_music_playlist_filter, while the sort choice uses the key passed in. onClick stores the
 * value, dispatches a type 6 Tidal notification and dismisses through the main looper.
 */
package app.tidal.popup;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import api.TidalSettings;
import res.DialogIds;
import res.DimenIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.zentalia.lpmstidalui.utils.PageVisibility;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

/**
 * Sort/filter popup for My Music list headers.
 * <p>
 * Shows the playlist filter options and the sort options; the chosen value is stored and
 * observers are notified.
 */
public class FilterPopup extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private View headerView;
	private TextView recentOption;
	private TextView nameOption;
	private TextView dateOption;
	private TextView artistOption;
	private TextView albumOption;
	private TextView titleOption;
	private TextView durationOption;
	private TextView sizeOption;
	private TextView typeOption;
	private TextView cancelOption;
	/**
	 * Settings key for the sort choice; read by updateFilterIcons and written by onClick for every
	 * sort option.
	 */
	private String filterKey;
	/**
	 * Bound to the main looper so that dismissal is posted there rather than run inside the click.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Creating the instance is enough to display it; the popup attaches at the bottom of the
	 * fragment's root view, so fragment.getView() must be non-null here.
	 */
	public FilterPopup(Fragment fragment, String filterKey, PageVisibility visibility) {
		super(AppContext.context);
		this.filterKey = filterKey;

		contentView = LayoutInflater.from(AppContext.context).inflate(LayoutIds.filterPopup, null);

		// Bottom padding equal to the navigation bar height keeps the last options above the bar,
		// since the window fills the screen with clipping disabled.
		if (UiUtils.hasNavigationBar(fragment.getActivity())) {
			contentView.setPadding(0, 0, 0, AppContext.resources.getDimensionPixelSize(DimenIds.navigationBarHeight));
		}

		setContentView(contentView);
		// The window covers the whole screen and is focusable, and outside touches are not
		// handled, so it closes through an option or the back key.
		setBackgroundDrawable(null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setClippingEnabled(false);
		setOutsideTouchable(false);
		setFocusable(true);
		setAnimationStyle(DialogIds.popupAnimation);

		// Order matters: the listener and icon steps dereference the fields that bindViews
		// assigns.
		bindViews(visibility);
		bindClickListeners();
		updateFilterIcons();
		showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
	}

	private void bindClickListeners() {
		recentOption.setOnClickListener(this);
		nameOption.setOnClickListener(this);
		dateOption.setOnClickListener(this);
		artistOption.setOnClickListener(this);
		albumOption.setOnClickListener(this);
		titleOption.setOnClickListener(this);
		durationOption.setOnClickListener(this);
		sizeOption.setOnClickListener(this);
		typeOption.setOnClickListener(this);
		cancelOption.setOnClickListener(this);
	}

	/**
	 * Check mark drawn at the right end of the selected option.
	 */
	private Drawable getArrowIcon() {
		return androidx.core.content.ContextCompat.getDrawable(AppContext.context, DrawableIds.checkMark);
	}

	private Drawable getFilterIcon(int iconRes) {
		return androidx.core.content.ContextCompat.getDrawable(AppContext.context, iconRes);
	}

	/**
	 * Marks one option per group with a left icon plus a right check mark; all other options keep
	 * whatever the layout gives them. The playlist group is only marked when its header is
	 * visible.
	 */
	private void updateFilterIcons() {
		if (headerView.getVisibility() == View.VISIBLE) {
			// Mapping 0 to recent, 1 to name and anything else to date mirrors the values onClick
			// stores; for example, tapping dateOption stores 2, and the next popup checks
			// dateOption.
			int headerFilter = TidalSettings.getIntSetting("tidal_my_music_playlist_filter");
			if (headerFilter == 0) {
				recentOption.setCompoundDrawablesWithIntrinsicBounds(
						getFilterIcon(DrawableIds.recentIcon), null, getArrowIcon(), null);
			} else if (headerFilter == 1) {
				nameOption.setCompoundDrawablesWithIntrinsicBounds(
						getFilterIcon(DrawableIds.nameIcon), null, getArrowIcon(), null);
			} else {
				dateOption.setCompoundDrawablesWithIntrinsicBounds(
						getFilterIcon(DrawableIds.dateIcon), null, getArrowIcon(), null);
			}
		}

		// Sort values 1 to 5 each pick one option; any other value, including the 0 that
		// albumOption stores, falls to the final branch. Example: durationOption stores 3, which
		// the next popup reads back here to check durationOption.
		int filterValue = TidalSettings.getIntSetting(filterKey);
		if (filterValue == 2) {
			artistOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.nameIcon), null, getArrowIcon(), null);
		} else if (filterValue == 1) {
			titleOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.titleIcon), null, getArrowIcon(), null);
		} else if (filterValue == 3) {
			durationOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.durationIcon), null, getArrowIcon(), null);
		} else if (filterValue == 4) {
			sizeOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.sizeIcon), null, getArrowIcon(), null);
		} else if (filterValue == 5) {
			typeOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.typeIcon), null, getArrowIcon(), null);
		} else {
			albumOption.setCompoundDrawablesWithIntrinsicBounds(
					getFilterIcon(DrawableIds.typeIcon), null, getArrowIcon(), null);
		}
	}

	/**
	 * Looks up every view from the inflated layout, sets its label text, and applies per-option
	 * visibility from the PageVisibility argument so callers can hide sort options they don't
	 * support.
	 */
	private void bindViews(PageVisibility visibility) {
		headerView = contentView.findViewById(ViewIds.filterHeader);
		TextView headerTitle = contentView.findViewById(ViewIds.filterHeaderTitle);
		headerTitle.setText(AppContext.getString(StringIds.filterTitle));

		recentOption = contentView.findViewById(ViewIds.recentOption);
		nameOption = contentView.findViewById(ViewIds.nameOption);
		dateOption = contentView.findViewById(ViewIds.dateOption);
		TextView headerFilterTitle = contentView.findViewById(ViewIds.sortHeaderTitle);
		headerFilterTitle.setText(AppContext.getString(StringIds.sortTitle));

		artistOption = contentView.findViewById(ViewIds.artistOption);
		albumOption = contentView.findViewById(ViewIds.albumOption);
		titleOption = contentView.findViewById(ViewIds.titleOption);
		durationOption = contentView.findViewById(ViewIds.durationOption);
		sizeOption = contentView.findViewById(ViewIds.sizeOption);
		typeOption = contentView.findViewById(ViewIds.typeOption);
		cancelOption = contentView.findViewById(ViewIds.cancelOption);

		recentOption.setText(AppContext.getString(StringIds.filterRecent));
		nameOption.setText(AppContext.getString(StringIds.userPlaylist));
		dateOption.setText(AppContext.getString(StringIds.tidalPlaylist));
		artistOption.setText(AppContext.getString(StringIds.sortByArtist));
		albumOption.setText(AppContext.getString(StringIds.sortByAlbum));
		titleOption.setText(AppContext.getString(StringIds.sortByTitle));
		durationOption.setText(AppContext.getString(StringIds.sortByDuration));
		sizeOption.setText(AppContext.getString(StringIds.sortBySize));
		typeOption.setText(AppContext.getString(StringIds.sortByType));
		cancelOption.setText(AppContext.getString(StringIds.cancel));

		// Each option's visibility is copied from a different PageVisibility field, one field per
		// view.
		headerView.setVisibility(visibility.topBarVisibility);
		artistOption.setVisibility(visibility.bottomBarVisibility);
		albumOption.setVisibility(visibility.loadingVisibility);
		titleOption.setVisibility(visibility.contentVisibility);
		durationOption.setVisibility(visibility.emptyVisibility);
		sizeOption.setVisibility(visibility.errorVisibility);
		typeOption.setVisibility(visibility.progressVisibility);
	}

	/**
	 * Static entry point; the constructor shows the popup, so the new instance is not kept.
	 */
	public static void show(Fragment fragment, String filterKey, PageVisibility visibility) {
		new FilterPopup(fragment, filterKey, visibility);
	}

	/**
	 * Posts dismiss to the main looper so it runs after the current click dispatch finishes.
	 */
	private void dismissLater() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	/**
	 * Derives a key and value from the tapped view: playlist options switch to the fixed playlist
	 * key with 0, 1 or 2, and sort options keep filterKey with 0 to 5. Cancel leaves the defaults
	 * but skips the write.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		String prefKey = filterKey;
		int filterValue = 0;
		if (viewId == ViewIds.recentOption) {
			prefKey = "tidal_my_music_playlist_filter";
		} else if (viewId == ViewIds.nameOption) {
			prefKey = "tidal_my_music_playlist_filter";
			filterValue = 1;
		} else if (viewId == ViewIds.dateOption) {
			prefKey = "tidal_my_music_playlist_filter";
			filterValue = 2;
		} else if (viewId == ViewIds.artistOption) {
			filterValue = 2;
		} else if (viewId != ViewIds.albumOption) {
			if (viewId == ViewIds.titleOption) {
				filterValue = 1;
			} else if (viewId == ViewIds.durationOption) {
				filterValue = 3;
			} else if (viewId == ViewIds.sizeOption) {
				filterValue = 4;
			} else if (viewId == ViewIds.typeOption) {
				filterValue = 5;
			}
		}
		// The cancel option only closes the popup without storing a value.
		if (viewId != ViewIds.cancelOption) {
			TidalSettings.setIntSetting(prefKey, filterValue);
			// The notification carries no payload. Observers must read the new value back from
			// TidalSettings.
			NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(6).build());
		}
		// Every tap, cancel included, closes the popup.
		dismissLater();
	}
}
