/*
 * Shows the list of "perfect for" sections in a grid and opens a JalsaLinActivityDetail page for
 * the tapped section. onActivityCreated starts the fetch only when no sections are held yet, and
 * LoadCallback stores the result both in the adapter and in perfectForItems, which openDetail
 * indexes by grid position.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragPrivateMainContent;

import java.util.List;

import app.adapter2.SimpleItemAdapter;

import app.res.ResourceIdsMain;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import app.iheart.items.SectionList;
import app.parser.JalsaLinApi;

public class JalsaLinPerfectFor extends JalsaLinBase {

    private SimpleItemAdapter adapter = null;

    private List<SectionList> perfectForItems = null;

    LoadCallback loadCallback = null;

    /**
     * Every path closes the loading dialog and keeps the adapter and perfectForItems in step, both
     * set or both null.
     */
    class LoadCallback implements JalsaLinApi.ListListener<SectionList> {

        @Override
        public void onFailure(Throwable ex) {
            adapter.setItems(null);
            perfectForItems = null;
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            setLabelVisibility(cview, true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            // The failure toast appears only in one tab state; otherwise only the no-results label
            // is visible.
            showLoadFailure();
        }

        @Override
        public void onSuccess5(List<SectionList> list, boolean cached) {
            if (list == null || list.size() == 0) {
                adapter.setItems(null);
                perfectForItems = null;
                setLabelVisibility(cview, true,
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            } else {
                adapter.setItems(list);
                perfectForItems = list;
                setLabelVisibility(cview, false, null);
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            }
        }
    }

    private void openDetail(int pos) {
        JalsaLinActivityDetail f = new JalsaLinActivityDetail();
        // Grid position indexes perfectForItems directly, since the adapter holds the same list.
        f.setCategoryInfo(perfectForItems.get(pos));
        f.setItemInfo(itemInfo);
        FragmentNavigator.replaceFragment(this, f, true);
    }

    private void loadPerfectForList() {
        String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____");
        // The loading indicator is limited to 10 * 1000L, that is 10000 ms.
        showLoading(msg, true, 10 * 1000L);

        if (loadCallback == null) {
            loadCallback = new LoadCallback();
        }
        JalsaLinApi.fetchPerfectFor(loadCallback);
    }

    private void showLoadFailure() {
        // The toast is shown only while NFragPrivateMainContent.selectedTabIndex is 2.
        if (NFragPrivateMainContent.selectedTabIndex == 2) {
            String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail");
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, msg);
        }
    }

    @Override
    public void initView() {

        // resources is assigned here because initUtils runs after initView and reads the grid
        // spacing from it.
        resources = ZentaliaApplication.instance.getResources();

        gridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);

        adapter = new SimpleItemAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initUtils() {
        ViewUtils.setVisible(cview, true);

        // getDimension returns a float and the cast truncates it, so a spacing of 10.6 px becomes
        // 10.
        gridView.setPadding((int) resources.getDimension(LayoutIds.gridSpacing), 0,
                (int) resources.getDimension(LayoutIds.gridSpacing), 0);
        gridView.getRefreshableView().setVerticalSpacing((int) resources.getDimension(LayoutIds.gridSpacing));
        gridView.getRefreshableView().setHorizontalSpacing((int) resources.getDimension(LayoutIds.gridSpacing));
    }

    @Override
    public void bindSlots() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; when the fragment comes back, the cached view and
        // its adapter are reused.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragPerfectFor, null);

            initView();
            bindSlots();
            initUtils();

            initPageView(cview);
        }

        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sections already held are kept and no new fetch is made; an empty or null list triggers
        // loadPerfectForList.
        if (perfectForItems != null && perfectForItems.size() != 0) {
            // already loaded
        } else {
            loadPerfectForList();
        }
    }

}
