package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.ids.ResourceIds;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

import app.callback.ClickHandler;

/**
 * Update screen binding whose only binding is the action button calling the activity's close
 * handler.
 */
public class CalvoLinOtaBinding13 extends CalvoLinOtaBinding12 implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These four ids have no binding expressions; they sit at indices 2 to 5 for field access
    // only.
    sViewsWithIds.put(ResourceIds.contentLayout, 2);
    sViewsWithIds.put(ResourceIds.messageText, 3);
    sViewsWithIds.put(ResourceIds.detailText, 4);
    sViewsWithIds.put(ResourceIds.bottomLayout, 5);
  }
  @NonNull
  private final ConstraintLayout layoutRoot;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public CalvoLinOtaBinding13(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six views: root 0, button 1, then the four id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6 , sIncludedLayouts, sViewsWithIds));
  }
  private CalvoLinOtaBinding13(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RoundCornerButton) bindings[1]
        , (LinearLayout) bindings[2]
        , (ConstraintLayout) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.actionButton.setTag(null);
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    this.layoutRoot.setTag(null);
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
      // 0x4 is the setup bit and the only bit executeBindings() tests.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setActivity(@Nullable CalvoLinOtaActivity activity) {
    this.activity = activity;
    synchronized(this) {
      // Bit 0x1 is never tested in executeBindings(); the activity is read only on click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable CalvoLinOtaViewModel viewModel) {
    // Stored with no dirty bit or notification, so setting it triggers no rebind.
    this.viewModel = viewModel;
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    // Read at click time; a null activity makes the click a no-op.
    CalvoLinOtaActivity activity = this.activity;
    // activity != null
    boolean activityJavaLangObjectNull = false;



    activityJavaLangObjectNull = (activity) != (null);
    if (activityJavaLangObjectNull) {


      activity.onCloseClick();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The listener is installed only on a setup pass; no other view is updated by executeBindings().
    if ((dirtyFlags & 0x4L) != 0) {

      this.actionButton.setOnClickListener(callback);
    }
  }
  /* flag mapping
      flag 0 (0x1L): activity
      flag 2 (0x4L): null
    flag mapping end*/
}
