/*
 * Lets the user choose a Veltabex streaming quality from four fixed rows and stores the choice in
 * VeltabexSession. initView reads the saved quality and user info, buildQualityItems creates the
 * rows from highest to lowest quality, and the adapter shows them. A click on an enabled row posts
 * its position to qualityHandler, which rechecks the rows, saves the new quality and redraws the
 * list.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.streaming;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexStreamingItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;

import java.util.ArrayList;
import java.util.List;

import app.veltabex.adapter.StreamingServiceAdapter;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexSession;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

public class FragStreaming extends FragVeltabexBase {
	private Resources resources;
	private LinearLayout choiceLayout;
	/**
	 * msg.what is the tapped row position. The loop leaves only that row checked and unchecks all
	 * the others. Example: tapping row 2 gives quality 2, the CD row.
	 */
	private Handler qualityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int pos = msg.what;
			int curQuality = -1;

			for (int i = 0; i < streamingItems.size(); i++) {
				VeltabexStreamingItem item = streamingItems.get(i);
				if (pos == i) {
					item.bChecked = true;
					// List positions 0..3 map to quality levels 4..1
					curQuality = 4 - pos;

					// The field and the session value are set from the same number.
					quality = curQuality;
					VeltabexSession.getInstance().saveStreamingQuality(curQuality);
				} else {
					item.bChecked = false;
				}
				streamingItems.set(i, item);
			}

			qualityAdapter.setItems(streamingItems);
			qualityAdapter.notifyDataSetChanged();
		}
	};

	private TextView titleView = null;

	private TextView choiceTitle = null;
	private TextView choiceHint = null;

	private Button backButton = null;
	private Button rightButton = null;
	private StreamingServiceAdapter qualityAdapter = null;
	/**
	 * buildQualityItems fills this in a fixed order: HiRes 192 kHz, HiRes 96 kHz, CD, MP3. Row
	 * index i corresponds to quality 4 - i, which qualityHandler relies on.
	 */
	private List<VeltabexStreamingItem> streamingItems = new ArrayList<>();
	/**
	 * Saved streaming quality, 1 to 4 in the scheme the rows use. Any other saved value leaves no
	 * row checked.
	 */
	int quality = 0;
	private VeltabexGetUserInfoItem userInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view means initView, and with it buildQualityItems, runs once per instance.
		// Rows are appended to streamingItems, not replaced.
		if (cview == null) {
			cview = inflater.inflate(ResourceIdsMain.fragStreaming, null);
			initView();
			bindSlots();
			initUtils();
		}
		return cview;
	}

	@Override
	public void initView() {
		resources = ZentaliaApplication.instance.getResources();

		titleView = (TextView) cview.findViewById(ResourceIds.titleText);
		choiceLayout = (LinearLayout) cview.findViewById(ResourceIds.choiceLayout);
		choiceTitle = (TextView) cview.findViewById(ResourceIds.choiceTitle);
		choiceHint = (TextView) cview.findViewById(ResourceIds.choiceHint);
		backButton = (Button) cview.findViewById(ResourceIds.backButton);
		rightButton = (Button) cview.findViewById(ResourceIds.moreButton);

		mPTRListView = (PTRListView) cview.findViewById(ResourceIds.listView);
		mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.context.getColor(StringIds.loadingTextColor)));
		mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

		initPageView(cview);

		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(DrawableIds.moreButtonBackground);

		titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Streaming"));
		titleView.setEllipsize(TextUtils.TruncateAt.END);

		// userInfo must be read before buildQualityItems, which uses it to enable or disable the
		// two HiRes rows.
		userInfo = VeltabexSession.getInstance().getUserInfo();
		buildQualityItems();


		// The adapter is created after the rows exist, so it shows all four rows from the start.
		qualityAdapter = new StreamingServiceAdapter(getActivity());
		qualityAdapter.setItems(streamingItems);
		mPTRListView.setAdapter(qualityAdapter);
	}

	/**
	 * Each row is checked when the saved quality equals its level: 4, 3, 2 and 1 in list order.
	 * Both HiRes rows are enabled only when user info has a credential item with
	 * parameters_hires_purchases_streaming true. The CD and MP3 rows are set enabled
	 * unconditionally.
	 */
	private void buildQualityItems() {
		quality = VeltabexSession.getInstance().getStreamingQuality();

		VeltabexStreamingItem item = new VeltabexStreamingItem();
		if (quality == 4) {
			item.bChecked = true;
		} else {
			item.bChecked = false;
		}


		if (userInfo != null && userInfo.credentialItem != null) {
			if (userInfo.credentialItem.parameters_hires_purchases_streaming) {
				item.enable = true;
			} else {
				item.enable = false;
			}
		} else {
			item.enable = false;
		}

		item.name = DrawableTextUtils.getDisplayString("HiRes - 24 bits / up to 192 kHz");
		item.icon_id = DrawableIds.streamingQualityIcon;
		streamingItems.add(item);

		item = new VeltabexStreamingItem();
		if (quality == 3) {
			item.bChecked = true;
		} else {
			item.bChecked = false;
		}


		if (userInfo != null && userInfo.credentialItem != null) {
			if (userInfo.credentialItem.parameters_hires_purchases_streaming) {
				item.enable = true;
			} else {
				item.enable = false;
			}
		} else {
			item.enable = false;
		}

		item.name = DrawableTextUtils.getDisplayString("HiRes - 24 bits / up to 96 kHz");
		item.icon_id = DrawableIds.streamingQualityIcon;
		streamingItems.add(item);


		item = new VeltabexStreamingItem();
		if (quality == 2) {
			item.bChecked = true;
		} else {
			item.bChecked = false;
		}

		item.enable = true;

		item.name = DrawableTextUtils.getDisplayString("CD - 16 bits / 44,1 kHz");
		item.icon_id = DrawableIds.streamingQualityIcon;
		streamingItems.add(item);

		item = new VeltabexStreamingItem();
		if (quality == 1) {
			item.bChecked = true;
		} else {
			item.bChecked = false;
		}
		item.enable = true;

		item.name = DrawableTextUtils.getDisplayString("MP3 - 320kbps");
		item.icon_id = DrawableIds.streamingQualityIcon;
		streamingItems.add(item);

		// The choice title and hint are set up only when a current device exists and its project
		// passes DeviceProperty.isMuzoMiniProject. Otherwise the method returns, leaving
		// choiceLayout as inflated.
		DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
		if (deviceItem == null || !DeviceProperty.isMuzoMiniProject(deviceItem.devStatus.project)) {
			return;
		}
		if (choiceLayout != null) {
			choiceLayout.setVisibility(View.VISIBLE);
		}
		if (choiceTitle != null) {
			choiceTitle.setText(DrawableTextUtils.getDisplayString("Choose your listening quality"));
			choiceTitle.setTextColor(AppContext.context.getColor(StringIds.choiceTextColor));
		}
		if (choiceHint != null) {
			choiceHint.setText(DrawableTextUtils.getDisplayString("It will be used as default for your next plays."));
			// The hint color is the title color passed through DrawableTextUtils.withAlpha with
			// 0.55f.
			choiceHint.setTextColor(DrawableTextUtils.withAlpha(0.55f, AppContext.context.getColor(StringIds.choiceTextColor)));
		}
	}

	@Override
	public void bindSlots() {
		backButton.setOnClickListener(view -> {
            FragmentNavigator.popBackStack(FragStreaming.this);
        });

		qualityAdapter.setItemClickListener(new StreamingServiceAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				VeltabexStreamingItem streamingItem = streamingItems.get(pos);
				// A click on a disabled row, such as a HiRes row without the streaming purchase,
				// is ignored, and the saved quality stays unchanged.
				if (!streamingItem.enable) {
					return;
				}
				// The selection is applied through a handler message, so the row update runs after
				// this click callback returns.
				qualityHandler.sendEmptyMessage(pos);
			}
		});
	}
}
