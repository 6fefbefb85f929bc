/*
 * Binds an account product-registration layout to an OtherRegisterProductFragment, with one click
 * action. mapBindings locates twelve views, ten by id and two by binding tag, and passes them to
 * the parent constructor. The only behaviour is a ClickHandler on firstButton that calls the
 * fragment's goBack2; setFragment stores the fragment and schedules a rebind, while
 * executeBindings attaches the listener only on a full invalidation. There are no observed fields,
 * so onFieldChange never marks anything dirty.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.galsaza.view.account.OtherRegisterProductFragment;

public class OtherRegisterProductBinding extends OtherRegisterBinding implements ClickHandler.Listener {

  /**
   * No included layouts, so every view is found in this root.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots 2 to 11 are found by id; slots 0 and 1 are found by binding tag.
    sViewsWithIds.put(ResourceIds.headerLayout, 2);
    sViewsWithIds.put(ResourceIds.statusText, 3);
    sViewsWithIds.put(ResourceIds.secondButton, 4);
    sViewsWithIds.put(ResourceIds.contentGroup, 5);
    sViewsWithIds.put(ResourceIds.logoImage, 6);
    sViewsWithIds.put(ResourceIds.productTitleText, 7);
    sViewsWithIds.put(ResourceIds.emptyGroup, 8);
    sViewsWithIds.put(ResourceIds.scrollView, 9);
    sViewsWithIds.put(ResourceIds.subtitleText, 10);
    sViewsWithIds.put(ResourceIds.productList, 11);
  }

  // views
  @androidx.annotation.NonNull
  private final View.OnClickListener clickListener;

  /**
   * All bits set at first; the constructor's invalidateAll narrows this to 0x2.
   */
  private long mDirtyFlags = -1L;

  public OtherRegisterProductBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // mapBindings returns 12 slots, indexed 0 to 11, which the private constructor casts to the
    // parent's view types.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private OtherRegisterProductBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, @androidx.annotation.NonNull Object[] bindings) {
    // The 0 means this binding registers no observable slots.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[4]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (androidx.constraintlayout.widget.Group) bindings[8]
        , (android.widget.ImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.core.widget.NestedScrollView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        );
    // The two tag-located views have their tags cleared once mapping is done.
    this.firstButton.setTag(null);
    this.footerLayout.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new ClickHandler(this, 1);
    // Sets bit 0x2 so the first executeBindings attaches clickListener.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit executeBindings acts on.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * With zero observable slots there is nothing to react to, so no change is ever reported.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The fragment is read on each click, so a fragment set after binding is used without the
   * listener being reattached.
   */
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    OtherRegisterProductFragment fragment = this.fragment;

    // With no fragment set, the click is ignored.
    if (fragment != null) {
      fragment.goBack2();
    }
  }

  @Override
  public void setFragment(@androidx.annotation.Nullable OtherRegisterProductFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Bit 0x1 is cleared by executeBindings without any view update, because onClick reads the
      // fragment field directly.
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property id 19 before scheduling the rebind.
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  /**
   * Executes the bindings for this object.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: after setFragment the flags are 0x1, 0x1 & 0x2 is zero, and the listener is left as
    // it was.
    if ((dirtyFlags & 0x2L) != 0) {
        this.firstButton.setOnClickListener(clickListener);
    }
  }
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 1 (0x2L): null
    flag mapping end*/
}
