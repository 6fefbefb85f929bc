/*
 * Drives a Lottie animation from a LiveData<Boolean> taken from the fragment variable. setFragment
 * stores the fragment, sets bit 2 and requests a rebind. executeBindings then reads the fragment's
 * active state and registers it as local field 0, so later value changes come back through
 * onFieldChange as bit 1. It passes the current value to BindingAdapters.toggleAnimation. The
 * activity and view-model setters only store their values and schedule no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixTipsSharingFragment;

/**
 * Binds the Bravonix tips layout. Only the fragment's active state is observed, and it toggles the
 * animation.
 */
public class BravoNixTipsBinding3 extends BravoNixBinding6 {
   private final ConstraintLayout rootLayout;
   private static final ViewDataBinding.IncludedLayouts sparseIds = null;
   private static final SparseIntArray sparseIdArray = new SparseIntArray();
   /**
    * Pending-change bits: 1 for the active-state LiveData, 2 for the fragment, 16 for a full
    * rebind. executeBindings reads and clears them under this object's lock.
    */
   private long dirtyFlags;

   static {
      // bravoNixTipsText goes to slot 2. Slot 0 is the root and slot 1 is the animation view, both
      // found by tag.
      sparseIdArray.put(ResourceIds.bravoNixTipsText, 2);
   }

   public BravoNixTipsBinding3(DataBindingComponent bindingComponent, View view) {
      // Resolves the three views into an array first, then hands it to the private constructor so
      // that the super call can receive the typed views.
      this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sparseIds, sparseIdArray));
   }

   private BravoNixTipsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (LottieAnimationView)bindings[1], (TextView)bindings[2]);
      // -1 marks every bit dirty until invalidateAll below narrows it to the full-rebind bit 16.
      this.dirtyFlags = -1L;
      this.animationView.setTag(null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Only fieldId 0, a change of the whole value, counts. Any other id returns false, so no rebind
    * is scheduled.
    */
   private boolean onChangeTipsVisible(androidx.lifecycle.LiveData<Boolean> data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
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
         // Bit 16 alone is enough for a full pass because the mask 19 in executeBindings includes
         // it.
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
         case 0:
            return this.onChangeTipsVisible((androidx.lifecycle.LiveData)object, fieldId);
         default:
            return false;
      }
   }

   @Override
   public void setActivity(BravoNixActivity Activity) {
      this.mActivity = Activity;
   }

   @Override
   public void setFragment(BravoNixTipsSharingFragment Fragment) {
      this.mFragment = Fragment;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(19);
      super.requestRebind();
   }

   @Override
   public void setViewModel(BravoNixViewModel ViewModel) {
      this.mViewModel = ViewModel;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      androidx.lifecycle.LiveData<Boolean> activeState = null;
      BravoNixTipsSharingFragment fragment = this.mFragment;
      Boolean visible = null;
      // 19 is 16|2|1, so a full rebind, a new fragment or an active-state change all re-read the
      // state. With a null fragment, null is registered for slot 0 and toggleAnimation receives a
      // null Boolean.
      if ((dirtyFlags & 19L) != 0L) {
         if (fragment != null) {
            activeState = fragment.getActiveState();
         }

         this.updateLiveDataRegistration(0, activeState);
         if (activeState != null) {
            visible = activeState.getValue();
         }
      }

      if ((dirtyFlags & 19L) != 0L) {
         BindingAdapters.toggleAnimation(this.animationView, visible);
      }

   }
}
