package app.tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * b and c get empty bodies here; subclasses supply the other methods.
 */
public abstract class TabSelectedAdapter implements TabLayout.d_2 {

    @Override
    public void b(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
