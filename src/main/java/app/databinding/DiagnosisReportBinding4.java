/*
 * Binds the diagnosis report layout. It shows the product list taken from the activity and shows a
 * header only while that list is empty. It installs an item decoration and an adapter on the
 * RecyclerView, and sends a click on the image to the activity's back handling. Setters and the
 * LiveData observer only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose bits are set. Bit 0x1 is a list
 * change, 0x2 the report callback, 0x4 the activity and 0x10 a full invalidation.
 */
package app.databinding;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.quavorio.customer.service.DiagnosisReportViewModel;

public class DiagnosisReportBinding4 extends DiagnosisReportBinding3 implements app.callback.ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 7 of the bindings array; slots 0 to 3 hold the views found
     * through layout tags, which are the ones whose tags are cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        android.util.SparseIntArray sparse = new android.util.SparseIntArray();
        sViewsWithIds = sparse;
        sparse.put(app.ids.ResourceIds.report_content_layout, 4);
        sparse.put(app.ids.ResourceIds.report_title_text, 5);
        sparse.put(app.ids.ResourceIds.report_divider, 6);
        sparse.put(app.ids.ResourceIds.report_icon_image, 7);
    }

    // views
    private final android.widget.ImageView imageView;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.view.View.OnClickListener callback;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public DiagnosisReportBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    private DiagnosisReportBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, slot 0, which executeBindings uses
        // for the product list LiveData.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[6]
        );
        this.headerLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.reportList.setTag(null);
        setRootTag(root);
        // listeners
        this.callback = new app.callback.ClickHandler(this, 1);
        // invalidate all
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because 0x10 alone is enough: every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private boolean onChangeList(androidx.lifecycle.LiveData<java.util.List<com.quavorio.customer.service.DiagnosisReportProductUIBean>> list, int fieldId) {
        // Field id 0 is the whole-value change a LiveData reports; any other id returns false and
        // requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((androidx.lifecycle.LiveData<java.util.List<com.quavorio.customer.service.DiagnosisReportProductUIBean>>) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.quavorio.customer.service.DiagnosisReportProductUIBean> list = null;
        com.quavorio.customer.service.LastItemSpacingDecoration presenterLastItemSpacingDecoration = null;
        androidx.lifecycle.LiveData<java.util.List<com.quavorio.customer.service.DiagnosisReportProductUIBean>> viewModelProductBeans = null;
        com.quavorio.customer.service.DiagnosisReportActivity activity = mActivity;
        int listSize = 0;
        boolean listEmpty = false;
        com.quavorio.customer.service.DiagnosisReportAdapter reportCallback = mReportCallback;

        // Mask 0x15 covers a list change, a new activity or a full invalidation. For example,
        // after setActivity alone the bits are 0x4: this block and the 0x14 block run, so the list
        // and the decoration are read again, while the 0x12 block is skipped and the adapter stays
        // as it was.
        if ((dirtyFlags & 0x15L) != 0) {



                if (activity != null) {
                    // The product list comes from the activity, not from mViewModel. Registering
                    // again on each pass moves the observer to whatever LiveData the current
                    // activity returns.
                    viewModelProductBeans = activity.getProductBeans();
                }
            updateLiveDataRegistration(0, viewModelProductBeans);


            if (viewModelProductBeans != null) {
                list = viewModelProductBeans.getValue();
            }


            if (list != null) {
                listSize = list.size();
            }


                // A null activity, a null LiveData or a null value all leave listSize at 0, so the
                // header becomes visible and a null list is passed to setGenericListItems.
                listEmpty = (listSize) == (0);
            if ((dirtyFlags & 0x15L) != 0) {
                if (listEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {



                if (activity != null) {
                    presenterLastItemSpacingDecoration = activity.getPresenter();
                }
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // the header is only shown while the list is empty
            this.headerLayout.setVisibility(listEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
            com.quavorio.BindingAdapters.setGenericListItems(this.reportList, list);
        }
        // The click listener depends on no variable, so it is attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageView.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.quavorio.BindingAdapters.replaceItemDecoration(this.reportList, presenterLastItemSpacingDecoration);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs on a full invalidation or when bit 0x2 is set, and only setReportCallback sets
            // that bit.
            com.quavorio.BindingAdapters.setCustomerAdapter(this.reportList, reportCallback);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        boolean hasActivity = false;
        // mActivity is read at click time, so a click before setActivity, or after the activity is
        // set to null, does nothing. sourceId is not checked because only one handler, id 1,
        // exists.
        ComponentActivity activity = mActivity;



        hasActivity = (activity) != (null);
        if (hasActivity) {


            activity.onBackPressed();
        }
    }
    @Override
    public void setActivity(com.quavorio.customer.service.DiagnosisReportActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setReportCallback(com.quavorio.customer.service.DiagnosisReportAdapter reportCallback) {
        this.mReportCallback = reportCallback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(DiagnosisReportViewModel viewModel) {
        // Only stores the model: it sets no dirty bit, requests no rebind, and executeBindings
        // does not read it.
        this.mViewModel = viewModel;
    }
}
