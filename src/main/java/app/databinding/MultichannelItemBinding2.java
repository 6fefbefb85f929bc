/*
 * Binds an ungroup row to an UngroupDialog variable. The dialog's title and navigator LiveData set
 * the text of two labels and the visibility of three layouts, and three buttons call back into the
 * dialog. setMultichannel stores the dialog, sets bit 8 and requests a rebind. executeBindings
 * re-reads whichever LiveData the dirty bits select, registering the title as local field 0 and
 * the navigator as field 1, so their later changes return through onFieldChange as bits 1 and 2.
 * Clicks pass through ClickHandler instances to onCallbackClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds3;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.multichannel.UngroupDialog;
import com.quavorio.product.info.ViewNavigator;
import com.galsaza.view.component.ComponentButton;

public class MultichannelItemBinding2 extends DiscoverItemBinding3 implements ClickHandler.Listener {
   private final FrameLayout rootFrame;
   private final LinearLayout firstLayout;
   private final TextView nameText;
   private final LinearLayout secondLayout;
   private final ComponentButton actionButton;
   private final View.OnClickListener firstCallback;
   private final View.OnClickListener secondCallback;
   private final View.OnClickListener thirdCallback;
   private static final ViewDataBinding.IncludedLayouts sourceBindings = null;
   private static final SparseIntArray sourceIds = null;
   /**
    * Bits: 1 title LiveData, 2 navigator LiveData, 8 multichannel variable, 16 full rebind. Bit 4
    * is never set in this class.
    */
   private long dirtyFlags;

   public MultichannelItemBinding2(DataBindingComponent bindingComponent, View root) {
      // Nine slots are filled with no id table passed. Indices 1 to 4 go to the superclass views,
      // and 0 and 5 to 8 go to this class's own fields.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sourceBindings, sourceIds));
   }

   private MultichannelItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 2, (ComponentButton)bindings[3], (ComponentButton)bindings[4], (LinearLayout)bindings[1], (TextView)bindings[2]);
      this.dirtyFlags = -1L;
      this.buttonPrimary.setTag(null);
      this.buttonSecondary.setTag(null);
      this.container.setTag(null);
      this.rootFrame = (FrameLayout)bindings[0];
      this.rootFrame.setTag(null);
      this.firstLayout = (LinearLayout)bindings[5];
      this.firstLayout.setTag(null);
      this.nameText = (TextView)bindings[6];
      this.nameText.setTag(null);
      this.secondLayout = (LinearLayout)bindings[7];
      this.secondLayout.setTag(null);
      this.actionButton = (ComponentButton)bindings[8];
      this.actionButton.setTag(null);
      this.label.setTag(null);
      setRootTag(root);
      // The integer is the source id reported to onCallbackClick: 1 ungroup, 2 close, 3 back.
      // executeBindings attaches 1 to buttonPrimary, 2 to buttonSecondary and 3 to actionButton.
      this.firstCallback = new ClickHandler(this, 2);
      this.secondCallback = new ClickHandler(this, 1);
      this.thirdCallback = new ClickHandler(this, 3);
      invalidateAll();
   }

   private boolean onChangeName(androidx.lifecycle.LiveData<String> data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   private boolean onChangeNavigator(androidx.lifecycle.LiveData<ViewNavigator> data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 16 alone satisfies the 27, 25 and 26 masks and the listener block, so one pass
         // rebuilds everything.
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
         case 0:
            return this.onChangeName((androidx.lifecycle.LiveData)object, fieldId);
         case 1:
            return this.onChangeNavigator((androidx.lifecycle.LiveData)object, fieldId);
         default:
            return false;
      }
   }

   @Override
   public final void onCallbackClick(int sourceId, View view) {
      switch (sourceId) {
         case 1:
            UngroupDialog multichannel = this.mMultichannel;
            if (multichannel != null) {
               multichannel.onUngroupClick();
            }
            break;
         case 2:
            UngroupDialog multichannel1 = this.mMultichannel;
            if (multichannel1 != null) {
               multichannel1.onCloseClick();
            }
            break;
         case 3:
            UngroupDialog multichannel2 = this.mMultichannel;
            if (multichannel2 != null) {
               multichannel2.onBackClick();
            }
      }

   }

   @Override
   public void setDiscoverBean(BaseDevice DiscoverBean) {
      // Stored only: no dirty bit is set and executeBindings never reads it, so changing it does
      // not rebind.
      this.mDiscoverBean = DiscoverBean;
   }

   @Override
   public void setMultichannel(UngroupDialog Multichannel) {
      this.mMultichannel = Multichannel;
      synchronized(this) {
         this.dirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(12);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      UngroupDialog multichannel = this.mMultichannel;
      boolean ungroupingVisible = false;
      boolean failVisible = false;
      boolean beforeUngroup = false;
      boolean containerVisible;
      String labelValue;
      String nameValue;
      // flag bits: 1 title, 2 navigator, 8 multichannel, 16 full rebind
      if ((dirtyFlags & 27L) != 0L) {
         if ((dirtyFlags & 25L) != 0L) {
            androidx.lifecycle.LiveData<String> titleData;
            if (multichannel != null) {
               titleData = multichannel.getTitle();
            } else {
               titleData = null;
            }

            this.updateLiveDataRegistration(0, titleData);
            String title;
            if (titleData != null) {
               title = titleData.getValue();
            } else {
               title = null;
            }

            // Both texts use the same format string and the same title. A null title, from a null
            // dialog or an unset LiveData, is still passed to String.format rather than skipped.
            labelValue = String.format(this.label.getResources().getString(ResourceIds3.titleFormat), title);
            nameValue = String.format(this.nameText.getResources().getString(ResourceIds3.titleFormat), title);
         } else {
            nameValue = null;
            labelValue = null;
         }

         if ((dirtyFlags & 26L) != 0L) {
            androidx.lifecycle.LiveData<ViewNavigator> navigatorData;
            if (multichannel != null) {
               navigatorData = multichannel.getNavigator();
            } else {
               navigatorData = null;
            }

            this.updateLiveDataRegistration(1, navigatorData);
            ViewNavigator navigator;
            if (navigatorData != null) {
               navigator = navigatorData.getValue();
            } else {
               navigator = null;
            }

            // Each comparison is by enum identity against one value, so at most one of the three
            // flags is true. A null navigator matches none and leaves all three false.
            boolean failed = navigator == ViewNavigator.UNGROUP_FAIL;
            boolean ungrouping = navigator == ViewNavigator.UNGROUPING;
            if (navigator == ViewNavigator.BEFORE_UNGROUP) {
               beforeUngroup = true;
            }

            ungroupingVisible = ungrouping;
            failVisible = failed;
            containerVisible = beforeUngroup;
         } else {
            containerVisible = false;
         }
      } else {
         containerVisible = false;
         labelValue = null;
         nameValue = null;
      }

      // Listeners are attached only on a full rebind. They do not change afterwards because the
      // callbacks are final fields.
      if ((dirtyFlags & 16L) != 0L) {
         this.buttonPrimary.setOnClickListener(this.secondCallback);
         this.buttonSecondary.setOnClickListener(this.firstCallback);
         this.actionButton.setOnClickListener(this.thirdCallback);
      }

      // Guarded by 26 rather than 27, so a title-only change leaves visibility untouched, even
      // though containerVisible defaulted to false above.
      if ((dirtyFlags & 26L) != 0L) {
         BindingAdapters.setVisibleIfTrue(this.container, containerVisible);
         BindingAdapters.setVisibleIfTrue(this.firstLayout, ungroupingVisible);
         BindingAdapters.setVisibleIfTrue(this.secondLayout, failVisible);
      }

      if ((dirtyFlags & 25L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameValue);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, labelValue);
      }

   }
}
