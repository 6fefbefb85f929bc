package app.tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * onTabUnselected and onTabReselected get empty bodies here; subclasses supply onTabSelected.
 */
public abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
