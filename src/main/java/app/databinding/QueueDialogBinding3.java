/*
 * Binds a QueueDialog to its queue layout. The dialog's adapter, view style, loading state and
 * playlist LiveData feed a RecyclerView, a loading image and a content panel, and the clear button
 * dismisses the dialog. setDialog and the four LiveData callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings takes and clears the bits under the object lock and updates
 * only the views whose bits are set. Bit 0x10 marks a new dialog and 0x20 a full invalidate;
 * either one re-reads and re-registers every LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.music.more.QueueAdapter;
import com.quavorio.music.more.QueueDialog;
import com.quavorio.music.more.QueueItem;

import java.util.List;

public class QueueDialogBinding3 extends QueueDialogBinding2 implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only queue_title has an id without a binding tag, and it goes in slot 5. Slots 0 to 4 come
   * from tagged views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.queue_title, 5);
  }

  // views
  private final ConstraintLayout contentLayout;

  private final FrameLayout rootLayout;

  private final ImageView clearButton;

  /**
   * Created with source id 1. onClick ignores the id, so any click it delivers dismisses the
   * dialog.
   */
  private final View.OnClickListener clearClickListener;

  // bits of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public QueueDialogBinding3(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 6-slot array matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags != 0L) {
        return true;
      }
    }
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x20 passes every mask in executeBindings, so overwriting earlier pending bits loses
        // nothing.
        dirtyFlags = 32L;
    }
    requestRebind();
  }

  private QueueDialogBinding3(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
    // 4 is the count of watched LiveData, local ids 0 to 3. Slot 3 (image), slot 4 (RecyclerView)
    // and slot 5 (title TextView) go to the parent class.
    super(bindingComponent, root, 4
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[5]
        );
    imageView.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.clearButton = (ImageView) bindings[1];
    this.clearButton.setTag(null);
    this.contentLayout = (ConstraintLayout) bindings[2];
    this.contentLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // listeners
    this.clearClickListener = new ClickHandler(this,  1);
    // The first pass, started by this full invalidate, reads all four LiveData and attaches the
    // clear listener.
    invalidateAll();
  }

  /**
   * fieldId 0 is the LiveData value change. It marks the adapter bit 0x1 and returns true so the
   * library schedules a rebind.
   */
  private boolean onTrackChanged(LiveData<QueueAdapter> Dialog, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x2 for the view style, like onTrackChanged does for the adapter.
   */
  private boolean onStyleChanged(LiveData<QueueDialog.EnumViewStyle> Dialog, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x4 for the loading state.
   */
  private boolean onBusyChanged(LiveData<Boolean> Dialog, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x8 for the playlist.
   */
  private boolean onItemsChanged(LiveData<List<QueueItem>> Dialog, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids match the first argument of updateLiveDataRegistration: 0 adapter, 1 view style, 2
    // loading state, 3 playlist. Other ids are ignored.
    switch (localFieldId) {
      case 0 :
        return onTrackChanged((LiveData<QueueAdapter>) object, fieldId);
      case 1 :
        return onStyleChanged((LiveData<QueueDialog.EnumViewStyle>) object, fieldId);
      case 2 :
        return onBusyChanged((LiveData<Boolean>) object, fieldId);
      case 3 :
        return onItemsChanged((LiveData<List<QueueItem>>) object, fieldId);
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg) {
    QueueDialog queueDialog = this.mQueueDialog;
    // With no dialog bound, the click does nothing.
    if (queueDialog != null) {
      queueDialog.dismiss();
    }
  }
  @Override
  public void setDialog(QueueDialog Dialog) {
    this.mQueueDialog = Dialog;
    synchronized(this) {
        // 0x10 is in every read mask, so a new dialog moves all four observers to its own LiveData
        // on the next pass.
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock lets a change that arrives mid-pass set bits for the
      // next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // queueDialog
    QueueDialog queueDialog = this.mQueueDialog;
    // queueDialog.getAdapter()
    LiveData<QueueAdapter> queueDialogGetAdapter = null;
    // queueDialog.getAdapter() value
    QueueAdapter queueDialogGetAdapterGetValue = null;
    // queueDialog.getLoadingState()
    LiveData<Boolean> queueDialogGetLoadingState = null;
    // queueDialog.getLoadingState() value
    Boolean queueDialogGetLoadingStateGetValue = null;
    // queueDialog.getPlaylist()
    LiveData<List<QueueItem>> queueDialogGetPlaylist = null;
    // queueDialog.getPlaylist() value
    List<QueueItem> queueDialogGetPlaylistGetValue = null;
    // style == COMMON
    boolean styleCOMMON = false;
    // style == LOADING
    boolean styleLOADING = false;
    // queueDialog.getViewStyle() value
    QueueDialog.EnumViewStyle queueDialogGetViewStyleGetValue = null;
    // queueDialog.getViewStyle()
    LiveData<QueueDialog.EnumViewStyle> queueDialogGetViewStyle = null;

    if ((dirtyFlags & 0x3fL) != 0) {


      if ((dirtyFlags & 0x31L) != 0) {

          if (queueDialog != null) {
            // read queueDialog.getAdapter()
            queueDialogGetAdapter = queueDialog.getAdapter();
          }
        // With a null dialog, slot 0's registration is cleared and the adapter value stays null.
        updateLiveDataRegistration(0, queueDialogGetAdapter);


        if (queueDialogGetAdapter != null) {
          // read queueDialog.getAdapter() value
          queueDialogGetAdapterGetValue = queueDialogGetAdapter.getValue();
        }
      }
      // A style value of LOADING gives styleLOADING true and styleCOMMON false. A null dialog or
      // null value leaves both false, so both views get false from setVisible.
      if ((dirtyFlags & 0x32L) != 0) {

          if (queueDialog != null) {
            // read queueDialog.getViewStyle()
            queueDialogGetViewStyle = queueDialog.getViewStyle();
          }
        updateLiveDataRegistration(1, queueDialogGetViewStyle);


        if (queueDialogGetViewStyle != null) {
          // read queueDialog.getViewStyle() value
          queueDialogGetViewStyleGetValue = queueDialogGetViewStyle.getValue();
        }

        // read style == COMMON
        styleCOMMON = QueueDialog.EnumViewStyle.COMMON == queueDialogGetViewStyleGetValue;
        // read style == LOADING
        styleLOADING = QueueDialog.EnumViewStyle.LOADING == queueDialogGetViewStyleGetValue;
      }
      if ((dirtyFlags & 0x34L) != 0) {

          if (queueDialog != null) {
            // read queueDialog.getLoadingState()
            queueDialogGetLoadingState = queueDialog.getLoadingState();
          }
        updateLiveDataRegistration(2, queueDialogGetLoadingState);


        if (queueDialogGetLoadingState != null) {
          // read queueDialog.getLoadingState() value
          queueDialogGetLoadingStateGetValue = queueDialogGetLoadingState.getValue();
        }
      }
      if ((dirtyFlags & 0x38L) != 0) {

          if (queueDialog != null) {
            // read queueDialog.getPlaylist()
            queueDialogGetPlaylist = queueDialog.getPlaylist();
          }
        updateLiveDataRegistration(3, queueDialogGetPlaylist);


        if (queueDialogGetPlaylist != null) {
          // read queueDialog.getPlaylist() value
          queueDialogGetPlaylistGetValue = queueDialogGetPlaylist.getValue();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x34L) != 0) {

        // Receives the raw Boolean, which is null when there is no dialog or no value yet.
        BindingAdapters.bindLoading(this.imageView, queueDialogGetLoadingStateGetValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Set only under the full-invalidate bit, so the listener is attached once.
        this.clearButton.setOnClickListener(clearClickListener);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        BindingAdapters.setVisible(this.contentLayout, styleLOADING);
        BindingAdapters.setVisible(this.recyclerView, styleCOMMON);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        // Runs before bindItems in the same pass. When both bits are set, the RecyclerView
        // receives its adapter before the playlist is passed.
        BindingAdapters.bindAdapter(this.recyclerView, queueDialogGetAdapterGetValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {

        // A null list is passed when the dialog or its playlist value is absent.
        BindingAdapters.bindItems(this.recyclerView, queueDialogGetPlaylistGetValue);
    }
  }
}
