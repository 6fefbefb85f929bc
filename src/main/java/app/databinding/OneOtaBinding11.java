/*
 * Binds an update screen. executeBindings() shows the value of the view model's getTargetVersion()
 * LiveData in the title through setVersionText(), and a click on the action button calls the
 * activity's onUpdateDoneBtnClick(). The LiveData is observed as local field 0, so a new value
 * sets bit 0x1 and triggers a rebind. Setters record their bit and request a rebind.
 * executeBindings() takes and clears the bits under the lock, then uses mask 0xd (LiveData, view
 * model, setup) for the title and 0x8 for the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

import app.callback.ClickHandler;

public class OneOtaBinding11 extends OneOtaBinding10 implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These three views have no binding tag and are located by id into slots 3, 4 and 5.
    sViewsWithIds.put(ResourceIds.statusLayout, 3);
    sViewsWithIds.put(ResourceIds.messageText, 4);
    sViewsWithIds.put(ResourceIds.bottomLayout, 5);
  }
  @NonNull
  private final ConstraintLayout layoutRoot;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public OneOtaBinding11(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6 , sIncludedLayouts, sViewsWithIds));
  }
  private OneOtaBinding11(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves one observed slot, which holds the title LiveData at index
    // 0.
    super(bindingComponent, root, 1
        , (ComponentButton) bindings[2]
        , (ConstraintLayout) bindings[5]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    this.actionButton.setTag(null);
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    this.layoutRoot.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    this.callback = new ClickHandler(this, 1);
    invalidateAll();
  }

  private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
    // Only fieldId 0, meaning the whole value changed, dirties the title. Other ids return false
    // and cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x8 lies inside the 0xd mask, so a full pass also re-reads the title.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitle((LiveData<String>) object, fieldId);
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable OneOtaActivity activity) {
    this.activity = activity;
    synchronized(this) {
      // Bit 0x2 is outside every mask in executeBindings(); the activity is read only on click.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable OneOtaViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // A new view model sets 0x4, which is inside 0xd, so the next pass fetches its LiveData and
      // moves the registration to it.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    OneOtaActivity activity = this.activity;
    // activity != null
    boolean activityJavaLangObjectNull = false;



    activityJavaLangObjectNull = (activity) != (null);
    if (activityJavaLangObjectNull) {


      activity.onUpdateDoneBtnClick();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    OneOtaViewModel viewModel = this.viewModel;
    // viewModel.getTargetVersion()
    LiveData<String> viewModelTitle = null;
    // viewModel.getTargetVersion() current value
    String viewModelTitleGetValue = null;

    // For example, when the LiveData posts a new string, onFieldChange(0, liveData, 0) sets 0x1.
    // 0x1 & 0xd is nonzero, so the title is rebound, while 0x1 & 0x8 is zero and the listener is
    // left as it is.
    if ((dirtyFlags & 0xdL) != 0) {



        if (viewModel != null) {
                // read viewModel.getTargetVersion()
                viewModelTitle = viewModel.getTargetVersion();
        }
        // Registering null when there is no view model drops the previous observer. Changes reach
        // onFieldChange only while the binding has a lifecycle owner.
        updateLiveDataRegistration(0, viewModelTitle);


        // A LiveData with no value yields null, which setVersionText receives as is.
        if (viewModelTitle != null) {
          viewModelTitleGetValue = viewModelTitle.getValue();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {

      this.actionButton.setOnClickListener(callback);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      BindingAdapters.setVersionText(this.titleText, viewModelTitleGetValue);
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.getTargetVersion()
      flag 1 (0x2L): activity
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
