/*
 * Holds a streaming panel's primary button, button row and three texts, plus its GoogleCastView
 * model. GoogleCastLayoutBinding keeps an instance of this type as firstPanel. The subclass
 * implements setViewModel, and getViewModel returns the model it last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.streaming.google.GoogleCastView;

/**
 * The base of the GoogleStreamingBinding2 binding: its views and variables; GoogleStreamingBinding2 sets them.
 */
public abstract class GoogleStreamingBinding extends ViewDataBinding {
    public final ComponentButton primaryButton;
    public final LinearLayout buttonRow;
    public final TextView googleHeaderText;
    public final TextView subtitleView;
    public final TextView descriptionView;

    protected GoogleCastView viewModel;

    protected GoogleStreamingBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton primaryButton, LinearLayout buttonRow, TextView googleHeaderText, TextView subtitleView, TextView descriptionView) {
        // localFieldCount is passed through to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.buttonRow = buttonRow;
        this.googleHeaderText = googleHeaderText;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }

    /**
     * Abstract so the subclass can mark itself dirty and rebind on a new model.
     */
    public abstract void setViewModel(GoogleCastView viewModel);

    public GoogleCastView getViewModel() {
        // Null until setViewModel has been called.
        return viewModel;
    }
}
