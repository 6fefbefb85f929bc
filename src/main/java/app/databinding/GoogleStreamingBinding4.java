/*
 * Abstract base for a streaming screen's data binding: it exposes two buttons, a container and two
 * text views, and a session variable that a subclass sets through setSession.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.google.GoogleCastView;
import com.galsaza.view.component.ComponentButton;

public abstract class GoogleStreamingBinding4 extends ViewDataBinding {

    @NonNull
    public final ComponentButton firstButton;

    @NonNull
    public final ComponentButton secondButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    protected GoogleCastView session;

    protected GoogleStreamingBinding4(Object _bindingComponent, View _root, int _localFieldCount, ComponentButton firstButton, ComponentButton secondButton, LinearLayout container, TextView titleText, TextView subtitleText) {
        // The base class keeps the component, root and local field count; each view reference is
        // stored as given, in the order the subclass passes it.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setSession(@Nullable GoogleCastView session);

}
