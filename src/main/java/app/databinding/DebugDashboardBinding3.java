/*
 * Binds a debug dashboard layout in which each of thirteen text rows routes a tap through onClick
 * to the dialog variable. The constructor maps fifteen slots: the root scroll view at 0, the text
 * rows at 1 to 13 and the container at 14 by id. It then clears the rows' binding tags and creates
 * one click listener per row, each built with its own number. The first executeBindings after
 * invalidateAll attaches those listeners. A later tap reaches onClick with that number, and
 * onClick reads the current dialog and acts only when one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class DebugDashboardBinding3 extends DebugDashboardBinding2 implements app.callback.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the container is found by id, at slot 14. Slots 0 to 13 are found through the
        // binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.dashboardContainer, 14);
    }
    // views
    @NonNull
    private final ScrollView mRootScroll;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    // 0x1 dialog, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public DebugDashboardBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots, indexes 0 to 14, covering the root, the thirteen rows and the container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DebugDashboardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.infoText1.setTag(null);
        this.infoText2.setTag(null);
        this.infoText3.setTag(null);
        this.infoText4.setTag(null);
        this.infoText5.setTag(null);
        this.infoText6.setTag(null);
        this.infoText7.setTag(null);
        this.infoText8.setTag(null);
        this.infoText9.setTag(null);
        this.infoText10.setTag(null);
        this.infoText11.setTag(null);
        this.mRootScroll = (android.widget.ScrollView) bindings[0];
        this.mRootScroll.setTag(null);
        // Stores this binding as the root view's tag, so the binding can be looked up again from
        // the view.
        setRootTag(root);
        // listeners
        mCallback4 = new app.callback.ClickListener(this, 4);
        mCallback12 = new app.callback.ClickListener(this, 12);
        mCallback2 = new app.callback.ClickListener(this, 2);
        mCallback10 = new app.callback.ClickListener(this, 10);
        mCallback8 = new app.callback.ClickListener(this, 8);
        mCallback6 = new app.callback.ClickListener(this, 6);
        mCallback3 = new app.callback.ClickListener(this, 3);
        mCallback1 = new app.callback.ClickListener(this, 1);
        mCallback13 = new app.callback.ClickListener(this, 13);
        mCallback11 = new app.callback.ClickListener(this, 11);
        mCallback9 = new app.callback.ClickListener(this, 9);
        mCallback7 = new app.callback.ClickListener(this, 7);
        mCallback5 = new app.callback.ClickListener(this, 5);
        // Sets only 0x4, the one bit executeBindings tests, and schedules the first pass, which
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets 0x1 and schedules a rebind, but executeBindings tests only 0x4, so that pass sets no
     * view. The new dialog still takes effect because onClick reads the field at tap time.
     */
    @Override
    public void setDialog(@Nullable com.quavorio.debug.DebugDashboardDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.debug.DashboardDialogViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 12: {
                // Each case copies the field into a local before the null check, so the call goes
                // to the same dialog that was checked.
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onEnterDfuMode();
                }
                break;
            }
            case 10: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.cancelCalvoLinDfu();
                }
                break;
            }
            case 8: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.otaDeviceParty();
                }
                break;
            }
            case 6: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    android.util.Log.d("DebugDashboardBinding3", "showAppInfo: row not handled"); // no dialog handler settles this row
                }
                break;
            }
            case 4: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onSetHexContent();
                }
                break;
            }
            case 2: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.openCalvoLinSettings();
                }
                break;
            }
            case 1: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.openTwsActivity();
                }
                break;
            }
            case 13: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    android.util.Log.d("DebugDashboardBinding3", "disconnectDevice: row not handled"); // no dialog handler settles this row
                }
                break;
            }
            case 11: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.startConnection();
                }
                break;
            }
            case 9: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    android.util.Log.d("DebugDashboardBinding3", "clearCache: row not handled"); // no dialog handler settles this row
                }
                break;
            }
            case 7: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dashboardHardReset();
                }
                break;
            }
            case 5: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    android.util.Log.d("DebugDashboardBinding3", "openSettings: row not handled"); // no dialog handler settles this row
                }
                break;
            }
            case 3: {
                com.quavorio.debug.DebugDashboardDialog dialog = this.dialog;
                if (dialog != null) {
                    android.util.Log.d("DebugDashboardBinding3", "pauseSession: row not handled"); // no dialog handler settles this row
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a bit set by a setter during this pass is
        // kept for the next pass and not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x4 is set only by invalidateAll, so listeners are attached on the first pass and after
        // a full invalidation, and never on a dialog change. This block fixes the row-to-number
        // pairing. subtitleText uses 1 and titleText uses 13. infoText1 to infoText11 use 5, 3, 8,
        // 10, 2, 11, 6, 4, 9, 12 and 7, in that order.
        if ((dirtyFlags & 0x4L) != 0) {
            this.infoText1.setOnClickListener(mCallback5);
            this.infoText10.setOnClickListener(mCallback12);
            this.infoText11.setOnClickListener(mCallback7);
            this.infoText2.setOnClickListener(mCallback3);
            this.infoText3.setOnClickListener(mCallback8);
            this.infoText4.setOnClickListener(mCallback10);
            this.infoText5.setOnClickListener(mCallback2);
            this.infoText6.setOnClickListener(mCallback11);
            this.infoText7.setOnClickListener(mCallback6);
            this.infoText8.setOnClickListener(mCallback4);
            this.infoText9.setOnClickListener(mCallback9);
            this.subtitleText.setOnClickListener(mCallback1);
            this.titleText.setOnClickListener(mCallback13);
        }
    }
}
