/*
 * Shows a menu-content screen and sets how it leaves and handles keys. onCreate inflates the
 * layout, adjusts it for the status bar and puts a prepared FragMenuContentCT into the menu frame.
 * finish() pairs with the enter animation ContainerActivity uses when it opens this screen.
 * onKeyDown lets the inherited volume handling go first, then uses the back stack for the back
 * key.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentalia.baseui.BaseFragment;

import java.util.List;

import app.config2.UiDefaults;
import app.ids.AttrIds;
import logging.AppLogger;
import moduleres.ModuleResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import ui.ViewUtils;

public class AllPlayControlActivity extends DeviceLoserFragmentActivity {
    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation means only the exit animation from AttrIds plays as
        // this screen closes.
        overridePendingTransition(0, AttrIds.exitAnim);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIdsMain.activityLayout);
        AppLogger.debug("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        ViewUtils.adjustForStatusBar(this);
        FragMenuContentCT fragMenuContentCT = new FragMenuContentCT();
        // setup() is called before the fragment is handed to PageNavigator, so it is prepared
        // before it is placed in the frame.
        fragMenuContentCT.setup();
        PageNavigator.replaceFragmentWithFlag(this, ModuleResourceIds.menuContentFrame, fragMenuContentCT, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Volume keys are tried first. A true result ends handling, so those keys never reach the
        // back-key logic or super.
        boolean handleVolumeKey = handleVolumeKey(i, UiDefaults.defaultScale, keyEvent);
        if (handleVolumeKey) {
            return handleVolumeKey;
        }
        // Key code 4 is KeyEvent.KEYCODE_BACK. Any other key goes to the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With an empty back stack, back falls through to the default handling instead of popping.
        if (supportFragmentManager.getBackStackEntryCount() <= 0) {
            return super.onKeyDown(i, keyEvent);
        }
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // The first BaseFragment or MusicServiceBase found causes a single pop and returns
                // false. If no fragment matches, the default handling runs.
                if ((fragment instanceof BaseFragment) || (fragment instanceof MusicServiceBase)) {
                    FragmentNavigator.popActivityBackStack(this);
                    return false;
                }
            }
            return super.onKeyDown(i, keyEvent);
        }
        return super.onKeyDown(i, keyEvent);
    }
}
