/*
 * Concrete data binding for a firmware-update screen: it shows the view model's target version in
 * the title text and wires the action button to finish the activity. Setters and LiveData change
 * callbacks set bits in dirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock and updates only the views whose masks match. Bits: 1 is a version
 * change, 2 is activity set, 4 is view model set, and 8 is a full invalidation.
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

import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public class CalvoLinOtaBindingImpl extends CalvoLinOtaBinding14 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts inflateSpec;
    private static final SparseIntArray viewIds;

    static {
        inflateSpec = null;
        viewIds = new SparseIntArray();
        // Only views without binding expressions are found by id, and the number is each view's
        // slot in the 6-entry bindings array. Slots 1 and 2 are located through the binding tags
        // that the constructor later clears.
        viewIds.put(ResourceIds.calvoLinOtaInfoLayout, 3);
        viewIds.put(ResourceIds.calvoLinOtaHintText, 4);
        viewIds.put(ResourceIds.contentLayout, 5);
    }

    private final View.OnClickListener clickListener;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout3;

    public CalvoLinOtaBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, inflateSpec, viewIds));
    }

    private CalvoLinOtaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RoundCornerButton) bindings[2]
                , (ConstraintLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );
        // invalidateAll at the end of the constructor replaces this value with 8.
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.rootLayout3 = (ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // One listener serves the button. It routes clicks to onClick, which does not check the
        // id.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are dropped. 8 lies inside mask 13, so
            // the next pass re-reads the version and also attaches the click listener.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 sets bit 1; any other id returns false and schedules nothing.
     */
    private boolean onChangeVersionText(LiveData<String> VersionText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, and slot 0 is the version
     * LiveData.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVersionText((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(CalvoLinOtaActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CalvoLinOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        CalvoLinOtaActivity activity = this.activity;
        // Clicks that arrive before an activity is set are ignored.
        if ((activity != null)) {
            activity.finishWithResult();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change that arrives during this
        // pass sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<String> sVersionText = null;
        String versionText = null;
        CalvoLinOtaViewModel viewModel = this.viewModel;

        // 13 is 1|4|8: a new version value, a new view model or a full invalidation.
        // Re-registering slot 0 moves the observer to the current view model's LiveData. With a
        // null view model, null is registered and the title receives a null text.
        if ((dirtyFlags & 13) != 0) {


            if (viewModel != null) {
                sVersionText = viewModel.getTargetVersionLiveData();
            }
            updateLiveDataRegistration(0, sVersionText);

            if (sVersionText != null) {
                versionText = sVersionText.getValue();
            }
        }
        // Bit 2 from setActivity is in neither mask, because onClick reads the activity field only
        // when the click happens.
        if ((dirtyFlags & 8) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.setVersionText(this.titleText, versionText);
        }
    }
}
