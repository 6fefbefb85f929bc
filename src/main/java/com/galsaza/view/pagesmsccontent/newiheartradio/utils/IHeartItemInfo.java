package com.galsaza.view.pagesmsccontent.newiheartradio.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * What the jalsaLin pages share: the activity that hosts them, with the resource and index that
 * the page that opened them was given.
 */
public class IHeartItemInfo {

    private FragmentActivity fragmentActivity;
    private int resId;
    private int index;

    public IHeartItemInfo() {
    }

    public IHeartItemInfo(FragmentActivity fragmentActivity, int resId, int index) {
        this.fragmentActivity = fragmentActivity;
        this.resId = resId;
        this.index = index;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }
}
