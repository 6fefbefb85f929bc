/*
 * Binds a radio station to a row: when the mask 0x6 matches, two adapters fill the subtitle and
 * detail text views from the station. Because invalidateAll assigns 0x4, which 0x6 includes, the
 * pass it triggers always applies both adapters to the current station, null included. Nothing is
 * observed, so onFieldChange always returns false.
 */
package app.databinding;

public class PortableRadioStationBinding extends RadioStationBinding2 {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.ids.ResourceIds.portableRadioStationText, 3);
    // The text and image views found by id fill slots 3 and 4 and are passed to the base class
    // without any binding applied to them.
    sViewsWithIds.put(app.ids.ResourceIds.portableRadioStationImage, 4);
  }

  public PortableRadioStationBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private PortableRadioStationBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // layout is the root in slot 0; its tag is cleared here, and setRootTag then tags the root
    // with this binding.
    this.layout.setTag(null);
    this.subtitleView.setTag(null);
    this.detailView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x4L;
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The station is read once into a local and the same reference is given to both adapters.
    com.quavorio.command.calvolin.gatt.radio.RadioInfo.Station Station = this.station;
    if ((dirtyFlags & 0x6L) != 0) {
      com.quavorio.BindingAdapters.bindPortableRadioLabel(this.subtitleView, Station);
      com.quavorio.BindingAdapters.setPortableRadioText(this.detailView, Station);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
