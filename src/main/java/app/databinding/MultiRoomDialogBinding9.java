/*
 * Binds a multiroom dialog item: title, icons, a volume slider and a container background come
 * from the view model, and the close button's click goes back to the dialog. No observables are
 * tracked, so the view updates only when setViewModel or setDialog set their bits. executeBindings
 * then reads the view model's name, icon, group name and grouping state, and wires the slider's
 * progress and listener from the device and the dialog. A single ClickHandler routes clicks to
 * onClick, which reads the dialog and view model at click time.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.multiroom.MultiRoomDialog;
import com.quavorio.multiroom.MultiroomModel;
import com.quavorio.widget.VolumeSliderView;

public class MultiRoomDialogBinding9 extends MultiRoomDialogBinding8 implements ClickHandler.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final RelativeLayout root;

  private final LinearLayout container;

  private final VolumeSliderView volumeSlider;

  // 0x1: viewModel, 0x2: dialog, 0x4: listeners
  private long dirtyFlags = -1L;

  /**
   * Created once in the constructor and attached only on the invalidation pass.
   */
  private final View.OnClickListener clickListener;

  public MultiRoomDialogBinding9(DataBindingComponent bindingComponent,
      View root) {
    // Six views: 0 root, 1 volume slider, 2 container, 3 icon, 4 title, 5 close button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MultiRoomDialogBinding9(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, matching an onFieldChange that never reports a change.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        );
    this.closeButton.setTag(null);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.volumeSlider = (VolumeSliderView) bindings[1];
    this.volumeSlider.setTag(null);
    this.container = (LinearLayout) bindings[2];
    this.container.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the only bit that attaches the click listener, so invalidateAll must run at least
      // once, as the constructor does.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setDialog(MultiRoomDialog Dialog) {
    this.mDialog = Dialog;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setViewModel(MultiroomModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  /**
   * The source id is ignored because only one listener exists. With a null dialog the click does
   * nothing, while a null view model is still passed on.
   */
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // viewModel
    MultiroomModel viewModel = this.mViewModel;
    // dialog
    MultiRoomDialog dialog = this.mDialog;
    // dialog != null
    boolean dialogJavaLangObjectNull = false;

    dialogJavaLangObjectNull = (dialog) != (null);
    if (dialogJavaLangObjectNull) {
      dialog.handleMultiroomAction(viewModel);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // viewModel
    MultiroomModel viewModel = this.mViewModel;
    // dialog
    MultiRoomDialog dialog = this.mDialog;
    java.lang.String viewModelDeviceName = null;
    Drawable viewModelIcon = null;
    java.lang.String viewModelGroupName = null;
    boolean viewModelIsGroupSlave = false;
    boolean viewModelIsGrouped = false;
    // background of the container, only shown while not grouped
    Drawable containerBackground = null;
    CombinedDevice viewModelDevice = null;
    MultiRoomDialog.DeviceSliderListener dialogDeviceSliderListener = null;

    // 0x7 is any of view model, dialog or invalidation.
    if ((dirtyFlags & 0x7L) != 0) {
      // Text, icons and background depend only on the view model, so a setDialog call skips them:
      // 0x2 & 0x5 is 0.
      if ((dirtyFlags & 0x5L) != 0) {
        // With a null view model the strings and icon stay null and both flags stay false, so the
        // item renders as ungrouped.
        if (viewModel != null) {
          viewModelIsGroupSlave = viewModel.isGroupSlave();
          viewModelDeviceName = viewModel.getDeviceName();
          viewModelIsGrouped = viewModel.isGrouped();
          viewModelGroupName = viewModel.getGroupName();
          viewModelIcon = viewModel.getIcon();
        }
        if (viewModelIsGrouped) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
        // Grouped items get no background; ungrouped ones get the ungrouped drawable, loaded with
        // the container's context.
        containerBackground = viewModelIsGrouped ? null : androidx.appcompat.content.res.AppCompatResources.getDrawable(container.getContext(), R.drawable.multiroom_item_ungrouped);
      }
      // The device and slider listener are read on any of the three bits, since the slider needs
      // both objects. For example, setDialog alone gives 0x2, which passes 0x7 and refreshes the
      // slider.
      if (viewModel != null) {
        // read viewModel.getDevice()
        viewModelDevice = viewModel.getDevice();
      }
      if (dialog != null) {
        // read dialog.getDeviceSliderListener()
        dialogDeviceSliderListener = dialog.getDeviceSliderListener();
      }
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.closeButton.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.closeButton, viewModelIcon);
      BindingAdapters.setSpinnerAnimation(this.closeButton, viewModelIsGroupSlave);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelGroupName);
      BindingAdapters.loadImagePath(this.iconView, viewModelDeviceName);
      // The volume slider is visible only while the device is grouped.
      BindingAdapters.setVisibleIfTrue(this.volumeSlider, viewModelIsGrouped);
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, containerBackground);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      BindingAdapters.setVolumeProgress(this.volumeSlider, viewModelDevice, dialog);
      BindingAdapters.bindVolumeListener(this.volumeSlider, dialogDeviceSliderListener, viewModel);
    }
  }
}
