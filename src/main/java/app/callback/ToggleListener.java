package app.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The listener that a binding builds for a layout lambda bound to a no-argument Kotlin function: each call is
 * passed to the binding with the lambda's source id.
 */
public final class ToggleListener implements Function0<Unit> {
    private final ToggleHandler listener;
    private final int sourceId;

    public ToggleListener(ToggleHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        return listener._internalCallbackOnToggle(sourceId);
    }

    public interface ToggleHandler {
        Unit _internalCallbackOnToggle(int sourceId);
    }
}
