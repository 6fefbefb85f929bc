/*
 * Container fragment that inflates a fixed root layout once and, after its activity is created,
 * puts a previously supplied content fragment into its content container through the child
 * fragment manager. setContentFragment must be called before onActivityCreated; when no content is
 * set, nothing is added. The root view is kept and reused when the view is recreated.
 */
package com.zentalia.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zentalia.lpmsrecyclerview.RecyclerIds;
import com.zentalia.lpmsrecyclerview.RecyclerLayouts;

public class RootFragment extends Fragment {

    /**
     * When true, the content replacement is put on the child back stack.
     */
    private boolean addToBackStack;
    private View rootView = null;
    private Fragment contentFragment;

    public void setContentFragment(Fragment fragment) {
        this.contentFragment = fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the transaction when the fragment is not attached, since getChildFragmentManager
        // would throw.
        if (isAdded()) {
            if (contentFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(RecyclerIds.contentContainer, contentFragment);
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                // Commits even after state was saved; such a replacement is not kept in saved
                // state and can be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent, so the root element's layout attributes from XML are not
            // applied against a container.
            rootView = inflater.inflate(RecyclerLayouts.rootLayout, null, false);
        } else {
            // Detached from its previous parent so the container can add it again without
            // IllegalStateException.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }
}
