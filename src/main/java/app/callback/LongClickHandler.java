package app.callback;

import android.view.View;

/**
 * The long-click listener that a binding gives its views: each long click is passed on to the
 * binding with the id of the view's callback, and the binding's answer says whether it was used.
 */
public class LongClickHandler implements View.OnLongClickListener {
    private final LongClickListener listener;
    private final int sourceId;

    public LongClickHandler(LongClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View view) {
        return listener.onLongClick(sourceId, view);
    }

    /** The binding's side. */
    public interface LongClickListener {
        boolean onLongClick(int sourceId, View view);
    }
}
