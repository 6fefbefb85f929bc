/*
 * Binds a GroupAutoPopupDialog item to a list-item layout and sends its three button clicks back
 * to it. setItem and the three LiveData callbacks only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the views whose bits are set. Icon, message and loading LiveData are re-registered on each
 * matching pass, so later emissions set bits 0x1, 0x2 or 0x4. The click listeners are attached
 * only on a full invalidate (bit 0x10).
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.product.list.GroupAutoPopupDialog;

public class ProductItemBinding3 extends ListItemBaseBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have an id but no binding tag go into these slots (8, 9 and 10) of the bindings
   * array. mapBindings fills slots 0 to 7 from the views' binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.action_row, 8);
    sViewsWithIds.put(ResourceIds.dialog_container, 9);
    sViewsWithIds.put(ResourceIds.message_row, 10);
  }

  // views
  private final FrameLayout rootLayout;

  private final ImageView artwork;

  private final RelativeLayout headerLayout;

  private final Button actionButton;

  /**
   * Attached to actionButton. Its source id 3 makes onClick call item.onCancelClick.
   */
  private final View.OnClickListener actionClickListener;

  /**
   * Attached to negativeButton. Its source id 2 makes onClick call item.hideLoading.
   */
  private final View.OnClickListener nextClickListener;

  /**
   * Attached to positiveButton. Its source id 1 makes onClick call item.onContinueClick.
   */
  private final View.OnClickListener prevClickListener;

  // bits of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public ProductItemBinding3(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree into an 11-slot array, which the private constructor
    // then casts slot by slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the starting value -1, means executeBindings still has work to do.
      if(dirtyFlags != 0L) {
        return true;
      }
    }
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: bit 0x10 alone passes every mask in executeBindings, so
        // pending bits 0x1 to 0x8 need not be kept.
        dirtyFlags = 16L;
    }
    requestRebind();
  }

  private ProductItemBinding3(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
    // The 3 is the number of watched LiveData fields, matching local ids 0 to 2 in onFieldChange.
    // Each slot cast must match the layout's view type, or a ClassCastException is thrown here.
    super(bindingComponent, root, 3
        , (RelativeLayout) bindings[9]
        , (Button) bindings[4]
        , (Button) bindings[5]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[10]
        );
    // Clearing the tags drops the layout's binding markers once the views are mapped. setRootTag
    // then tags the root with this binding.
    positiveButton.setTag(null);
    negativeButton.setTag(null);
    footerLayout.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.artwork = (ImageView) bindings[3];
    this.artwork.setTag(null);
    this.headerLayout = (RelativeLayout) bindings[6];
    this.headerLayout.setTag(null);
    this.actionButton = (Button) bindings[7];
    this.actionButton.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    this.actionClickListener = new ClickHandler(this,  3);
    this.prevClickListener = new ClickHandler(this,  1);
    this.nextClickListener = new ClickHandler(this,  2);
    // A full invalidate first, so the first executeBindings reads every value and attaches the
    // listeners.
    invalidateAll();
  }

  /**
   * Only fieldId 0, the LiveData value change, marks the icon bit 0x1. Returning true tells the
   * library a rebind is needed; any other id changes nothing.
   */
  private boolean onArtworkChanged(LiveData<Drawable> Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern as onArtworkChanged, marking the message bit 0x2.
   */
  private boolean onTitleChanged(LiveData<CharSequence> Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern, marking the loading bit 0x4.
   */
  private boolean onFlagChanged(LiveData<Boolean> Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 for
    // icon, 1 for message, 2 for loading. Any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onArtworkChanged((LiveData<Drawable>) object, fieldId);
      case 1 :
        return onTitleChanged((LiveData<CharSequence>) object, fieldId);
      case 2 :
        return onFlagChanged((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg) {
    // Each case reads item once into a local and skips the call when no item is bound. Clicks
    // before setItem, or after setItem(null), do nothing.
    switch(sourceId) {
      case 1: {
        GroupAutoPopupDialog item = this.item;
        if (item != null) {
          item.onContinueClick();
        }
        break;
      }
      case 2: {
        GroupAutoPopupDialog item = this.item;
        if (item != null) {
          item.hideLoading();
        }
        break;
      }
      case 3: {
        GroupAutoPopupDialog item = this.item;
        if (item != null) {
          item.onCancelClick();
        }
        break;
      }
    }
  }
  @Override
  public void setItem(GroupAutoPopupDialog Item) {
    // Bit 0x8 is in every read mask. A new item therefore makes the next pass re-read all three
    // LiveData and move the observers to the new item's objects.
    this.item = Item;
    synchronized(this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags inside the lock means a change during this pass sets fresh
      // bits for the next pass instead of being wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // item
    GroupAutoPopupDialog item = this.item;
    // item.getIcon()
    LiveData<Drawable> ItemGetIcon = null;
    // item.getIcon() value
    Drawable ItemGetIconGetValue = null;
    // item.getMessage()
    LiveData<CharSequence> ItemGetMessage = null;
    // item.getMessage() != null
    boolean ItemGetMessageJavaLangObjectNull = false;
    // item.getMessage() value
    CharSequence ItemGetMessageGetValue = null;
    // item.getLoading()
    LiveData<Boolean> ItemGetLoading = null;
    // item.getLoading() value
    Boolean ItemGetLoadingGetValue = null;
    // item.getLoading() value ? View.GONE : View.VISIBLE
    int ItemGetLoadingGetValueViewGONEViewVISIBLE = 0;
    // item.getLoading() value ? View.VISIBLE : View.GONE
    int ItemGetLoadingGetValueViewVISIBLEViewGONE = 0;

    // 0x1f covers all five bits. Each inner block re-reads one LiveData when its own bit, the item
    // bit 0x8 or the invalidate bit 0x10 is set. For example, the icon mask is 0x19 = 0x10 | 0x08
    // | 0x01.
    if ((dirtyFlags & 0x1fL) != 0) {


      if ((dirtyFlags & 0x19L) != 0) {

          if (item != null) {
            // read item.getIcon()
            ItemGetIcon = item.getIcon();
          }
        // Registering before reading keeps the observer on the current LiveData. With no item,
        // passing null drops any earlier registration and the value stays null.
        updateLiveDataRegistration(0, ItemGetIcon);


        if (ItemGetIcon != null) {
          // read item.getIcon() value
          ItemGetIconGetValue = ItemGetIcon.getValue();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {

          if (item != null) {
            // read item.getMessage()
            ItemGetMessage = item.getMessage();
          }
        updateLiveDataRegistration(1, ItemGetMessage);


        // read item.getMessage() != null
        ItemGetMessageJavaLangObjectNull = (ItemGetMessage) != (null);
        if (ItemGetMessageJavaLangObjectNull) {


          // read item.getMessage() value
          ItemGetMessageGetValue = ItemGetMessage.getValue();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {

          if (item != null) {
            // read item.getLoading()
            ItemGetLoading = item.getLoading();
          }
        updateLiveDataRegistration(2, ItemGetLoading);


        if (ItemGetLoading != null) {
          // read item.getLoading() value
          ItemGetLoadingGetValue = ItemGetLoading.getValue();
        }
        // safeUnbox turns a null Boolean into false, so with no item or no loading value the
        // footer is hidden and the header shown. A value of true gives footerLayout VISIBLE and
        // headerLayout GONE.
        boolean ItemGetLoadingUnboxed = ViewDataBinding.safeUnbox(ItemGetLoadingGetValue);
        if ((dirtyFlags & 0x1cL) != 0) {
          if (ItemGetLoadingUnboxed) {
                  dirtyFlags |= 0x140L;
          }
          else {
                  dirtyFlags |= 0xa0L;
          }
        }

        // read item.getLoading() value ? View.VISIBLE : View.GONE
        ItemGetLoadingGetValueViewVISIBLEViewGONE = ItemGetLoadingUnboxed ? View.VISIBLE : View.GONE;
        // read item.getLoading() value ? View.GONE : View.VISIBLE
        ItemGetLoadingGetValueViewGONEViewVISIBLE = ItemGetLoadingUnboxed ? View.GONE : View.VISIBLE;
      }
    }
    // batch finished
    if ((dirtyFlags & 0x10L) != 0) {
        // Listeners are set only under bit 0x10, so they are attached once and stay across item
        // changes.
        this.positiveButton.setOnClickListener(prevClickListener);
        this.negativeButton.setOnClickListener(nextClickListener);
        this.actionButton.setOnClickListener(actionClickListener);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        this.footerLayout.setVisibility(ItemGetLoadingGetValueViewVISIBLEViewGONE);
        this.headerLayout.setVisibility(ItemGetLoadingGetValueViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        // A null drawable is passed when there is no item or no icon value.
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.artwork, ItemGetIconGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        // With no message LiveData or no value, the text is set to null.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ItemGetMessageGetValue);
    }
  }
}
