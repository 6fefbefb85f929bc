/*
 * Binds the multichannel demo screen to a fragment that exposes four LiveData values: a playing
 * state for the skip text, a bitmap-ready flag and a last frame for the second image, and a copy
 * of the playing state for the content layout's visibility. A fifth input, the placeholder
 * resource, is read straight from the fragment and is not observed. executeBindings fetches each
 * LiveData again from the current fragment, registers it in its local-field slot so that later
 * emissions reach onFieldChange, and then applies the values. Each LiveData sets its own dirty
 * bit, while the fragment bit and the invalidate-all bit make every dependent branch run.
 */
package app.databinding;

import app.callback.ClickHandler;

public class MultichannelDemoBindingImpl extends MultichannelDemoBinding implements ClickHandler.Listener {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The surface view and its text are found by id into slots 5 and 6; neither of them is updated
    // by executeBindings.
    sViewsWithIds.put(app.ids.ResourceIds.multichannelDemoSurface, 5);
    sViewsWithIds.put(app.ids.ResourceIds.multichannelDemoText, 6);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.widget.TextView mboundView2;
  private final android.view.View.OnClickListener mCallback;

  public MultichannelDemoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MultichannelDemoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
    // Local field count 4 reserves one observer slot for each LiveData, slots 0 to 3, the same
    // numbers used by onFieldChange and updateLiveDataRegistration.
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.view.SurfaceView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    this.firstImage.setTag(null);
    this.secondImage.setTag(null);
    this.contentLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Slot 2 is the clickable text whose visibility follows the playing state; it is held here
    // rather than in the base class.
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x20 matches every mask tested in executeBindings (0x3f, 0x31, 0x32, 0x30, 0x34,
            // 0x38 and 0x20), so one pass reloads every value and attaches the click listener.
            mDirtyFlags = 0x20L;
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
    // localFieldId is the slot given to updateLiveDataRegistration: 0 is the playing state, 1 the
    // bitmap-ready flag, 2 the last frame and 3 the playing-state copy. The unchecked casts depend
    // on each slot only ever holding that type.
    switch (localFieldId) {
      case 0 :
        return onChangeActionVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeSecondImageVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeSecondImageBitmap((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
      case 3 :
        return onChangeSurfaceContainerVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  // field id 0 means any property changed
  private boolean onChangeActionVisible(androidx.lifecycle.LiveData<java.lang.Boolean> actionVisibleData, int fieldId) {
    // Returning true tells the base class a rebind is needed; any other fieldId is ignored.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondImageVisible(androidx.lifecycle.LiveData<java.lang.Boolean> secondImageVisibleData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondImageBitmap(androidx.lifecycle.LiveData<android.graphics.Bitmap> secondImageBitmapData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSurfaceContainerVisible(androidx.lifecycle.LiveData<java.lang.Boolean> surfaceContainerVisibleData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setFragment(com.quavorio.multichannel.MultichannelDemoFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Bit 0x10 appears in every fetch mask through 0x30, so a new fragment makes all four
      // LiveData fetch again and re-registers them.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.quavorio.multichannel.MultichannelDemoFragment Fragment = this.fragment;
    java.lang.Boolean actionVisible = null;
    java.lang.Boolean secondImageVisible = null;
    android.graphics.Bitmap secondImageBitmap = null;
    java.lang.Boolean surfaceContainerVisible = null;
    int firstImageRes = 0;

    // 0x3f is the union of all six bits, so nothing is fetched when no bit is set.
    if ((dirtyFlags & 0x3fL) != 0) {

        // Example: if only the last frame emitted, dirtyFlags is 0x4; 0x31 & 0x4 is 0, so the
        // playing state is neither fetched nor applied again, while both 0x34 branches run.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> actionVisibleData = null;
            if (Fragment != null) {
              actionVisibleData = Fragment.getPlayingStateLiveData();
            }
            // Registration also runs with a null LiveData, which removes the slot's previous
            // observer when the fragment has been cleared.
            updateLiveDataRegistration(0, actionVisibleData);
            if (actionVisibleData != null) {
              actionVisible = actionVisibleData.getValue();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> secondImageVisibleData = null;
            if (Fragment != null) {
              secondImageVisibleData = Fragment.getBitmapReadyLiveData();
            }
            updateLiveDataRegistration(1, secondImageVisibleData);
            if (secondImageVisibleData != null) {
              secondImageVisible = secondImageVisibleData.getValue();
            }
        }
        // With no fragment set, firstImageRes stays 0 and setImageResOrClear is then called with
        // 0.
        if ((dirtyFlags & 0x30L) != 0 && Fragment != null) {
            firstImageRes = Fragment.getPlaceholder();
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.lifecycle.LiveData<android.graphics.Bitmap> secondImageBitmapData = null;
            if (Fragment != null) {
              secondImageBitmapData = Fragment.getLastFrame();
            }
            updateLiveDataRegistration(2, secondImageBitmapData);
            if (secondImageBitmapData != null) {
              secondImageBitmap = secondImageBitmapData.getValue();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> surfaceContainerVisibleData = null;
            if (Fragment != null) {
              surfaceContainerVisibleData = Fragment.getPlayingStateCopyLiveData();
            }
            updateLiveDataRegistration(3, surfaceContainerVisibleData);
            if (surfaceContainerVisibleData != null) {
              surfaceContainerVisible = surfaceContainerVisibleData.getValue();
            }
        }
    }
    // Each view is updated only under the bits that feed it; secondImage takes two adapters,
    // visibility under 0x32 and the bitmap under 0x34, and either can run without the other.
    if ((dirtyFlags & 0x30L) != 0) {
      com.quavorio.BindingAdapters.setImageResOrClear(this.firstImage, firstImageRes);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      com.quavorio.BindingAdapters.setVisibleIfTrue(this.secondImage, secondImageVisible);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      com.quavorio.BindingAdapters.setBitmap(this.secondImage, secondImageBitmap);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      com.quavorio.BindingAdapters.setVisibleIfTrue(this.contentLayout, surfaceContainerVisible);
    }
    // The listener is set only on the full pass, under bit 0x20.
    if ((dirtyFlags & 0x20L) != 0) {
      this.mboundView2.setOnClickListener(mCallback);
    }
    // A null LiveData value reaches setVisibleIfTrue as null.
    if ((dirtyFlags & 0x31L) != 0) {
      com.quavorio.BindingAdapters.setVisibleIfTrue(this.mboundView2, actionVisible);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View view) {
    com.quavorio.multichannel.MultichannelDemoFragment Fragment = this.fragment;
    // Fragment != null
    boolean FragmentJavaLangObjectNull = false;

    // A click is ignored while no fragment is set.
    FragmentJavaLangObjectNull = (Fragment) != (null);
    if (FragmentJavaLangObjectNull) {
      Fragment.onSkipBtnClick();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): Fragment.getActionVisible()
        flag 1 (0x2L): Fragment.getSecondImageVisible()
        flag 2 (0x4L): Fragment.getSecondImageBitmap()
        flag 3 (0x8L): Fragment.getSurfaceContainerVisible()
        flag 4 (0x10L): Fragment
        flag 5 (0x20L): null
      flag mapping end*/
}
