/*
 * Abstract data-binding base for a portable OTA update screen. The layout has a toolbar include,
 * start and stop buttons, a progress bar, a status icon, a version group, several text views and a
 * nested V5PortableOtaActivityBinding. Three variables are held: the activity and the view model
 * as protected fields, and a handler. The handler's setter and getter are concrete and only store
 * and return the field. Subclasses implement setActivity. inflate builds the layout without a
 * parent through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.ota.v5portable.V5PortableOtaActivity;
import com.quavorio.ota.v5portable.V5PortableOtaViewModel;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.component.ComponentTextProgressBar;

public abstract class OtaV5PortableBinding extends ViewDataBinding {
    public final ImageView statusIcon;
    public final ConstraintLayout rootLayout;
    public final ComponentTextProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView tvNewVersion;
    public final TextView detailText;
    public final TextView footerText;
    public final Group gNewVersion;
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final ComponentButton startButton;
    public final ComponentButton stopButton;
    /**
     * Nested bindings for included layouts, passed in by the subclass constructor; their views are
     * reached through them.
     */
    public final V5PortableOtaActivityBinding contentPanel;
    public final DualImageLabelBinding toolbarInclude;
    protected V5PortableOtaActivity activity;
    protected V5PortableOtaViewModel viewModel;

    /**
     * The parameter order differs from the field declaration order, so subclasses must pass views
     * in this parameter order.
     */
    protected OtaV5PortableBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DualImageLabelBinding toolbarInclude, ComponentButton startButton,
            ComponentButton stopButton, Group gNewVersion, ImageView statusIcon,
            LinearLayout headerLayout, ConstraintLayout rootLayout,
            V5PortableOtaActivityBinding contentPanel, LinearLayout footerLayout,
            ComponentTextProgressBar progressBar, TextView titleText, TextView subtitleText,
            TextView hintText, TextView tvNewVersion, TextView detailText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarInclude = toolbarInclude;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.gNewVersion = gNewVersion;
        this.statusIcon = statusIcon;
        this.headerLayout = headerLayout;
        this.rootLayout = rootLayout;
        this.contentPanel = contentPanel;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.tvNewVersion = tvNewVersion;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    /**
     * Kept apart from the activity field although it has the same type. setHandler writes only
     * this field and calls nothing else.
     */
    protected V5PortableOtaActivity mHandler;

    public void setHandler(V5PortableOtaActivity handler) {
        this.mHandler = handler;
    }

    public V5PortableOtaActivity getHandler() {
        return mHandler;
    }

    /**
     * Implemented by the subclass; getActivity reads the activity field it is meant to fill.
     */
    public abstract void setActivity(V5PortableOtaActivity activity);

    public static OtaV5PortableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OtaV5PortableBinding inflate(LayoutInflater inflater,
            Object component) {
        // The returned root is unattached, so the caller must add it to a hierarchy.
        return (OtaV5PortableBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.otaV5Portable, null, false, component);
    }

    public V5PortableOtaActivity getActivity() {
        return activity;
    }
}
