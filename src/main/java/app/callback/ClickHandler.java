package app.callback;

import android.view.View;

/**
 * The click listener that a binding gives its views: each click is passed on to the binding with
 * the id of the view's callback.
 */
public class ClickHandler implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(sourceId, view);
    }

    /**
     * The binding's side. Bindings name their callback differently: each name hands the click on
     * to the next, so the one that a binding overrides is the one that runs.
     */
    public interface Listener {
        default void _internalCallbackOnClick(int sourceId, View view) {
            onClick(sourceId, view);
        }

        default void onClick(int sourceId, View view) {
            onCallbackClick(sourceId, view);
        }

        default void onCallbackClick(int sourceId, View view) {
            handleClick(sourceId, view);
        }

        default void handleClick(int sourceId, View view) {
            onClickCallback(sourceId, view);
        }

        default void onClickCallback(int sourceId, View view) {
            onClickInternal(sourceId, view);
        }

        default void onClickInternal(int sourceId, View view) {
            onDeleteClick(sourceId, view);
        }

        default void onDeleteClick(int sourceId, View view) {
        }
    }

    public interface ClickListener extends Listener {
    }

    public interface Interface extends Listener {
    }
}
