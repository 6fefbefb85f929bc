/*
 * Binds a station's index number into two TextViews, showing the same value in both. The station
 * comes from a field inherited from the superclass. Nothing observable is registered: the local
 * field count is 0 and onFieldChange is empty. invalidateAll sets 0x4, and executeBindings
 * rewrites both labels whenever bit 0x2 or 0x4 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public class RadioStationIndexBinding extends RadioStationBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 5 are found by id. Slots 1 and 2 are the two index labels kept privately in
        // this class.
        sViewsWithIds.put(ResourceIds.stationLayoutTop, 3);
        sViewsWithIds.put(ResourceIds.stationLayoutBottom, 4);
        sViewsWithIds.put(ResourceIds.stationDivider, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView indexLabelTop;
    @NonNull
    private final android.widget.TextView indexLabelBottom;
    private long mDirtyFlags = -1L;

    public RadioStationIndexBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, includedLayouts, sViewsWithIds));
    }

    private RadioStationIndexBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Zero local fields, so no change to the station reaches onFieldChange. New values appear
        // only after a rebind.
        super(dataBindingComponent, view, 0
                , (android.view.View) objects[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.indexLabelTop = (android.widget.TextView) objects[1];
        this.indexLabelTop.setTag(null);
        this.indexLabelBottom = (android.widget.TextView) objects[2];
        this.indexLabelBottom.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside the 0x6 mask, so a full invalidate redraws both labels.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer stationStationIndex = null;
        // Snapshot of the field taken at bind time.
        RadioInfo.Station station = this.station;
        int stationIndex = 0;

        // Example: a null station, or a null index, yields 0 through safeUnbox, so both labels
        // show "0". An index of 7 shows "7" in both.
        if ((dirtyFlags & 0x6L) != 0) {

            if (station != null) {
                // read station.stationIndex
                stationStationIndex = station.getStationIndex();
            }

            // a missing index is bound as 0
            stationIndex = safeUnbox(stationStationIndex);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.widget.TextView is = indexLabelTop;
            // Converting the int with String.valueOf avoids setText(int), which would treat the
            // number as a string resource id.
            is.setText(java.lang.String.valueOf(stationIndex));

            android.widget.TextView is21 = indexLabelBottom;
            is21.setText(java.lang.String.valueOf(stationIndex));

        }
    }
}
