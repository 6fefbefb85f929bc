/*
 * Concrete data binding for a radio station row: a ConstraintLayout root and a text view that
 * shows a station bean's display name, background and text color, with a row click sent to a
 * station click callback. Bit 1 marks the callback, bit 2 the station and bit 4 a full invalidate.
 * executeBindings redraws when bit 2 or 4 is set and attaches the click listener only under bit 4.
 * onClick reads the callback and station at click time, so later changes take effect without
 * reattaching.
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

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.radio.StationAdapter;
import app.model.ScanStationListBean;

public class RadioItemBinding extends RadioBinding9 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;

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
    protected boolean onFieldChange(
            final int localFieldId,
            final Object object,
            final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-invalidate bit, and it passes both the listener test and the mask 6
            // station test.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    @NonNull
    private final TextView textView;

    public RadioItemBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 2 slots, the root and the text view. sViewsWithIds is null, so neither is mapped by id.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 2, RadioItemBinding.sIncludes,
                        RadioItemBinding.sViewsWithIds));
    }

    /**
     * There is one listener, with source id 1, so sourceId is not checked. The callback comes from
     * viewModel and the station from playerView. A null station is still passed to onStationClick
     * whenever a callback is set.
     */
    @Override
    public final void onClick(final int sourceId, final View view) {
        // callbackStation
        final StationAdapter.StationClickListener callback = this.viewModel;
        // model
        final ScanStationListBean station = this.playerView;
        // callback != null
        final boolean callbackJavaLangObjectNull = callback != null;
        if (callbackJavaLangObjectNull) {
            callback.onStationClick(station);
        }
    }

    @Override
    public void setPlayer(@Nullable final ScanStationListBean Station) {
        // Sets bit 2, which is in mask 6, so the next pass rereads the bean and redraws the row.
        this.playerView = Station;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable final StationAdapter.StationClickListener CallbackStation) {
        // Bit 1 is in neither mask 6 nor mask 4, so a new callback redraws nothing; onClick uses
        // it on the next click.
        this.viewModel = CallbackStation;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int integerPlayerStationIcon = 0;
        String stringPlayerDisplayName = null;
        int integerPlayerTextColor = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final ScanStationListBean playerVar = this.playerView;
        // For example, with flags 2: 2 & 6 is 2, so the station is reread and drawn, while 2 & 4
        // is 0 and the listener is left alone. With no station, the defaults 0, null and 0 are
        // still applied below, which removes the background and empties the text.
        if ((dirtyFlags & 6L) != 0 && playerVar != null) {
            integerPlayerStationIcon = playerVar.getStationIcon();
            stringPlayerDisplayName = playerVar.getDisplayName();
            integerPlayerTextColor = playerVar.getTextColor();
        }
        if ((dirtyFlags & 4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 6L) != 0) {
            this.rootLayout.setBackgroundResource(integerPlayerStationIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, stringPlayerDisplayName);
            BindingAdapters.setTextColorRes(this.textView, integerPlayerTextColor);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = null;
    }

    private RadioItemBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root,
            final Object[] bindings) {
        // Passes a local field count of 0 and no views upward. The two views this class uses are
        // kept in its own fields.
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }
}
