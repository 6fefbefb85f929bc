/*
 * Exposes the views of an effect lab layout as public references. They are five DJEffectBar2
 * controls, an icon, two rows, two panels, two lists, a footer and a title. Four bindable
 * variables sit alongside them: view model, settings, effect and activity. inflate creates the
 * layout through ViewDataBinding and casts the result to this type, and the subclass binds the
 * variables through its setters. Each getter returns only the stored field, so it is null until
 * the matching setter runs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.effectlab.EffectLabActivity;
import com.quavorio.effectlab.EffectLabInteractor;
import com.quavorio.effectlab.EffectLabListener;
import com.quavorio.effectlab.EffectLabViewModel;
import com.quavorio.widget.DJEffectBar2;

public abstract class EffectLabBinding3 extends ViewDataBinding {
    @NonNull
    public final DJEffectBar2 bassBar;

    @NonNull
    public final DJEffectBar2 midBar;

    @NonNull
    public final DJEffectBar2 trebleBar;

    @NonNull
    public final DJEffectBar2 reverbBar;

    @NonNull
    public final DJEffectBar2 delayBar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final ConstraintLayout panel1;

    @NonNull
    public final ConstraintLayout panel2;

    @NonNull
    public final RecyclerView list1;

    @NonNull
    public final RecyclerView list2;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final TextView titleText;

    // variables
    @Bindable
    protected EffectLabViewModel mViewModel;

    @Bindable
    protected EffectLabListener mSettings;

    @Bindable
    protected EffectLabInteractor mEffect;

    @Bindable
    protected EffectLabActivity mActivity;

    /**
     * Each view argument is stored in the field of the same name. Five parameters share
     * DJEffectBar2 and several share a layout type, so passing them in another order compiles but
     * swaps views.
     */
    protected EffectLabBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            DJEffectBar2 bassBar, DJEffectBar2 midBar, DJEffectBar2 trebleBar,
            DJEffectBar2 reverbBar, DJEffectBar2 delayBar, ImageView icon, LinearLayout row1,
            LinearLayout row2, ConstraintLayout panel1, ConstraintLayout panel2,
            RecyclerView list1, RecyclerView list2, ConstraintLayout footer,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bassBar = bassBar;
        this.midBar = midBar;
        this.trebleBar = trebleBar;
        this.reverbBar = reverbBar;
        this.delayBar = delayBar;
        this.icon = icon;
        this.row1 = row1;
        this.row2 = row2;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.list1 = list1;
        this.list2 = list2;
        this.footer = footer;
        this.titleText = titleText;
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless one has been set.
     */
    @NonNull
    public static EffectLabBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EffectLabBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and attach set to false, the root has no container and the caller
        // must add it. The cast throws ClassCastException unless this layout yields an
        // EffectLabBinding3.
        return (EffectLabBinding3) ViewDataBinding.inflateInternal(inflater, ResourceIds2.effectLabLayout, null, false, component);
    }

    public abstract void setViewModel(@Nullable EffectLabViewModel ViewModel);

    public abstract void setSettings(@Nullable EffectLabListener Settings);

    @Nullable
    public EffectLabListener getSettings() {
        return mSettings;
    }

    public abstract void setEffect(@Nullable EffectLabInteractor Effect);

    @Nullable
    public EffectLabInteractor getEffect() {
        return mEffect;
    }

    public abstract void setActivity(@Nullable EffectLabActivity Activity);

    public EffectLabViewModel getViewModel() {
        return mViewModel;
    }

    public EffectLabActivity getActivity() {
        return mActivity;
    }
}
