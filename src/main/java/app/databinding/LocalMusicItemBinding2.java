/*
 * Binds one MainItem row. executeBindings() sets three icons from the item, a title from
 * MusicSourceUtils.tagNameForSource() of the item's Key and a subtitle from its Name. A click on
 * the row root calls the music service's onItemSelected() with the current item. Setters record a
 * dirty bit and request a rebind; executeBindings() takes and clears the bits under the lock and
 * updates views by mask. Bit 0x4 is the setup bit for the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.music.MusicSourceUtils;
import com.quavorio.music.service.ServiceListDialog;
import com.galsaza.model.local_music.MainItem;


import app.callback.ClickHandler;

public class LocalMusicItemBinding2 extends LocalMusicItemBinding implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The content layout has no binding tag, so it is found by its id and stored in slot 6.
    sViewsWithIds.put(ResourceIds.contentLayout, 6);
  }
  @NonNull
  private final ConstraintLayout layoutRoot;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public LocalMusicItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: 0 is the root, 1 to 5 are the tagged views, and 6 is the layout found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7 , sIncludedLayouts, sViewsWithIds));
  }
  private LocalMusicItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[1]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
    this.coverImage.setTag(null);
    this.actionIcon.setTag(null);
    this.menuIcon.setTag(null);
    // Tags are cleared once the references are held.
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    this.layoutRoot.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    this.callback = new ClickHandler(this, 1);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Replaces pending bits with the setup bit. 0x4 lies inside the 0x6 mask, so the item views
      // are redone along with the listener.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setMusicService(@Nullable ServiceListDialog musicService) {
    this.mMusicService = musicService;
    synchronized(this) {
      // Bit 0x1 is not tested in executeBindings(). musicService is read only on click, so setting it changes no
      // view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable MainItem item) {
    this.mItem = item;
    synchronized(this) {
      // Bit 0x2 is inside the 0x6 mask, so a new item refreshes all five item views.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    // Both fields are read at click time; a null item is passed on unchanged when the service is
    // set.
    MainItem item = this.mItem;
    // musicService != null
    boolean musicServiceJavaLangObjectNull = false;
    ServiceListDialog musicService = this.mMusicService;



    musicServiceJavaLangObjectNull = (musicService) != (null);
    if (musicServiceJavaLangObjectNull) {



      musicService.onItemSelected(item);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MainItem item = this.mItem;
    int itemKey = 0;

    String stringTagNameForSourceItemKey = null;
    String itemName = null;


    // With a null item, itemKey stays 0 and itemName stays null. tagNameForSource(0) is still
    // called, so the title gets whatever that call returns for 0.
    if ((dirtyFlags & 0x6L) != 0) {



        if (item != null) {
          // read item.Key
          itemKey = item.Key;
          // read item.Name
          itemName = item.Name;
        }


        // read MusicSourceUtils.MusicStrings.tagNameForSource(item.Key)
        stringTagNameForSourceItemKey = MusicSourceUtils.INSTANCE.tagNameForSource(itemKey);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // The icon adapters receive the item itself, which may be null.
      BindingAdapters.setMainItemIconAlt(this.coverImage, item);
      BindingAdapters.setMainItemIconFromKey(this.actionIcon, item);
      BindingAdapters.setMainItemIconIfAvailable(this.menuIcon, item);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, stringTagNameForSourceItemKey);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemName);
    }
    // The listener is set only on the setup pass, not on each item change.
    if ((dirtyFlags & 0x4L) != 0) {

      this.layoutRoot.setOnClickListener(callback);
    }
  }
  /* flag mapping
      flag 0 (0x1L): musicService
      flag 1 (0x2L): item
      flag 2 (0x4L): null
    flag mapping end*/
}
