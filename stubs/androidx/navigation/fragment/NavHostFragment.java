// Stand-in for AndroidX Navigation's NavHostFragment (androidx.navigation.fragment, not served by any
// registry): the fragment that holds a navigation graph's destinations (layout attribute
// app:navGraph) and their NavController.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

public class NavHostFragment extends Fragment {

    private static final String KEY_GRAPH = "android-support-nav:fragment:graphId";
    private static final String KEY_BACK_STACK = "android-support-nav:fragment:backStack";
    private int graphId;
    private NavController navController;

    /** The NavController of the nearest NavHostFragment that holds the fragment; throws if none does. */
    public static NavController findNavController(Fragment fragment) {
        // Only the fragment and its parents are checked. The library also looks at each parent
        // manager's primary navigation fragment and at the fragment's view.
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).getNavController();
            }
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Only app:navGraph is read. app:defaultNavHost, which lets the library's host take system
        // back presses, is ignored.
        graphId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "navGraph", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            graphId = savedInstanceState.getInt(KEY_GRAPH, graphId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(getId() != 0 ? getId() : View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = new NavController(getChildFragmentManager(), view.getId(), requireContext().getClassLoader());
        if (graphId != 0) {
            navController.setGraph(getResources().getXml(graphId));
            int[] saved = savedInstanceState != null ? savedInstanceState.getIntArray(KEY_BACK_STACK) : null;
            if (saved != null) {
                navController.restoreBackStack(saved);
            } else if (navController.getStartDestination() != 0) {
                navController.navigate(navController.getStartDestination());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAPH, graphId);
        if (navController != null) {
            outState.putIntArray(KEY_BACK_STACK, navController.saveBackStack());
        }
    }

    public NavController getNavController() {
        // The library creates its NavController in onCreate, so it is available earlier than here.
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onViewCreated");
        }
        return navController;
    }
}
