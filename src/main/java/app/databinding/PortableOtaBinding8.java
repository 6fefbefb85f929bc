/*
 * Binds the portable update screen: the view model's uuid LiveData is shown in mTitle through
 * setVersionText, and clicking mButton finishes the activity with a result. The LiveData is
 * observed as local field 0. A change to it, a new view model or a full refresh sets bits that
 * executeBindings turns into a re-read of the value. The activity is looked up only when the
 * button is clicked, so replacing it changes no bound view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class PortableOtaBinding8 extends PortableOtaBinding7 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 uuid changed, 2 activity replaced, 4 view model replaced, 8 full refresh.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener;

    static {
        sIncludes = null;
        // Slots 3 to 5 are captured by id only; slot 0 is the root, 1 the title and 2 the button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.layout, 3);
        sViewsWithIds.put(ResourceIds.subtitle, 4);
        sViewsWithIds.put(ResourceIds.root, 5);
    }

    public PortableOtaBinding8(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PortableOtaBinding8(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 1
                , (RoundCornerButton) objs[2]
                , (ConstraintLayout) objs[5]
                , (LinearLayout) objs[3]
                , (TextView) objs[1]
                , (TextView) objs[4]
        );
        this.mButton.setTag(null);
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        this.mTitle.setTag(null);
        setRootTag(view);
        // Built once and attached to mButton on a full refresh.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Accepts only fieldId 0, setting bit 1.
     */
    private boolean onUuidChanged(LiveData<String> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks used below, so a full refresh runs every step.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onUuidChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(PortableOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // Bit 2 appears in no mask in executeBindings; the activity matters only when the
            // click callback runs.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PortableOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 is in mask 0xd, so the uuid is re-read from the new view model.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the activity at click time; without one, the click is ignored.
        com.quavorio.ota.portable.PortableOtaActivity activity = this.mActivity;

        if (activity != null) {
            activity.finishWithResult();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so changes arriving mid-pass schedule
            // another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.ota.portable.PortableOtaViewModel viewModel = this.mViewModel;
        java.lang.String viewModelUuidJavaLangObjectNull = null;
        LiveData<java.lang.String> viewModelUuid = null;

        // 0xd is bits 1, 4 and 8. Example: a new activity alone sets only bit 2, and 2 & 0xd = 0,
        // so no read happens.
        if ((dirtyFlags & 0xdL) != 0) {

            if (viewModel != null) {
                // read viewModel.uuid
                viewModelUuid = viewModel.getUuidLiveData();
            }
            // Observes the LiveData under field 0 so later values return through onFieldChange;
            // with no view model it stays null.
            updateLiveDataRegistration(0, viewModelUuid);


            if (viewModelUuid != null) {
                // read viewModel.uuid.getValue()
                viewModelUuidJavaLangObjectNull = viewModelUuid.getValue();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mButton.setOnClickListener(this.clickListener);
        }
        // Uses the same mask as the read, so the title gets the value just read, or null when the
        // view model or its LiveData is absent.
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.setVersionText(this.mTitle, viewModelUuidJavaLangObjectNull);
        }
    }
}
