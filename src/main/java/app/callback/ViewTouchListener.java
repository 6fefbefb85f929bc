package app.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener that a binding builds for a layout lambda bound to a view's touch events: each event
 * is passed to the binding with the lambda's source id, and the binding's answer says whether it is consumed.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    private final TouchHandler listener;
    private final int sourceId;

    public ViewTouchListener(TouchHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listener.onTouch(sourceId, view, event);
    }

    public interface TouchHandler {
        boolean onTouch(int sourceId, View view, MotionEvent event);
    }
}
