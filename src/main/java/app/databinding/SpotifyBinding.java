/*
 * Declares the binding type for the activity_streaming_spotify layout. It exposes nine views and a
 * SpotifyActivity variable whose setter a subclass implements. Both inflate overloads inflate with
 * no parent through inflateInternal, and the one-argument form uses DataBindingUtil's default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.SpotifyActivity;

import app.R;

public abstract class SpotifyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Written by the subclass's setActivity; it is null until then.
     */
    protected SpotifyActivity activity;

    /**
     * Parameter order differs from field declaration order (for example, logoImage comes second
     * here), so a subclass must pass views in this order; each is assigned to its field by name.
     */
    protected SpotifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView coverImage, ImageView logoImage, LinearLayout leftPanel,
            LinearLayout rightPanel, ConstraintLayout contentLayout, ScrollView scrollView,
            TextView titleText, TextView subtitleText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.logoImage = logoImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public abstract void setActivity(@Nullable SpotifyActivity activity);

    @NonNull
    public static SpotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SpotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // A null parent and false for attaching mean the caller places the returned root.
        return ViewDataBinding.<SpotifyBinding>inflateInternal(inflater, R.layout.activity_streaming_spotify, null, false, bindingComponent);
    }

    /**
     * Returns the activity exactly as the setter stored it.
     */
    public SpotifyActivity getActivity() {
        return activity;
    }
}
