// Stand-in for AndroidX Navigation (androidx.navigation, not served by any registry): moves between the
// fragment destinations of a navigation graph (res/navigation XML: <navigation app:startDestination>,
// <fragment android:id android:name> with <action android:id app:destination>), through the
// FragmentManager of its NavHostFragment.
package androidx.navigation;

import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class NavController {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final ClassLoader classLoader;
    /** Destination id to fragment class name. */
    private final Map<Integer, String> destinations = new HashMap<>();
    /** Action id to destination id: key 0 holds the graph's own (global) actions. */
    private final Map<Integer, Map<Integer, Integer>> actions = new HashMap<>();
    private final Deque<Integer> backStack = new ArrayDeque<>();
    private int startDestination;

    public NavController(FragmentManager fragmentManager, int containerId, ClassLoader classLoader) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.classLoader = classLoader;
    }

    /** Reads the graph; throws IllegalArgumentException for a graph that cannot be read. */
    public void setGraph(XmlResourceParser parser) {
        try {
            int owner = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("navigation".equals(tag)) {
                        startDestination = parser.getAttributeResourceValue(APP, "startDestination", 0);
                        owner = 0;
                    } else if ("action".equals(tag)) {
                        int id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                        int destination = parser.getAttributeResourceValue(APP, "destination", 0);
                        actions.computeIfAbsent(owner, k -> new HashMap<>()).put(id, destination);
                    } else {
                        owner = parser.getAttributeResourceValue(ANDROID, "id", 0);
                        destinations.put(owner, parser.getAttributeValue(ANDROID, "name"));
                    }
                } else if (event == XmlPullParser.END_TAG && !"action".equals(parser.getName())) {
                    owner = 0;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read navigation graph", e);
        } finally {
            parser.close();
        }
    }

    public int getStartDestination() {
        return startDestination;
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /**
     * resId is an action of the current destination or of the graph, or a destination itself. An id
     * that is neither throws IllegalArgumentException.
     */
    public void navigate(int resId, Bundle args) {
        Integer current = backStack.peek();
        Integer destination = null;
        if (current != null && actions.containsKey(current)) {
            destination = actions.get(current).get(resId);
        }
        if (destination == null && actions.containsKey(0)) {
            destination = actions.get(0).get(resId);
        }
        if (destination == null && destinations.containsKey(resId)) {
            destination = resId;
        }
        if (destination == null || !destinations.containsKey(destination)) {
            throw new IllegalArgumentException("Navigation action/destination "
                    + resId + " cannot be found from the current destination " + current);
        }
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(classLoader, destinations.get(destination));
        fragment.setArguments(args);
        boolean first = backStack.isEmpty();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(containerId, fragment);
        if (!first) {
            transaction.addToBackStack(String.valueOf(destination));
        }
        transaction.commit();
        backStack.push(destination);
    }

    /** The destinations from the current one back to the start, for saving. */
    public int[] saveBackStack() {
        int[] ids = new int[backStack.size()];
        int i = 0;
        for (Integer id : backStack) {
            ids[i++] = id;
        }
        return ids;
    }

    /** Takes back saved destinations after the fragments themselves were restored. */
    public void restoreBackStack(int[] ids) {
        backStack.clear();
        for (int i = ids.length - 1; i >= 0; i--) {
            backStack.push(ids[i]);
        }
    }

    /** Goes back one destination; false at the start destination. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.pop();
        fragmentManager.popBackStack();
        return true;
    }
}
