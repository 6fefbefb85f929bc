/*
 * Drives a ViewPager2 and two text buttons from four LiveData values on a
 * MultichannelPlacementFragment: page index, a loading flag, a title and the pager adapter.
 * setFragment stores the fragment and marks bit 0x10. executeBindings reads each LiveData from the
 * fragment, registers it as local field 0 to 3 so that later changes come back through
 * onFieldChange, and pushes the values into the views. Each LiveData owns one dirty bit (0x1, 0x2,
 * 0x4, 0x8), the fragment owns 0x10 and a full rebind owns 0x20. A single value change therefore
 * refreshes only the views that depend on it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.multichannel.MultichannelPlacementAdapter;
import com.quavorio.multichannel.MultichannelPlacementFragment;

public class MultichannelPlacementPagerBinding extends MultichannelPlacementBinding2 implements ClickHandler.Listener {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * No view is mapped by resource id in this layout.
   */
  private static final SparseIntArray VIEWS_WITH_IDS = null;

  private final LinearLayout pagerContainer;

  private final View.OnClickListener backClick;

  private final View.OnClickListener nextClick;

  /**
   * Bits 0x1 to 0x8 follow the four LiveData fields, 0x10 the fragment and 0x20 a full rebind.
   */
  private long mDirtyFlags = -1L;

  public MultichannelPlacementPagerBinding(DataBindingComponent component, View root) {
    this(component, root, mapBindings(component, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }

  private MultichannelPlacementPagerBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Four observable local fields, matching the four slots that onFieldChange dispatches on and
    // that executeBindings registers.
    super(component, root, 4
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (ViewPager2) bindings[1]
    );
    this.pagerContainer = (LinearLayout) bindings[0];
    this.pagerContainer.setTag(null);
    this.textLeft.setTag(null);
    this.textRight.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    // listeners
    nextClick = new ClickHandler(this, 1);
    backClick = new ClickHandler(this, 2);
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
    synchronized (this) {
      // Setting only 0x20 still refreshes everything, because every mask tested in executeBindings
      // (0x31, 0x32, 0x34, 0x38, 0x30, 0x20) contains 0x20.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public void setFragment(MultichannelPlacementFragment Fragment) {
    mFragment = Fragment;
    synchronized (this) {
      // 0x10 is part of every mask except the plain 0x20 one, so a new fragment re-reads all four
      // LiveData values and the page callback but leaves the click listeners in place.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. A true
    // return asks the library for a rebind; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeIndex((LiveData<Integer>) object, fieldId);
      case 1 :
        return onChangeSelected((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeTitle((LiveData<String>) object, fieldId);
      case 3 :
        return onChangeVariable((LiveData<MultichannelPlacementAdapter>) object, fieldId);
    }
    return false;
  }
  /**
   * Each of these handlers marks its own bit only for fieldId 0 and reports whether it did. For
   * the index, that bit is 0x1, which reruns the 0x31 block for page and left-button visibility.
   */
  private boolean onChangeIndex(LiveData<Integer> Index, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSelected(LiveData<Boolean> Selected, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVariable(LiveData<MultichannelPlacementAdapter> Variable, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClickCallback(int sourceId, View callbackArg_0) {
    // Both cases read mFragment at click time, so a fragment set later is used without reattaching
    // listeners, and a null fragment makes taps do nothing.
    MultichannelPlacementFragment fragment;
    switch (sourceId) {
      case 1: {
        fragment = mFragment;
        if (fragment != null) {
          fragment.onPrevClick();
        }
        break;
      }
      case 2: {
        fragment = mFragment;
        if (fragment != null) {
          fragment.onNextClick();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    int indexVisibility = 0;
    int pageIndex = 0;
    boolean loading = false;
    String title = null;
    ViewPager2.OnPageChangeCallback pageChangeCallback = null;
    MultichannelPlacementAdapter variable = null;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MultichannelPlacementFragment fragment = mFragment;

    // 0x3f covers all six stored bits. The blocks inside only compute values into locals; the
    // views are updated further down.
    if ((dirtyFlags & 0x3f) != 0) {
      if ((dirtyFlags & 0x31) != 0) {
        LiveData<Integer> Index = null;
        if (fragment != null) {
          Index = fragment.getPageIndex();
        }
        // Re-registering slot 0 swaps the observed LiveData for the fragment's current one, so
        // onChangeIndex keeps following the right source.
        updateLiveDataRegistration(0, Index);
        // safeUnbox turns a null LiveData or null value into 0, so without a fragment the pager
        // goes to page 0 and the left button is hidden.
        pageIndex = safeUnbox(Index != null ? Index.getValue() : null);
        boolean selectedBoolean = pageIndex > 0;
        if (selectedBoolean) {
          dirtyFlags |= 0x80L;
        } else {
          dirtyFlags |= 0x40L;
        }
        // the left button is only shown past the first page
        indexVisibility = selectedBoolean ? View.VISIBLE : View.GONE;
      }
      if ((dirtyFlags & 0x32) != 0) {
        LiveData<Boolean> Selected = null;
        if (fragment != null) {
          Selected = fragment.getLoading();
        }
        updateLiveDataRegistration(1, Selected);
        // A null LiveData or null value unboxes to false.
        loading = safeUnbox(Selected != null ? Selected.getValue() : null);
      }
      if ((dirtyFlags & 0x34) != 0) {
        LiveData<String> Title = null;
        if (fragment != null) {
          Title = fragment.getTitle();
        }
        updateLiveDataRegistration(2, Title);
        // title stays null when there is no LiveData, and that null is what setText receives.
        if (Title != null) {
          title = Title.getValue();
        }
      }
      if ((dirtyFlags & 0x38) != 0) {
        LiveData<MultichannelPlacementAdapter> Variable = null;
        if (fragment != null) {
          Variable = fragment.getAdapters();
        }
        updateLiveDataRegistration(3, Variable);
        if (Variable != null) {
          variable = Variable.getValue();
        }
      }
      // The page-change callback depends only on the fragment, so it is fetched on 0x10 or 0x20
      // and not on LiveData bits.
      if ((dirtyFlags & 0x30) != 0 && fragment != null) {
        pageChangeCallback = fragment.getPageChangeListener();
      }
    }
    if ((dirtyFlags & 0x20) != 0) {
      // With the ids above, a tap on textLeft calls onPrevClick and a tap on textRight calls
      // onNextClick.
      this.textLeft.setOnClickListener(nextClick);
      this.textRight.setOnClickListener(backClick);
    }
    if ((dirtyFlags & 0x31) != 0) {
      this.textLeft.setVisibility(indexVisibility);
      // Visibility and the current page are applied together because both come from the same index
      // value.
      BindingAdapters.setCurrentPage(this.viewPager, pageIndex);
    }
    if ((dirtyFlags & 0x34) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textRight, title);
    }
    if ((dirtyFlags & 0x38) != 0) {
      this.viewPager.setAdapter(variable);
    }
    if ((dirtyFlags & 0x30) != 0) {
      // pageChangeCallback is null when there is no fragment, and it is passed on as is.
      BindingAdapters.addPageChangeCallback(this.viewPager, pageChangeCallback);
    }
    if ((dirtyFlags & 0x32) != 0) {
      // The loading value from the 0x32 block is passed straight through as the pager's user-input
      // flag.
      BindingAdapters.setUserInputEnabled(this.viewPager, loading);
    }
  }
}
