/*
 * Binds a product info layout from four LiveData inputs set by the caller: a Boolean connected
 * flag and three strings used as image paths. Each setter registers its LiveData in its own
 * observed slot, stores it, marks its dirty bit and requests a rebind; later value changes mark
 * the same bit through onFieldChange. executeBindings takes and clears the bits and reads only the
 * LiveData whose bit or the invalidation bit is set. It then sets the visibility of firstIcon and
 * infoLayout from connected and loads the title, subtitle and status paths into the first, second
 * and third icons.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;

public class ProductInfoBinding3 extends ProductInfoBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 5 to 7 are found by view id; the constructor passes them to the base class along with
     * slots 0 to 4.
     */
    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();

    /**
     * Bits: 0x1 connected, 0x2 subtitle, 0x4 title, 0x8 status, 0x10 full invalidation; -1 sets
     * them all until the first pass.
     */
    private long __dirtyFlags = -1L;
static {
    sparseIds.put(ResourceIds.productInfoTopView, 5);
    sparseIds.put(ResourceIds.productInfoBottomView, 6);
    sparseIds.put(ResourceIds.productInfoGuideline, 7);
}

    public ProductInfoBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 8,
            INCLUDES,
            sparseIds));
    }
    private ProductInfoBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull final View view,
            @NonNull final Object[] bindings) {
        // Four observed slots: 0 connected, 1 subtitle, 2 title, 3 status, the same ids the
        // setters register and onFieldChange dispatches on.
        super(bindingComponent, view, 4
        , (View) bindings[5]
        , (View) bindings[6]
        , (Guideline) bindings[7]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[0]
        );
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.infoLayout.setTag(null);
        this.contentLayout.setTag(null);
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
                // 0x10 appears in every mask executeBindings tests, so one invalidation refreshes
                // all four inputs.
                __dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeConnected((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            }
            case 2: {
                return onChangeTitle((LiveData<String>) object, fieldId);
            }
            case 3: {
                return onChangeStatus((LiveData<String>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeConnected(LiveData<Boolean> Connected, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks the bit; other ids return false,
        // and the same rule holds in the other three handlers.
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(LiveData<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(LiveData<String> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setTitleText(@Nullable LiveData<String> titleText) {
        // Registering slot 2 first moves observation to the new LiveData, so a later value change
        // sets 0x4 through onChangeTitle, the same bit set here.
        this.updateLiveDataRegistration(2, titleText);
        this.titleText = titleText;
        synchronized(this) {
            __dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setSubtitleText(@Nullable LiveData<String> subtitleText) {
        // Slot 1 and bit 0x2 pair up the same way for the subtitle path.
        this.updateLiveDataRegistration(1, subtitleText);
        this.subtitleText = subtitleText;
        synchronized(this) {
            __dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable LiveData<String> statusText) {
        // Slot 3 and bit 0x8 pair up the same way for the status path.
        this.updateLiveDataRegistration(3, statusText);
        this.statusText = statusText;
        synchronized(this) {
            __dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setConnected(@Nullable LiveData<Boolean> connected) {
        // Slot 0 and bit 0x1 serve connected; each setter marks only its own bit, so the other
        // inputs are not re-read.
        this.updateLiveDataRegistration(0, connected);
        this.connected = connected;
        synchronized(this) {
            __dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = __dirtyFlags;
            __dirtyFlags = 0;
        }
        boolean connectedGetValueInvConnectedGetValue = false;
        java.lang.Boolean connectedGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> connected = this.connected;
        androidx.lifecycle.LiveData<java.lang.String> subtitleText = this.subtitleText;
        androidx.lifecycle.LiveData<java.lang.String> titleText = this.titleText;
        androidx.lifecycle.LiveData<java.lang.String> statusText = this.statusText;

        java.lang.String subtitleTextGetValue = null;
        java.lang.String statusTextGetValue = null;
        java.lang.String titleTextGetValue = null;

        // 0x11 is 0x1|0x10. Example: connected emits true, onChangeConnected sets 0x1, and
        // 0x1&0x11 is non-zero while 0x1&0x12, 0x1&0x14 and 0x1&0x18 are 0, so only the connected
        // value is re-read.
        if ((dirtyFlags & 0x11L) != 0) {


                if (connected != null) {
                    connectedGetValue = connected.getValue();
                }

                // safeUnbox maps a null value to false. With no connected LiveData, or no value
                // yet, the inverse is true and firstIcon is visible.
                connectedGetValueInvConnectedGetValue = !ViewDataBinding.safeUnbox(connectedGetValue);
        }
        // Each string is read only when its own bit or 0x10 is set; otherwise it stays null, and
        // it is then also not applied below.
        if ((dirtyFlags & 0x12L) != 0) {
            if (subtitleText != null) {
                subtitleTextGetValue = subtitleText.getValue();
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if (titleText != null) {
                titleTextGetValue = titleText.getValue();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if (statusText != null) {
                statusTextGetValue = statusText.getValue();
            }
        }
        // Continuing the example, with connected true, firstIcon gets false and infoLayout gets
        // true.
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.firstIcon, connectedGetValueInvConnectedGetValue);
            // infoLayout gets the raw Boolean, which may be null, while firstIcon gets the
            // unboxed inverse.
            BindingAdapters.setVisibleIfTrue(this.infoLayout, connectedGetValue);
        }
        // firstIcon takes both a visibility from connected and an image from the title path, and
        // the two updates are gated by different bits.
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdapters.loadImagePath(this.firstIcon, titleTextGetValue);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.loadImagePath(this.secondIcon, subtitleTextGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.loadImagePath(this.thirdIcon, statusTextGetValue);
        }
    }
}
