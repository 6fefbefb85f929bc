/*
 * Holds the cast layout's root, two icons, status text and three nested bindings, together with
 * the GoogleCastView model. The subclass maps these and implements setGoogleModel. getGoogleModel
 * returns the model that setter last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.streaming.google.GoogleCastView;

/**
 * The base of the GoogleCastBinding binding: its views and variables; GoogleCastBinding sets them.
 */
public abstract class GoogleCastLayoutBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    /**
     * The three panels are bindings of included layouts rather than views; their own views are
     * reached through them.
     */
    public final GoogleStreamingBinding firstPanel;
    public final GoogleStreamingBinding4 secondPanel;
    public final ComponentButtonBinding2 thirdPanel;
    public final TextView statusView;

    protected GoogleCastView googleModel;

    protected GoogleCastLayoutBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, ImageView firstIcon, ImageView secondIcon, GoogleStreamingBinding firstPanel, GoogleStreamingBinding4 secondPanel, ComponentButtonBinding2 thirdPanel, TextView statusView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.statusView = statusView;
    }

    /**
     * Abstract so the implementing binding can mark itself dirty and rebind when the model is
     * replaced.
     */
    public abstract void setGoogleModel(GoogleCastView googleModel);

    public GoogleCastView getGoogleModel() {
        // Null until setGoogleModel has stored a model.
        return googleModel;
    }
}
