/*
 * Binds a radio-station layout where two text views owned by this class both show the current
 * station's index, while three other views are passed to the base class. No local field is
 * observed, so only invalidation drives rebinding. executeBindings reads the base class's station
 * field each time its bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public class PortableRadioBinding2 extends PortableRadioBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout root1;
    @NonNull
    private final TextView stationIndexText;
    @NonNull
    private final TextView stationIndexSubText;
    /**
     * 0x4 is the full-invalidation bit set by invalidateAll; -1 keeps every bit set until the
     * first pass.
     */
    private long __dirtyFlags = -1L;

    static {
        // Slots 3 to 5 are found by view id and go to the base class; slots 0 to 2 are the root
        // and the two index texts kept here.
        sparseIds.put(ResourceIds.radioStationLayout, 3);
        sparseIds.put(ResourceIds.radioStationInnerLayout, 4);
        sparseIds.put(ResourceIds.radioStationView, 5);
    }

    public PortableRadioBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 6,
            INCLUDES,
            sparseIds));
    }
    private PortableRadioBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull final View view,
            @NonNull final Object[] bindings) {
        // Zero local fields, so onFieldChange has no cases.
        super(bindingComponent, view, 0
        ,  (View) bindings[5]
        ,  (ConstraintLayout) bindings[3]
        ,  (ConstraintLayout) bindings[4]
        );
        this.root1 = (ConstraintLayout) bindings[0];
        this.root1.setTag(null);
        this.stationIndexText = (TextView) bindings[1];
        this.stationIndexText.setTag(null);
        this.stationIndexSubText = (TextView) bindings[2];
        this.stationIndexSubText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return __dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                __dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {}
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = __dirtyFlags;
            __dirtyFlags = 0;
        }
        int _viewStationGetStationIndex = 0;
        com.quavorio.command.calvolin.gatt.radio.RadioInfo.Station _viewStation = station;

        // 0x6 includes 0x4, so the invalidation done in the constructor always fills the texts.
        if ((dirtyFlags & 0x6L) != 0) {


                // safeUnbox turns a missing station or a null index into 0. Example: a null
                // station gives "0" in both texts; index 7 gives "7".
                _viewStationGetStationIndex = ViewDataBinding.safeUnbox(
                        _viewStation != null ? _viewStation.getStationIndex() : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // the index is shown as text, not looked up as a string resource
            this.stationIndexText.setText(String.valueOf(_viewStationGetStationIndex));
            // Both text views get the same string.
            this.stationIndexSubText.setText(String.valueOf(_viewStationGetStationIndex));
        }
    }
}
