/*
 * Base binding for a screen with a recycler list, tempo plus and minus icons, a row of beat
 * labels, a BPM text and an included small-button layout. It also provides static inflate helpers.
 * Those helpers inflate the layout through ViewDataBinding.inflateInternal with no parent and cast
 * the result to this type, so the layout must be one whose binding is a subclass of this class.
 */
package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract public class RecyclerLayoutBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final app.databinding.ComponentSmallButtonBinding includedLayout;
    /**
     * The plus and minus icons are plain ImageViews, so their click handling is set up outside
     * this class.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView tempoMinus;
    @androidx.annotation.NonNull
    public final android.widget.ImageView tempoPlus;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat buttonBar;
    /**
     * The five beat label fields are all TextView, so their constructor positions must line up
     * with the subclass's arguments.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBeat128;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBeat42;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBeat43;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBeat44;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBeat68;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout metronomeGroup;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBpm;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSectionTitle;
    /**
     * valueText and statusText are the last two TextView parameters and can be swapped without any
     * compile error.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView valueText;
    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;

    /**
     * includedLayout is a binding of its own, not a View, because the layout includes another
     * layout. The subclass passes the included binding in this first slot.
     */
    protected RecyclerLayoutBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , app.databinding.ComponentSmallButtonBinding includedLayout
        , android.widget.ImageView tempoMinus
        , android.widget.ImageView tempoPlus
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.LinearLayoutCompat buttonBar
        , android.widget.TextView tvBeat128
        , android.widget.TextView tvBeat42
        , android.widget.TextView tvBeat43
        , android.widget.TextView tvBeat44
        , android.widget.TextView tvBeat68
        , android.widget.LinearLayout metronomeGroup
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView tvBpm
        , android.widget.TextView tvSectionTitle
        , android.widget.TextView valueText
        , android.widget.TextView statusText
        ) {
        // localFieldCount sets how many observable fields ViewDataBinding tracks for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.includedLayout = includedLayout;
        this.tempoMinus = tempoMinus;
        this.tempoPlus = tempoPlus;
        this.rootLayout = rootLayout;
        this.buttonBar = buttonBar;
        this.tvBeat128 = tvBeat128;
        this.tvBeat42 = tvBeat42;
        this.tvBeat43 = tvBeat43;
        this.tvBeat44 = tvBeat44;
        this.tvBeat68 = tvBeat68;
        this.metronomeGroup = metronomeGroup;
        this.recyclerView = recyclerView;
        this.tvBpm = tvBpm;
        this.tvSectionTitle = tvSectionTitle;
        this.valueText = valueText;
        this.statusText = statusText;
    }
    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This uses the global default component from DataBindingUtil and inflates with no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToParent is false, so the root is returned unattached and
        // layout params from a parent are not applied. The cast fails if the layout's binding is
        // not this type.
        return (RecyclerLayoutBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.recyclerLayout,
                null, false, component);
    }
}
