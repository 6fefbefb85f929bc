/*
 * Abstract data-binding base for the BravoNix activity layout. It exposes the layout's views as
 * public final fields and holds two bindable variables: the activity and the view model. The
 * static inflate methods inflate the layout through ViewDataBinding.inflateInternal and cast the
 * result to this type. Concrete subclasses implement the two abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;

import app.ids.ResourceIds2;

public abstract class BravoNixActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final ConstraintLayout constraintHeader;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ConstraintLayout layoutItem1;
    @NonNull
    public final ConstraintLayout layoutItem2;
    @NonNull
    public final ConstraintLayout layoutItem3;
    @NonNull
    public final FrameLayout frameLayoutTwo;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @Bindable
    protected BravoNixActivity activity;
    @Bindable
    protected BravoNixViewModel viewModel;

    /**
     * The constructor only stores the view references in the order they are passed. The subclass
     * that calls it is responsible for handing over the right views.
     */
    protected BravoNixActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, TextView textTitle, ConstraintLayout constraintHeader, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ConstraintLayout layoutItem1, ConstraintLayout layoutItem2, ConstraintLayout layoutItem3, FrameLayout frameLayoutTwo, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.textTitle = textTitle;
        this.constraintHeader = constraintHeader;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.layoutItem1 = layoutItem1;
        this.layoutItem2 = layoutItem2;
        this.layoutItem3 = layoutItem3;
        this.frameLayoutTwo = frameLayoutTwo;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @NonNull
    public static BravoNixActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload uses DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BravoNixActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToParent is false, so the returned root is not attached to
        // anything and the caller must add it to a window or a parent itself. The cast succeeds
        // only if the binding produced for this layout id extends this class.
        return (BravoNixActivityBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.activityBravoNix, (ViewGroup) null, false, component);
    }

    /**
     * The concrete subclass implements this setter and decides when the change reaches the views.
     */
    public abstract  void setActivity(@Nullable BravoNixActivity activity);

    public abstract void setViewModel(@Nullable BravoNixViewModel viewModel);

    /**
     * This getter returns the stored field with no other work. It is null until the field is
     * assigned.
     */
    public BravoNixActivity getActivity() {
        return activity;
    }

    /**
     * This getter returns the stored view-model field directly. It is null until the field is
     * assigned.
     */
    public BravoNixViewModel getViewModel() {
        return viewModel;
    }
}
