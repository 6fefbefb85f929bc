package app.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j0_2;

public class FragmentUtil {
    /**
     * Returns silently when the activity or any intermediate object is null, and swallows
     * exceptions, so the caller gets no failure signal. bString decides whether ft.h(null) is
     * called before committing.
     */
    public static void replaceFragment(FragmentActivity activity, int resId, Fragment fragment, boolean bString) {
        try {
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.Q6();
            if (fm == null) {
                return;
            }
            j0_2 ft = fm.q();
            if (ft == null) {
                return;
            }
            ft.b(resId, fragment);
            if (bString) {
                ft.h(null);
            }

            ft.j();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null and exception handling as replaceFragment, but with different transaction calls.
     */
    public static void addFragment(FragmentActivity activity, int resId, Fragment fragment, boolean bString) {
        try {
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.Q6();
            if (fm == null) {
                return;
            }
            j0_2 ft = fm.q();
            if (ft == null) {
                return;
            }
            ft.t(resId, fragment);
            if (bString) {
                ft.h(null);
            }
            ft.k();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
