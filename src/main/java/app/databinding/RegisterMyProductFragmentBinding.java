/*
 * Binds the register-product screen: of the twelve views it maps, only the submit button is wired,
 * receiving a ClickHandler that calls the fragment's openHelp. The views in slots 2 to 11 are
 * found by id and handed to the base class with nothing bound to them. Bit 0x2, assigned by
 * invalidateAll, is the only bit executeBindings tests, so the listener is attached on the first
 * pass and again on any later full invalidation.
 */
package app.databinding;

import app.callback.ClickHandler;

public class RegisterMyProductFragmentBinding extends RegisterProductBinding implements ClickHandler.Listener {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Ten ids fill slots 2 to 11; slots 0 and 1 are the body layout and the submit button, the two
    // views whose tags are cleared in the constructor.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.ids.ResourceIds.registerProductContainer, 2);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductFirstText, 3);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductGroup, 4);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductImage, 5);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductSecondText, 6);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductThirdText, 7);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductFirstList, 8);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductFourthText, 9);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductSecondList, 10);
    sViewsWithIds.put(app.ids.ResourceIds.registerProductFifthText, 11);
  }
  private final android.view.View.OnClickListener mCallback;

  public RegisterMyProductFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private RegisterMyProductFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
    // Zero local fields, so nothing is observed; the twelve views are passed by slot, in the order
    // of the base constructor's parameters.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (androidx.constraintlayout.widget.Group) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        );
    this.submitButton.setTag(null);
    this.bodyLayout.setTag(null);
    setRootTag(root);
    // Source id 1 names the single callback; onClick does not check it.
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This is the one bit executeBindings tests, so the pass it requests attaches the
            // listener.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because nothing is registered for observation.
    return false;
  }

  @Override
  public void setFragment(com.galsaza.view.account.RegisterMyProductFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Bit 0x1 is not tested in executeBindings. onClick reads this.fragment at click time, so a
      // new fragment needs no view update.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setFragment call during this pass keeps
    // its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A pass caused only by setFragment has dirtyFlags 0x1; 0x1 & 0x2 is 0, so nothing changes.
    if ((dirtyFlags & 0x2L) != 0) {
      this.submitButton.setOnClickListener(mCallback);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View view) {
    com.galsaza.view.account.RegisterMyProductFragment Fragment = this.fragment;
    // Fragment != null
    boolean FragmentJavaLangObjectNull = false;

    // Clicks that come before setFragment, or after a null fragment is set, are ignored.
    FragmentJavaLangObjectNull = (Fragment) != (null);
    if (FragmentJavaLangObjectNull) {
      Fragment.openHelp();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): Fragment
        flag 1 (0x2L): null
      flag mapping end*/
}
