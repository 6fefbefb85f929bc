/*
 * Hosts FragMainGenres in the genres container, passing it the genre type from the launching
 * intent. It keeps the back key away from the default key handling.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;

import com.galsaza.view.pagesmsccontent.veltabex.genres.FragMainGenres;

import ui.ViewUtils;

public class VeltabexGenresActivity extends FragmentActivity {

    // -- data
    private int genreType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIdsMain.activityVeltabexGenres);

        // layout globally
        ViewUtils.setupActivityLayout(this);
        FragMainGenres mainTabFrag = new FragMainGenres();
        // A missing extra gives 0, the same as the field's initial value.
        genreType = getIntent().getIntExtra("VeltabexGenresActivity genre type", 0);
        mainTabFrag.setPageType(genreType);
        FragmentNavigator.showFragmentInActivity(this, mainTabFrag, ResourceIds.genresContainer, false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning false without calling super.onKeyDown skips the Activity's own handling of
            // the back key press. All other keys still go to super.
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
