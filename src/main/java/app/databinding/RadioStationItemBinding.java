/*
 * Binds a radio station row. It maps five views, passes them to the parent class and, on rebind,
 * formats the frequency and detail texts from the parent's mStation through two BindingAdapters
 * methods. There are no click listeners or observed fields; work happens only when dirty bits are
 * pending and executeBindings consumes them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public class RadioStationItemBinding extends RadioStationBinding3 {

    /**
     * Passed to mapBindings as its included-layouts argument; null means no included layouts are
     * mapped.
     */
    private static final ViewDataBinding.IncludedLayouts VIEWS_WITH_IDS = null;

    private static final SparseIntArray VIEWS_WITH_IDS2 = new SparseIntArray();

    static {
        // Slots 3 and 4 are found by resource id; slots 0 to 2 are the root layout and the two
        // texts whose tags the constructor clears.
        VIEWS_WITH_IDS2.put(ResourceIds.stationNameText, 3);
        VIEWS_WITH_IDS2.put(ResourceIds.stationImage, 4);
    }

    /**
     * Starts with every bit set so the binding reports pending work until invalidateAll sets bit
     * 4.
     */
    private long mDirtyFlags = -1L;

    public RadioStationItemBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, VIEWS_WITH_IDS, VIEWS_WITH_IDS2));
    }

    private RadioStationItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.frequencyText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RadioInfo.Station station = this.mStation;

        // Mask 6 covers bits 2 and 4, so a full rebind reformats both texts. station may be null,
        // and it is handed to both adapters as is.
        if ((dirtyFlags & 6L) != 0L) {
            BindingAdapters.bindCalvoLinRadioLabel(frequencyText, station);
            BindingAdapters.setCalvoLinRadioText(detailText, station);
        }
    }

}
