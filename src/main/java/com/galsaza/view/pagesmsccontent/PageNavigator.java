/*
 * Static helpers that change the back stack and container contents of an activity's support
 * FragmentManager. Every helper with a body first returns quietly when the activity or its manager
 * is null. The add and replace helpers each build one transaction, can record it on the back
 * stack, and commit allowing state loss. popToFragment and popAllBackStack remove back-stack
 * entries, and popAllBackStack does so synchronously where it can.
 */
package com.galsaza.view.pagesmsccontent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class PageNavigator {
    static Fragment sPlaceholderFragment = new Fragment();
    public static void resetTransactions() {
    }
    public static void detachView(View v) {
    }
    public static void detachFragment(FragmentActivity src, Fragment tag) {
    }
    /**
     * Queues removal of the top back-stack entry; the manager carries it out after this method
     * returns.
     */
    public static void popBackStack(FragmentActivity src) {
        if (src == null) {
            return;
        }
        FragmentManager manager = src.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        manager.popBackStack();
    }

    /**
     * Scans the manager's fragments in order. Once a fragment of exactly fragmentClass is found,
     * each later fragment of another class queues one back-stack pop. For [A, B, C] with class A,
     * two pops are queued and true is returned. With class C nothing is popped, and with no match
     * the result is false.
     */
    public static boolean popToFragment(FragmentActivity activity, Class fragmentClass) {
        if(activity == null) return false;
        FragmentManager manager = activity.getSupportFragmentManager();
        if(manager == null) return false;

        List<Fragment> fragments = manager.getFragments();
        if(fragments == null)return false;
        boolean isSuccess = false;
        for (int i = 0; i < fragments.size(); i ++) {
            Fragment fragment = fragments.get(i);
            // This compares class identity, so an instance of a subclass of fragmentClass does not
            // count as a match.
            if(fragment.getClass() == fragmentClass) {
                isSuccess = true;
            } else {
                if(isSuccess) {
                    PageNavigator.detachFragment(activity, fragment);
                    PageNavigator.popBackStack(activity);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Adds the fragment to the container with id layout, beside any fragments already there; with
     * addTo true the add is recorded, so Back undoes it. commitAllowingStateLoss permits a commit
     * after the activity has saved its state, but the change is lost if that state is restored.
     */
    static public void addFragment(FragmentActivity src, int layout, Fragment tag, boolean addTo) {
        if (src == null) {
            return;
        }
        FragmentManager manager = src.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null ) {
            transaction.add(layout, tag);
            if (addTo) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds and commits the same transaction as addFragment.
     */
    static public void addFragmentWithFlag(FragmentActivity src, int layout, Fragment tag, boolean addTo, boolean clear) {
        if (src == null) {
            return;
        }
        FragmentManager manager = src.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null)  {
            transaction.add(layout, tag);
            if (addTo) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Works like addFragment, but replace first removes the fragments now in the container, so
     * with addTo true Back brings them back.
     */
    static public void replaceFragment(FragmentActivity src, int layout, Fragment tag, boolean addTo) {
        if (src == null) {
            return;
        }
        FragmentManager manager = src.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null) {
            transaction.replace(layout, tag);
            if (addTo) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds and commits the same transaction as replaceFragment.
     */
    static public void replaceFragmentWithFlag(FragmentActivity src, int layout, Fragment tag, boolean addTo, boolean clear) {
        if (src == null) {
            return;
        }
        FragmentManager manager = src.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction != null) {
            transaction.replace(layout, tag);
            if (addTo) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public synchronized static void popAllBackStack(FragmentActivity activity) {
        if(activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        // The first loop repeats while the back stack is not empty and stops at the first exception; the second
        // queues one pop of every remaining entry. The second loop runs even if the first broke out.
        while (fm.getBackStackEntryCount() > 0) {
            try {
                // This pop runs at once, so the count drops on each pass. It throws if the manager
                // has already saved its state, and that ends this loop.
                fm.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        while (fm.getBackStackEntryCount() > 0) {
            try {
                // A null name with the inclusive flag targets every entry. This pop is only queued
                // and the count does not change yet, so without the break the loop would spin.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public static void clearFragments(FragmentActivity fm) {
    }
    public static void finishFragments(FragmentActivity fm) {
    }
}
