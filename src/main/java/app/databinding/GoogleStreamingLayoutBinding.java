/*
 * Gives typed access to the Google streaming layout: a root LinearLayout, two icons, a status text
 * and three bindings of included layouts (two GoogleStreamingBinding-type panels and one
 * ComponentButtonBinding2). It carries one bindable variable, a GoogleCastView, set through an
 * abstract setter that a concrete subclass implements; no getter is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.google.GoogleCastView;

public abstract class GoogleStreamingLayoutBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public final ImageView firstIcon;

    public final GoogleStreamingBinding firstPanel;

    public final GoogleStreamingBinding4 secondPanel;

    public final ImageView secondIcon;

    public final ComponentButtonBinding2 thirdPanel;

    public final TextView statusView;

    protected GoogleCastView googleModel;

    /**
     * Both icons come before the three panel bindings in the parameter list, unlike the field
     * order, so call sites must follow this order.
     */
    protected GoogleStreamingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           LinearLayout rootLayout, ImageView firstIcon, ImageView secondIcon, GoogleStreamingBinding firstPanel, GoogleStreamingBinding4 secondPanel, ComponentButtonBinding2 thirdPanel, TextView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.secondIcon = secondIcon;
        this.thirdPanel = thirdPanel;
        this.statusView = statusView;
    }

    public abstract void setGoogleModel(GoogleCastView googleModel);
}
