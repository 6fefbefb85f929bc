/*
 * Declares the abstract data binding for a layout with a background image, three positioned
 * images, two constraint sections, a surface view and two text views, all bound to one fragment
 * variable. Callers create it through the static inflate methods, which inflate the layout
 * resource and return the concrete subclass built for it. The fragment is then supplied through
 * the abstract setter and read back through the getter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.calibration.CalibrationDemoFragment;
import ids.LayoutIds;

public abstract class CalibrationDemoBinding extends ViewDataBinding {

    @Bindable
    protected CalibrationDemoFragment fragment;
    @NonNull
    public final ImageView imageBackground;
    @NonNull
    public final ImageView imageCenter;
    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final ConstraintLayout layoutBottom;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final TextView textPrimary;
    @NonNull
    public final TextView textSecondary;

    protected CalibrationDemoBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView imageBackground,
            final ImageView imageLeft,
            final ImageView imageRight,
            final ImageView imageCenter,
            final ConstraintLayout layoutTop,
            final ConstraintLayout layoutBottom,
            final SurfaceView surfaceView,
            final TextView textPrimary,
            final TextView textSecondary) {
        super(bindingComponent, root, localFieldCount);
        this.imageBackground = imageBackground;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageCenter = imageCenter;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.surfaceView = surfaceView;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
    }

    @Deprecated
    @NonNull
    public static CalibrationDemoBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent,
            @Nullable final Object bindingComponent) {
        // inflateInternal is generic and casts its result to the requested type without a check.
        // So the layout id passed here must belong to a layout whose binding extends this class,
        // or the caller gets a ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.r5, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static CalibrationDemoBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Delegates to the deprecated overload with the process-wide default component from
        // DataBindingUtil, which is null unless one was set.
        return CalibrationDemoBinding.inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Left to the concrete subclass, and null is accepted. getFragment then returns whatever was
     * last stored, which may be null.
     */
    public abstract void setFragment(@Nullable CalibrationDemoFragment Fragment);

    public CalibrationDemoFragment getFragment() {
        return fragment;
    }
}
