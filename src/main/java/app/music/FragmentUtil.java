/*
 * Wraps fragment transactions that replace or add a fragment in a container, optionally pushing
 * the change onto the back stack. Both methods stop without any result when a link in the
 * activity, manager and transaction chain is null, and they print any exception instead of
 * throwing it.
 */
package app.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {
    /**
     * Returns silently when the activity or any intermediate object is null, and swallows
     * exceptions, so the caller gets no failure signal. bString decides whether addToBackStack(null) is
     * called before committing.
     */
    public static void replaceFragment(FragmentActivity activity, int resId, Fragment fragment, boolean bString) {
        try {
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null) {
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (ft == null) {
                return;
            }
            ft.replace(resId, fragment);
            if (bString) {
                ft.addToBackStack(null);
            }

            // commit throws IllegalStateException once the activity state has been saved; the
            // catch below swallows it, so a replace attempted then does nothing.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null checks and error handling as replaceFragment, but the fragment is added on top of
     * what the container already shows instead of replacing it.
     */
    public static void addFragment(FragmentActivity activity, int resId, Fragment fragment, boolean bString) {
        try {
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null) {
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (ft == null) {
                return;
            }
            ft.add(resId, fragment);
            if (bString) {
                ft.addToBackStack(null);
            }
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of the change being lost if the activity is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
