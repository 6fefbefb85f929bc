/*
 * Static helpers add, pop and clear fragments, working out which FragmentManager and container to
 * use from a starting fragment. findRootFragment climbs the parent fragments until it reaches a
 * RootFragment or a fragment with no parent. findFragmentManager then uses that RootFragment's
 * child manager, or falls back to the activity's support manager, and getContainerId picks the
 * matching container id. replaceFragment, popAllAndReplaceFragment and popBackStackAndReplace add
 * nothing when the manager is missing or the container id is not positive. Every transaction
 * commits with commitAllowingStateLoss, so a commit made after state is saved does not throw.
 */
package app.ui.nav;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentalia.baseui.RootFragment;
import com.zentalia.lpmsrecyclerview.ContainerIds;
import com.zentalia.lpmsrecyclerview.TransitionAnims;

import app.locale2.DebugLog;

public class FragmentNavigator {

    /**
     * Adds newFragment on top of the current one rather than replacing it, so the earlier fragment
     * stays in the container underneath. Nothing happens when newFragment is null or already
     * added, so the same instance is never added twice.
     */
    public static void replaceFragment(Fragment curFragment, Fragment newFragment, boolean addToBackStack) {
        if (newFragment != null && !newFragment.isAdded()) {
            FragmentManager fm = findFragmentManager(curFragment);
            if (fm == null) return;

            // Uses the same root lookup as the manager. A value of -1 means curFragment is null or
            // not added.
            int containerId = getContainerId(curFragment);
            if (containerId <= 0) {
                DebugLog.logDebug("lpmscommonui", "containerLayoutId error = " + containerId);
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            int enterAnim = TransitionAnims.enter;
            int exitAnim = TransitionAnims.exit;
            // The same pair is used for enter, exit, pop enter and pop exit, so going back plays
            // the same animations as going forward.
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            ft.add(containerId, newFragment);
            if (addToBackStack) {
                // The entry has no name. Pops elsewhere in this class go by count or clear
                // everything, never by name.
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike replaceFragment, this uses the activity's manager and the caller's container id
     * directly, does not check whether fragment is already added, and animates only when animtion
     * is true.
     */
    public static void showFragmentInActivity(FragmentActivity activity, Fragment fragment, int containerLayoutId, boolean addToBackStack, boolean animtion) {
        if (activity == null || fragment == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) return;

        FragmentTransaction ft = fm.beginTransaction();
        if (animtion) {
            int enterAnim = TransitionAnims.enter;
            int exitAnim = TransitionAnims.exit;
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        ft.add(containerLayoutId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Clears the whole back stack of the resolved manager, then adds newFragment to the root
     * container. containerId is read before popping because popping can detach curFragment, after
     * which getContainerId would return -1.
     */
    public static void popAllAndReplaceFragment(Fragment curFragment, Fragment newFragment, boolean addToBackStack) {
        if (newFragment != null && !newFragment.isAdded()) {
            FragmentManager manager = findFragmentManager(curFragment);
            if (manager == null) return;
            int containerId = getContainerId(curFragment);

            // Pops synchronously, one entry at a time, so each count check sees the previous
            // removal. An exception ends this loop and leaves the remaining entries to the next
            // loop.
            while(manager.getBackStackEntryCount() > 0) {
                try {
                    manager.popBackStackImmediate();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Runs only if the loop above stopped early. A single asynchronous inclusive pop with
            // a null name removes all remaining entries. The break ends the loop either way,
            // because the count would not drop until the pop executes.
            while(manager.getBackStackEntryCount() > 0) {
                try {
                    manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Checked after popping, so an invalid container still leaves the stack cleared.
            if (containerId <= 0) {
                DebugLog.logDebug("lpmscommonui", "containerLayoutId error = " + containerId);
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerId, newFragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Pops up to count entries, then adds newFragment. With count 2 and four entries, two entries
     * remain under the new fragment.
     */
    public static void popBackStackAndReplace(Fragment curFragment, Fragment newFragment, boolean addToBackStack, int count) {
        if (newFragment != null && !newFragment.isAdded()) {
            FragmentManager manager = findFragmentManager(curFragment);
            if (manager == null) return;
            int containerId = getContainerId(curFragment);

            // count caps the attempts. A count of zero or less pops nothing. With count 3 and one
            // entry on the stack, it pops only while the stack is not empty. The first exception
            // ends popping silently.
            for (int i = 0; i < count; i++) {
                if (manager.getBackStackEntryCount() > 0) {
                    try {
                        manager.popBackStackImmediate();
                    } catch (Exception e) {
                        break;
                    }
                }
            }

            if (containerId <= 0) {
                DebugLog.logDebug("lpmscommonui", "containerLayoutId error = " + containerId);
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerId, newFragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 在 curFragment 的子 Fragment 容器中替换 ChildFragment
     * @param curFragment
     * @param newFragment
     * @param containerLayoutId
     * @param showAnimation
     */
    public static void addChildFragment(Fragment curFragment, Fragment newFragment, int containerLayoutId, boolean showAnimation) {
        // Works on curFragment's own child manager rather than the root lookup. It uses replace,
        // so any fragment already in containerLayoutId is removed, and nothing is put on the back
        // stack.
        if (curFragment == null || !curFragment.isAdded()) return;
        if (newFragment == null) return;

        FragmentManager fm = curFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (showAnimation) {
            int enterAnim = TransitionAnims.enter;
            int exitAnim = TransitionAnims.exit;
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }

        ft.replace(containerLayoutId, newFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Synchronized on the class, so two callers cannot interleave their pop loops. The loops
     * follow the same two-stage pattern as popAllAndReplaceFragment, and a null manager skips
     * both.
     */
    public synchronized static void popAllBackStack(Fragment baseFragment) {
        FragmentManager manager = findFragmentManager(baseFragment);
        while (manager != null && manager.getBackStackEntryCount() > 0) {
            try {
                manager.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        while (manager != null && manager.getBackStackEntryCount() > 0) {
            try {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Returns ContainerIds.rootContainer when the chain ends at a RootFragment. Otherwise it
     * returns the top ancestor's getId, which is the container view id it was added to or its
     * layout id.
     */
    private static int getContainerId(Fragment curFragment) {
        if (curFragment == null || !curFragment.isAdded()) return -1;

        Fragment rootFragment = findRootFragment(curFragment);
        if (rootFragment instanceof RootFragment) {
            return ContainerIds.rootContainer;
        }

        return rootFragment.getId();
    }

    /**
     * Example: a fragment nested two levels below a RootFragment gets that RootFragment's child
     * manager. A fragment with no RootFragment above it gets the activity's manager, even when it
     * has a non-root parent.
     */
    public static FragmentManager findFragmentManager(Fragment baseFragment) {
        if (baseFragment == null || !baseFragment.isAdded()) return null;

        if (baseFragment instanceof RootFragment) {
            return baseFragment.getChildFragmentManager();
        }

        Fragment fatherFragment = findRootFragment(baseFragment);
        if (fatherFragment instanceof RootFragment) {
            return fatherFragment.getChildFragmentManager();
        }

        FragmentActivity activity = baseFragment.getActivity();
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Recurses through getParentFragment, stopping at the first RootFragment or at the top
     * ancestor. Returns null if any fragment on the way up is not added.
     */
    public static Fragment findRootFragment(Fragment baseFragment) {
        if (baseFragment == null || !baseFragment.isAdded()) return null;
        if (baseFragment instanceof RootFragment) {
            return baseFragment;
        }

        Fragment fatherFragment = baseFragment.getParentFragment();
        if (fatherFragment == null) return baseFragment;

        return findRootFragment(fatherFragment);
    }

    public static void popBackStack(Fragment curFragment) {
        // popBackStack is asynchronous, so the entry count does not change until the manager runs
        // the pop.
        FragmentManager manager = findFragmentManager(curFragment);
        // Pops at most once, and only while the back stack is not empty. Exceptions are printed and
        // swallowed.
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            try {
                manager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 弹出 activity 的 Fragment 回退栈
     * @param activity
     */
    public static void popActivityBackStack(FragmentActivity activity) {
        // Pops once, asynchronously, from the activity's own manager instead of the one resolved
        // from a fragment.
        if (activity == null) return;
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            try {
                manager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
