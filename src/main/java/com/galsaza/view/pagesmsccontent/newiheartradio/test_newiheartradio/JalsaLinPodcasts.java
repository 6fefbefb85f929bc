/*
 * Runs a podcast page with a dropdown of categories and a grid of episodes for the chosen
 * category. onCreateView inflates the layout once, then initView finds the views, builds the
 * adapter and starts loading categories. The categories come from a cache or from
 * PodcastsListCallback, and applyRadioInfos then selects the first one. selectIndex requests that
 * category's episodes, and EpisodesCallback ignores any result whose category id no longer matches
 * radioInfos at selectedIndex, so a late reply cannot overwrite a newer selection. Tapping an
 * episode replaces this fragment with a detail fragment on the back stack.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;

import popup.DropdownPopup;

import app.adapter2.BaseListAdapter;
import app.adapter2.ImageItemAdapter;
import app.config2.ThemeColors;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.RadioInfo2;
import app.parser.JalsaLinApi;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class JalsaLinPodcasts extends JalsaLinBase {

    /**
     * overlayView is shown while the dropdown popup is open and hidden on every dismiss path.
     */
    View containerView, overlayView;
    private Button backButton = null;
    private Button searchButton = null;
    private TextView titleView = null;
    private RelativeLayout dropdownAnchor = null;
    private TextView selectedNameView = null;
    private ImageView arrowView = null;
    private DropdownPopup dropdown = null;
    private RelativeLayout dropdownParent = null;
    /**
     * Built from radioInfos by getNames; selectIndex and the dropdown read this list with the same
     * index they use for radioInfos.
     */
    private List<String> stationNames = null;
    private List<RadioInfo2> radioInfos = null;
    private List<EpisodeInfo> episodes = null;
    /**
     * Defaults to 0 and is set before each episode request, so the callbacks can compare the
     * returned category id against radioInfos at this index.
     */
    private int selectedIndex;
    private ImageItemAdapter adapter = null;
    /**
     * Each listener is created lazily on first use and then reused for later requests.
     */
    PodcastsListCallback podcastsCallback = null;
    EpisodesCallback episodesCallback = null;
    PodcastRowClickListener rowClickListener = null;

    /**
     * Returns null rather than an empty list for null or empty input, and skips null entries, so
     * [A, null, B] yields [A's name, B's name].
     */
    private List<String> getNames(List<RadioInfo2> infos) {
        if (infos == null || infos.size() == 0) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < infos.size(); i++) {
            RadioInfo2 info = infos.get(i);
            if (info == null) {
                continue;
            }

            names.add(info.name);
        }
        return names;
    }

    /**
     * Puts the first name on the dropdown label, then selectIndex(0) starts loading episodes for
     * the first category; any exception is printed and swallowed.
     */
    private void applyRadioInfos() {
        try {
            stationNames = getNames(radioInfos);
            if (stationNames != null && stationNames.size() > 0) {
                selectedNameView.setText(stationNames.get(0));
            }
            selectIndex(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-empty cached list is used directly with no network call; otherwise radioInfos keeps
     * the null or empty cache value until onSuccess5 replaces it.
     */
    private void loadRadioInfos() {
        List<RadioInfo2> cached = JalsaLinApi.readCachedPodcastCategories();
        this.radioInfos = cached;
        if (cached != null && cached.size() != 0) {
            applyRadioInfos();
            return;
        }

        if (podcastsCallback == null) {
            podcastsCallback = new PodcastsListCallback();
        }
        // Uses selectedUUID from the base class; the result arrives through PodcastsListCallback.
        JalsaLinApi.fetchPodcastGenres(this.selectedUUID, false, podcastsCallback);
    }

    @Override
    public void bindSlots() {
        // Captures this fragment for the lambdas that navigate away from it.
        final JalsaLinPodcasts parent = this;
        searchButton.setOnClickListener(v -> {
            JalsaLinBase fragment = new JalsaLinSearch();
            fragment.setItemInfo(parent.itemInfo);
            FragmentNavigator.replaceFragment(parent, fragment, true);
        });

        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(parent));

        if (rowClickListener == null) {
            rowClickListener = new PodcastRowClickListener();
        }
        // Must run after initView, which creates the adapter.
        adapter.setRowClickListener(rowClickListener);

        dropdownAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(19)
            public void onClick(final View v) {
                int lift = dropdownAnchor.getLeft();
                int top = dropdownParent.getHeight();
                int winwh = dropdownParent.getHeight();
                int[] position = new int[2];
                dropdownAnchor.getLocationOnScreen(position);
                int left = position[0];
                int v_h = dropdownAnchor.getHeight();
                if (v == dropdownAnchor) {
                    if (dropdown == null) {
                        // The popup is created on the first tap only, as wide as the anchor and
                        // 5/6 as tall as dropdownParent; a parent height of 600 gives 500.
                        dropdown = new DropdownPopup(itemInfo.getFragmentActivity(), dropdownAnchor.getWidth(), (winwh * 5 / 6));

                        // Restores the anchor background, hides the overlay and rotates the arrow
                        // back whenever the popup closes, whether by item pick, a second tap or an
                        // outside touch.
                        dropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                dropdownAnchor.setBackgroundResource(DrawableIds.dropdownBackgroundNormal);
                                overlayView.setVisibility(View.GONE);
                                animateArrow(false);
                            }
                        });
                        dropdown.setItems(stationNames);
                        dropdown.setSelectedIndex(0);
                        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // list positions are offset by one from the item index
                                int index = i - 1;
                                // Positions that map outside radioInfos, such as position 0, are
                                // ignored and leave the popup open.
                                if (index < 0 || index >= radioInfos.size()) {
                                    return;
                                }


                                selectIndex(index);
                                dropdown.setSelectedIndex(index);
                                dropdown.dismiss();
                            }
                        });
                    }

                    // Tapping the anchor toggles the popup; before each show the names and
                    // highlight are reset from current state, because the categories can load
                    // after the popup was first built.
                    if (dropdown.isShowing() == false) {
                        overlayView.setVisibility(View.VISIBLE);

                        dropdown.setItems(stationNames);
                        dropdown.setSelectedIndex(selectedIndex);
                        dropdown.showAsDropDown(dropdownAnchor, 0, 0, 0);
                        dropdownAnchor.setBackgroundResource(DrawableIds.dropdownBackgroundExpanded);
                        animateArrow(true);

                    } else {
                        overlayView.setVisibility(View.GONE);
                        dropdown.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();

        // Runs after bindSlots in onCreateView and only restyles views that initView has already
        // found.
        containerView.setBackgroundColor(ThemeColors.pageBackground);

        Drawable dropdownArrow = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance,
                resources.getDrawable(DrawableIds.dropdownArrow), AppContext.sharedResources.getColor(StringIds.dropdownTextColor));
        if (dropdownArrow != null) {
            arrowView.setImageDrawable(dropdownArrow);
        }
        // Replaces the white text color set in initView with the themed dropdown color.
        selectedNameView.setTextColor(AppContext.sharedResources.getColor(StringIds.dropdownTextColor));


        Drawable buttonBgDrawable = DrawableTextUtils.tintWithColorList(
                DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.backButtonBackground)),
                DrawableTextUtils.createPressedColorList(resources.getColor(StringIds.buttonNormalColor), resources.getColor(StringIds.buttonPressedColor)));
        // The background is applied only when both the button and the tinted drawable exist.
        if (backButton != null && buttonBgDrawable != null)
            backButton.setBackground(buttonBgDrawable);
    }

    @Override
    public void initView() {
        containerView = cview.findViewById(ResourceIds.pageContainer);
        backButton = cview.findViewById(ResourceIds.backButton);
        titleView = cview.findViewById(ResourceIds.titleText);
        titleView.setText(DrawableTextUtils.getDisplayString("jalsalin_Podcasts"));
        searchButton = cview.findViewById(ResourceIds.searchButton);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(DrawableIds.searchButtonBackground);

        gridView = cview.findViewById(ResourceIds.gridView);
        // Horizontal padding only, matching the horizontal spacing between columns; vertical
        // spacing is zero.
        gridView.setPadding(
                resources.getDimensionPixelSize(LayoutIds.gridSpacing),
                0,
                resources.getDimensionPixelSize(LayoutIds.gridSpacing),
                0);
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.gridSpacing));


        dropdownAnchor = cview.findViewById(ResourceIds.dropdownAnchor);
        selectedNameView = cview.findViewById(ResourceIds.selectedNameText);
        selectedNameView.setTextColor(Color.WHITE);
        arrowView = cview.findViewById(ResourceIds.arrowImage);
        dropdownParent = cview.findViewById(ResourceIds.dropdownParent);
        overlayView = cview.findViewById(ResourceIds.overlayView);
        // Hidden until the dropdown opens.
        overlayView.setVisibility(View.GONE);

        // adapter
        adapter = new ImageItemAdapter(this);
        gridView.setAdapter(adapter);


        // Called last, because a cache hit runs applyRadioInfos at once and that needs
        // selectedNameView and the adapter in place.
        loadRadioInfos();
    }

    /**
     * Opening rotates the arrow 0 to 180 degrees and closing rotates it 180 to 360, so after a
     * full open/close cycle it is back at its starting angle; setFillAfter keeps the end angle
     * after the 100 ms run.
     */
    private void animateArrow(boolean down) {
        Animation ra;
        if (down) {
            ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            ra = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        ra.setDuration(100);
        ra.setFillAfter(true);
        arrowView.startAnimation(ra);
    }

    private void selectIndex(int index) {
        // Does nothing when there are no categories or the index is out of range, so no loading
        // dialog is shown in that case.
        if (this.radioInfos == null || this.radioInfos.size() == 0
                || index < 0 || index >= this.radioInfos.size()) {
            return;
        }

        // Set before the request so the callback's id check matches this request and rejects
        // replies for earlier selections.
        selectedIndex = index;
        selectedNameView.setText(stationNames.get(index));

        // Shows the loading dialog, passing 10 * 1000 to showLoading; the episode callbacks close
        // it on success, empty and failure.
        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"), true, 10 * 1000);
        if (episodesCallback == null) {
            episodesCallback = new EpisodesCallback();
        }
        // Requests episodes for the selected category's id; the category id comes back as the
        // first callback argument.
        JalsaLinApi.fetchPodcastRadioGenreByCategory(this.selectedUUID, this.radioInfos.get(index).id, true, this.episodesCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        showContentView(true);

        // cview is kept across view recreations, such as a return from the back stack, so setup
        // runs only once; initView must come before bindSlots and initUtils because both use the
        // views it finds.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.podcastsLayout, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }

        return cview;
    }

    /**
     * Handles the category list request; both failure and an empty list hide the dropdown and show
     * the no-results label.
     */
    class PodcastsListCallback implements JalsaLinApi.ListListener<RadioInfo2> {

        @Override
        public void onFailure(Throwable throwable) {
            dropdownAnchor.setVisibility(View.GONE);
            setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            // Only the failure path shows a toast; an empty list does not.
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail"));
        }

        @Override
        public void onSuccess5(List<RadioInfo2> list, boolean cached) {
            if (list == null || list.size() == 0) {
                dropdownAnchor.setVisibility(View.GONE);
                setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
                return;
            }

            // Re-shows the dropdown in case an earlier empty or failed result hid it.
            dropdownAnchor.setVisibility(View.VISIBLE);
            setLabelVisibility(cview, false, null);
            radioInfos = list;
            applyRadioInfos();
        }
    }

    /**
     * Handles episode requests, keyed by the category id that was requested.
     */
    class EpisodesCallback implements JalsaLinApi.ResultListener<EpisodeInfo, String> {

        @Override
        public void onFailure(String genre, Throwable throwable) {
            // A failure for a category that is no longer selected is ignored, leaving the current
            // grid and dialog untouched.
            if (genre.equals(radioInfos.get(selectedIndex).id) == false) {
                return;
            }
            // Clears the grid and label state and closes the loading dialog that selectIndex
            // opened.
            adapter.setItems(null);
            episodes = null;
            setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail"));

        }

        @Override
        public void onSuccess4(String s, List<EpisodeInfo> list, boolean cached) {
            if (s.equals(radioInfos.get(selectedIndex).id) == false) {
                return;
            }

            // An empty result clears the grid and shows the no-results label, but shows no toast.
            if (list == null || list.size() == 0) {
                adapter.setItems(null);
                episodes = null;
                setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                return;
            }

            // Keeps the list in episodes and hands it to the adapter, then hides the label and
            // closes the loading dialog.
            episodes = list;
            adapter.setItems(episodes);
            setLabelVisibility(cview, false, null);
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }
    }

    class PodcastRowClickListener implements BaseListAdapter.RowClickListener<EpisodeInfo> {

        @Override
        public void onRowClick(int i, List<EpisodeInfo> list) {
            // i indexes the list the adapter passes in; null entries are ignored.
            EpisodeInfo info = list.get(i);
            if (info == null) {
                return;
            }


            // The detail fragment gets the episode and this page's itemInfo, and replaces this
            // page with back-stack navigation enabled.
            JalsaLinPodcastDetail parent = new JalsaLinPodcastDetail();
            parent.setPodcast(info);
            parent.setItemInfo(itemInfo);
            FragmentNavigator.replaceFragment(JalsaLinPodcasts.this, parent, true);
        }
    }
}
