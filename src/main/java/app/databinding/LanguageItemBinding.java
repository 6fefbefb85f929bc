/*
 * Binds one LanguageItem row: executeBindings() shows the item's display string and selected state
 * on a title and an icon, and a click on the row root calls the view model's onSelectLanguage()
 * with the current item. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings() takes and clears the bits under the lock, then updates only the views whose
 * mask is hit. Bit 0x8 marks the first, full pass, which also installs the click listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.quavorio.BindingAdapters;
import com.quavorio.language.LanguageItem;
import com.quavorio.language.LanguageViewModel;


import app.callback.ClickHandler;

public class LanguageItemBinding extends LanguageBinding3 implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout layoutRoot;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public LanguageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three binding slots are mapped from the layout tags: 0 is the root, 1 the title and 2 the
    // icon. No views are found by id because sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludedLayouts, sViewsWithIds));
  }
  private LanguageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        );
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    // The tags used to locate the views are cleared once the references are held.
    this.layoutRoot.setTag(null);
    this.icon.setTag(null);
    this.title.setTag(null);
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
      // Replaces any pending bits with the setup bit. Since 0x8 lies inside the 0x9 mask, the text
      // and icon are redone as well as the listener.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLanguage(@Nullable LanguageItem language) {
    // The language is stored in bindingItem; executeBindings() and the click handler both read it from
    // there.
    this.bindingItem = language;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable LanguageItem item) {
    // Both setter names write the same field and the same bit, so the last call wins.
    setLanguage(item);
  }

  @Override
  public void setViewModel(@Nullable LanguageViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 0x4 is outside both masks in executeBindings() (0x9 and 0x8). The view model is read only on click.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    // The item is read at click time, so a null item is passed on as null whenever the view model
    // is set.
    LanguageItem language = this.bindingItem;
    // languageViewModel != null
    boolean languageViewModelJavaLangObjectNull = false;
    LanguageViewModel languageViewModel = this.viewModel;



    languageViewModelJavaLangObjectNull = (languageViewModel) != (null);
    if (languageViewModelJavaLangObjectNull) {


      languageViewModel.onSelectLanguage(language);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LanguageItem language = this.bindingItem;
    boolean mViewModelBindingSelected = false;
    String mViewModelBindingGetDisplayStr = null;


    // 0x9 covers the item bit and the setup bit. With a null item the defaults stay: for example,
    // flags 0x1 after setLanguage(null) give setSelectedIcon and setSelectedTextStyle false and
    // give setText null.
    if ((dirtyFlags & 0x9L) != 0) {



        if (language != null) {
          // read bindingItem.selected
          mViewModelBindingSelected = language.isSelected();
          // read bindingItem.getDisplayStr
          mViewModelBindingGetDisplayStr = language.getDisplayStr();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {

      this.layoutRoot.setOnClickListener(callback);
    }
    if ((dirtyFlags & 0x9L) != 0) {

      BindingAdapters.setSelectedIcon(this.icon, mViewModelBindingSelected);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, mViewModelBindingGetDisplayStr);
      BindingAdapters.setSelectedTextStyle(this.title, mViewModelBindingSelected);
    }
  }
  /* flag mapping
      flag 0 (0x1L): bindingItem
      flag 2 (0x4L): languageViewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
