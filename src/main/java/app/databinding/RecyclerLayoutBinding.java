package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for a layout with a recycler view, an included small-button layout and a set of
 * labels. It declares no variables, only views.
 */
abstract public class RecyclerLayoutBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final app.databinding.ComponentSmallButtonBinding includedLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView leftIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView rightIcon;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat buttonBar;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView descriptionText;
    @androidx.annotation.NonNull
    public final android.widget.TextView actionText;
    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout itemContainer;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView countText;
    @androidx.annotation.NonNull
    public final android.widget.TextView labelText;
    @androidx.annotation.NonNull
    public final android.widget.TextView valueText;
    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;

    /**
     * includedLayout is a nested binding, not a view. Nine TextView and two ImageView parameters
     * share types, so their order alone decides which view lands in which field. A reordered call
     * compiles without error.
     */
    protected RecyclerLayoutBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , app.databinding.ComponentSmallButtonBinding includedLayout
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.LinearLayoutCompat buttonBar
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView descriptionText
        , android.widget.TextView actionText
        , android.widget.TextView footerText
        , android.widget.LinearLayout itemContainer
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView countText
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.TextView statusText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.includedLayout = includedLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.rootLayout = rootLayout;
        this.buttonBar = buttonBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
        this.footerText = footerText;
        this.itemContainer = itemContainer;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.statusText = statusText;
    }
    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller has to add the returned root.
        // The component is typed as Object, and the cast holds only if the layout's binding is
        // this class or a subclass of it.
        return (RecyclerLayoutBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.recyclerLayout,
                null, false, component);
    }
}
