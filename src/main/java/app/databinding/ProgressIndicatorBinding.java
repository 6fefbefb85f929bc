/*
 * Abstract data-binding base for a circular progress indicator with a percent text view. It
 * declares no variables or inflate methods, so instances come only from subclasses that pass both
 * views to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ProgressIndicatorBinding extends ViewDataBinding {
    public final CircularProgressIndicator progressIndicator;
    public final TextView percentText;

    protected ProgressIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount, CircularProgressIndicator progressIndicator, TextView percentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressIndicator = progressIndicator;
        this.percentText = percentText;
    }
}
