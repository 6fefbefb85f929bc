package app.callback;

/**
 * The same click listener as {@link app.callback.ClickHandler}, under the name that some bindings
 * use.
 */
public class ClickListener extends app.callback.ClickHandler {

    public ClickListener(app.callback.ClickHandler.Listener listener, int sourceId) {
        super(listener, sourceId);
    }

    public interface ClickHandler extends app.callback.ClickHandler.Listener {
    }

    public interface Listener extends app.callback.ClickHandler.Listener {
    }
}
