/*
 * Looks up the fragment manager that navigation resolves for this fragment and passes it to the
 * music source manager's login-state update, once on creation and again just before destruction.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.account.MusicSourceManager;
import app.ui.nav.FragmentNavigator;

public class MusicServiceBase extends FragTabBackBase {
    private FragmentManager mRealManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealManager = FragmentNavigator.findFragmentManager(this);
        MusicSourceManager.getInstance().updateLoginState(mRealManager);
    }

    @Override
    public void onDestroy() {
        MusicSourceManager.getInstance().updateLoginState(mRealManager);
        super.onDestroy();
    }
}
