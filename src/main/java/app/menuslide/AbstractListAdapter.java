/*
 * Abstract base that adds no members to BaseAdapter.
 */
package app.menuslide;

import android.widget.BaseAdapter;

public abstract class AbstractListAdapter extends BaseAdapter {
}
