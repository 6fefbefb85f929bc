/*
 * Base type for a data-bound screen. It exposes fifteen typed, non-null view references and a
 * RoonReadyActivity variable. The concrete subclass implements setActivity() and the binding work;
 * this class only stores what its constructor receives. Both inflate overloads create the tree
 * with no parent, and the one-argument form uses the default component.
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

import app.ids.LayoutIds;

import com.quavorio.streaming.roon.RoonReadyActivity;

public abstract class RoonReadyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView footerText;
    /**
     * Read back by getActivity(); null until assigned.
     */
    protected RoonReadyActivity activity;
    protected RoonReadyBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView backButton, ImageView searchButton, ImageView menuButton, ImageView closeButton
        , LinearLayout headerLayout, LinearLayout bodyLayout, ConstraintLayout rootLayout
        , ScrollView scrollView, TextView titleText, TextView subtitleText, TextView messageText
        , TextView statusText, TextView hintText, TextView actionText, TextView footerText) {
        // The view arguments arrive already found by the subclass and are stored unchanged.
        // localFieldCount goes to ViewDataBinding for its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.actionText = actionText;
        this.footerText = footerText;
    }
    public abstract void setActivity(@Nullable RoonReadyActivity activity);
    @NonNull
    public static RoonReadyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component, so callers that have none need not
        // supply one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoonReadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The root stays detached because no parent is passed. inflateInternal returns the binding
        // the library maps to this layout id.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.roonReady, null, false, component);
    }

    public RoonReadyActivity getActivity() {
        // Returns null when no activity has been set.
        return activity;
    }
}
