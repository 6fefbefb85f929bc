/*
 * Binds a multiroom row to a model and a dialog. setViewModel sets dirty bit 1, setDialog sets bit
 * 2 and invalidateAll sets bit 4. executeBindings reads the icon, group-slave flag, group name and
 * device name from the model when bit 1 or 4 is set and pushes them to the row's views. A click on
 * the back image goes through ClickHandler to onClick, which hands the current model to the
 * dialog.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.multiroom.MultiRoomDialog;
import com.quavorio.multiroom.MultiroomModel;

public class MultiRoomItemBinding extends MultiRoomDialogBinding4 implements ClickHandler.Listener {

    /**
     * With neither includes nor an id map, mapBindings picks up only tagged views, in slots 0 to
     * 3.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;
    private MultiroomModel viewModel;
    private MultiRoomDialog dialog;

    public MultiRoomItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 4, sIncludes, sViewsWithIds));
    }

    private MultiRoomItemBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, 0, (ImageView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1]);
        this.backImage.setTag(null);
        this.titleText.setTag(null);
        this.closeImage.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(rootView);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no included binding to consult, so pending means only that some own bit is
            // set.
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(@Nullable MultiroomModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        requestRebind();
    }

    public void setDialog(@Nullable MultiRoomDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings; the dialog is only read in onClick.
            this.dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The model may be null and is passed to the dialog unchanged; without a dialog the click
        // does nothing.
        MultiroomModel viewModel = this.viewModel;
        MultiRoomDialog multiRoomDialog = this.dialog;
        if (multiRoomDialog != null) {
            multiRoomDialog.handleMultiroomAction(viewModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Drawable iconDrawable;
        String groupText;
        String deviceText;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean mainMusicOn = false;
        MultiroomModel viewModel = this.viewModel;
        // Mask 5 is bits 1 and 4. If neither is set, or the model is null, every value stays null
        // or false; so setViewModel(null) sets bit 1 and the block below clears the drawable, the
        // text and the spinner state.
        if ((dirtyFlags & 5) == 0 || viewModel == null) {
            iconDrawable = null;
            groupText = null;
            deviceText = null;
        } else {
            Drawable icon = viewModel.getIcon();
            boolean isMainMusicOn = viewModel.isGroupSlave();
            String deviceName = viewModel.getDeviceName();
            String groupName = viewModel.getGroupName();
            mainMusicOn = isMainMusicOn;
            deviceText = deviceName;
            iconDrawable = icon;
            groupText = groupName;
        }
        // The listener is attached once per full rebind, not when the model or dialog changes.
        if ((dirtyFlags & 4) != 0) {
            this.backImage.setOnClickListener(this.clickListener);
        }
        // Same mask as the read above, so the views are written exactly when their values were
        // just computed.
        if ((dirtyFlags & 5) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.backImage, iconDrawable);
            BindingAdapters.setSpinnerAnimation(this.backImage, mainMusicOn);
            TextViewBindingAdapter.setText(this.titleText, groupText);
            BindingAdapters.loadImagePath(this.closeImage, deviceText);
        }
    }
}
