/*
 * Binds a cast setup screen to a GoogleCastView model. Status text, progress image, icon
 * visibility and a background come from the model. One of three included panels is shown according
 * to the model's UI state LiveData. Setters and observer callbacks only OR bits into dirtyFlags;
 * executeBindings snapshots and clears them and re-reads just the model parts whose mask bits are
 * set. Clicking the first icon calls the model's exit handler. Own bits: 0x1 progress LiveData,
 * 0x10 status-text LiveData, 0x20 UI-state LiveData, 0x40 model replaced, 0x80 full refresh; 0x2,
 * 0x4 and 0x8 are set for the panels.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.callback.ClickListener;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.flow.ChromeCastUIState;
import com.quavorio.streaming.google.GoogleCastView;

public class GoogleCastBinding extends GoogleCastLayoutBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Seven slots: slot 0 root layout, 1 status text, 2 and 3 the icons, and 4 to 6 the three
        // included panels in the order of the layout names.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0,
                new String[]{"layout_google_cast_available", "layout_google_cast_help_improve", "layout_google_cast_you_are_ready_to_start"},
                new int[]{4, 5, 6},
                new int[]{ResourceIds2.layout_google_cast_available, ResourceIds2.layout_google_cast_help_improve,
                        ResourceIds2.layout_google_cast_you_are_ready_to_start});
        viewIdMap = null;
    }

    // views
    @NonNull
    private final View.OnClickListener callback;
    // runtime
    private long dirtyFlags = -1L;

    public GoogleCastBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private GoogleCastBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots. Slots 0, 4 and 5 are the progress, text and UI-state LiveData, and
        // 1 to 3 are the panel bindings, matching onFieldChange.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (GoogleStreamingBinding) bindings[4]
                , (GoogleStreamingBinding4) bindings[5]
                , (ComponentButtonBinding2) bindings[6]
                , (TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        setContainedBinding(firstPanel);
        setContainedBinding(secondPanel);
        setContainedBinding(thirdPanel);
        this.statusView.setTag(null);
        setRootTag(root);
        // One listener with source id 1 is created up front and attached only during a full
        // refresh, so it survives model changes without being recreated.
        callback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (firstPanel.hasPendingBindings()) {
            return true;
        }
        if (secondPanel.hasPendingBindings()) {
            return true;
        }
        if (thirdPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is included in every mask tested in executeBindings, so a full pass re-reads
            // every model value and re-attaches the click listener.
            dirtyFlags = 0x80L;
        }

        firstPanel.invalidateAll();
        secondPanel.invalidateAll();
        thirdPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot index. Each handler marks its own bit only for fieldId 0, meaning the
        // whole observed value changed, and returns true to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onResourceChanged((LiveData<Integer>) object, fieldId);
            case 1:
                return onHelpImproveChanged((GoogleStreamingBinding4) object, fieldId);
            case 2:
                return onReadyChanged((ComponentButtonBinding2) object, fieldId);
            case 3:
                return onAvailableChanged((GoogleStreamingBinding) object, fieldId);
            case 4:
                return onTextChanged((LiveData<String>) object, fieldId);
            case 5:
                return onUiStateChanged((LiveData<ChromeCastUIState>) object, fieldId);
        }
        return false;
    }

    private boolean onResourceChanged(LiveData<Integer> Resource, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onHelpImproveChanged(GoogleStreamingBinding4 HelpImprove, int fieldId) {
        // Bits 0x2, 0x4 and 0x8 record a panel change. They make hasPendingBindings true until the
        // next pass clears them.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onReadyChanged(ComponentButtonBinding2 Ready, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onAvailableChanged(GoogleStreamingBinding Available, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextChanged(LiveData<String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onUiStateChanged(LiveData<ChromeCastUIState> UiState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstPanel.setLifecycleOwner(lifecycleOwner);
        secondPanel.setLifecycleOwner(lifecycleOwner);
        thirdPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setGoogleModel(@Nullable GoogleCastView GoogleModel) {
        this.googleModel = GoogleModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        GoogleCastView model = googleModel;
        if (model != null) {
            model.onExit();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot-and-clear under the lock means changes arriving during binding set new bits for
        // the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoogleCastView googleModel = this.googleModel;
        boolean castIsAvailable = false;
        LiveData<Integer> progress = null;
        Integer resource = null;
        int retryCount = 0;
        LiveData<String> text = null;
        boolean helpImprove = false;
        boolean ready = false;
        String text2 = null;
        boolean available = false;
        LiveData<ChromeCastUIState> uiState = null;
        ChromeCastUIState uiStateValue = null;

        // 0xf1 is the union of the inner masks (0xc1, 0xc0, 0xd0, 0xe0), so the model is consulted
        // only when at least one of its values must be re-read.
        if ((dirtyFlags & 0xf1L) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                if (googleModel != null) {
                    // read googleModel.progress
                    progress = googleModel.getProgress();
                }
                // Observing slot 0 keeps the progress image live; a later progress change sets 0x1
                // and, through mask 0xc1, re-runs only this read and the image update.
                updateLiveDataRegistration(0, progress);
                if (progress != null) {
                    resource = progress.getValue();
                }
            }
            // Retry count and cast availability are plain getters with no observation, so they
            // refresh only when the model is replaced or on a full pass.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (googleModel != null) {
                    // read googleModel.retryCount
                    retryCount = googleModel.getRetryCount();
                    // read googleModel.castIsAvailable
                    castIsAvailable = googleModel.isCastAvailable();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (googleModel != null) {
                    // read googleModel.text
                    text = googleModel.getStatusMessage();
                }
                updateLiveDataRegistration(4, text);
                if (text != null) {
                    text2 = text.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (googleModel != null) {
                    // read googleModel.uiState
                    uiState = googleModel.getUiState();
                }
                updateLiveDataRegistration(5, uiState);
                if (uiState != null) {
                    uiStateValue = uiState.getValue();
                }
                // Example: AVAILABLE gives available true and the other two false, so only the
                // first panel is shown; a state matching none of the three, or null, hides all
                // panels.
                ready = (ChromeCastUIState.YOU_ARE_READY_TO_START_CASTING == uiStateValue);
                helpImprove = (ChromeCastUIState.HELP_IMPROVE == uiStateValue);
                available = (ChromeCastUIState.AVAILABLE == uiStateValue);
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The retry count is used directly as a background resource id; with no model it stays
            // 0, which removes the background.
            this.rootLayout.setBackgroundResource(retryCount);
            BindingAdapters.setVisibleIfTrue(this.firstIcon, castIsAvailable);
            // Each panel receives the model only when the model object changes, not on LiveData
            // updates, since the panels read what they need from the model themselves.
            firstPanel.setViewModel(googleModel);
            secondPanel.setSession(googleModel);
            thirdPanel.setGoogleCast(googleModel);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.firstIcon.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The progress value is passed as an Integer and may be null when there is no model or
            // no value yet; the adapter decides what null shows.
            BindingAdapters.setImageResOrClear(this.secondIcon, resource);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapters.setVisibleIfTrue(firstPanel.getRoot(), available);
            BindingAdapters.setVisibleIfTrue(secondPanel.getRoot(), helpImprove);
            BindingAdapters.setVisibleIfTrue(thirdPanel.getRoot(), ready);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Text changes travel only through bit 0x10 or the model bits, so a UI-state change
            // does not rewrite the status text.
            TextViewBindingAdapter.setText(this.statusView, text2);
        }
        // Panels are executed last so the model and visibility set above are applied in this same
        // pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(firstPanel);
        androidx.databinding.ViewDataBinding.executeBindingsOn(secondPanel);
        androidx.databinding.ViewDataBinding.executeBindingsOn(thirdPanel);
    }
}
