/*
 * Binds the activity screen. Three click handlers send clicks on the cover image, the action
 * layout and the left panel to methods of the activity. A status text shows one of two strings
 * depending on the activity's launchable LiveData. That LiveData sits in local field slot 0, so
 * its updates set bit 0x1 through onFieldChange and schedule a pass, while setActivity sets 0x2.
 * Each executeBindings pass takes a snapshot of the bits and clears them under the lock. It
 * rereads the launchable value when any of the three bits is set and installs listeners only on
 * full invalidation.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;

import com.quavorio.streaming.SpotifyActivity;

public class SpotifyActivityBinding extends SpotifyBinding  implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These seven views carry no binding tag, so they are found by id and placed in slots 5 to
        // 11.
        sViewsWithIds.put(ResourceIds.contentLayout, 5);
        sViewsWithIds.put(ResourceIds.textView, 6);
        sViewsWithIds.put(ResourceIds.scrollView, 7);
        sViewsWithIds.put(ResourceIds.rightPanel, 8);
        sViewsWithIds.put(ResourceIds.subtitleText, 9);
        sViewsWithIds.put(ResourceIds.logoImage, 10);
        sViewsWithIds.put(ResourceIds.titleText, 11);
    }
    // 0x1: launchable changed, 0x2: activity changed, 0x4: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final ConstraintLayout actionLayout;
    // listeners
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener doneClickListener;

    public SpotifyActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve binding slots: slots 0 to 4 come from tagged views and slots 5 to 11 from the id
        // table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SpotifyActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, slot 0, which holds the launchable LiveData.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[8]
            , (ConstraintLayout) bindings[5]
            , (ScrollView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
        );
        // Only the tagged views have their mapping tags cleared, because the id-located ones have
        // none.
        this.coverImage.setTag(null);
        this.leftPanel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionLayout = (ConstraintLayout) bindings[2];
        this.actionLayout.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new ClickHandler(this, 1);
        nextClickListener = new ClickHandler(this, 2);
        // onClick maps source ids 1, 2 and 3 to three different methods on the activity.
        doneClickListener = new ClickHandler(this, 3);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 is the full-invalidation bit, and it replaces the all-ones start value.
                mDirtyFlags = 4;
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
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, so any other slot returns false.
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(LiveData<Boolean> radioButton, int fieldId) {
        // The value-change callback, fieldId 0, marks the launchable value dirty and returns true
        // so that a pass is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // Every case reads the activity at click time, so a click before setActivity, or after a
        // null was set, is ignored.
        switch(sourceId) {
            // Source 1 comes from the cover image listener and calls openConnectHowTo.
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                SpotifyActivity activity = this.activity;
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openConnectHowTo();
                }
                break;
            }
            // Source 2 comes from the action layout listener.
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                SpotifyActivity activity = this.activity;
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openSpotify();
                }
                break;
            }
            // Source 3 comes from the left panel listener and calls finishActivity.
            case 3: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                SpotifyActivity activity = this.activity;
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.finishActivity();
                }
                break;
            }
        }
    }
    @Override
    public void setActivity(@Nullable SpotifyActivity Activity) {
        // Bit 0x2 makes the next pass fetch the new activity's launchable LiveData and move the
        // slot 0 registration to it.
        this.activity = Activity;
        synchronized(this) {
        mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // field variable
        SpotifyActivity Activity = activity;
        // value
        boolean launchableVal =false;
        // text shown in the status view
        String statusTextString = null;
        // binding processes
        if ((dirtyFlags & 0x7L) != 0L) {
            // activity != null
            boolean activityJavaLangObjectNull = false;
            // activity != null ? activity.launchable : null
            LiveData<Boolean> activityLaunchable = null;
            // activity != null
            activityJavaLangObjectNull = (Activity) != (null);
            if (activityJavaLangObjectNull) {
                // activity.launchable
                activityLaunchable = Activity.getLaunchable();
            }
            // Runs on every matching pass, even with a null source, so switching to a null
            // activity stops observing the old LiveData.
            updateLiveDataRegistration(0, activityLaunchable);
            // activity.launchable != null ? activity.launchable.getValue() : null
            Boolean launchableValue = activityLaunchable != null ? activityLaunchable.getValue() : null;
            // safeUnbox turns null into false, so a missing activity, a missing LiveData or an
            // unset value all show the not-launchable text.
            launchableVal = ViewDataBinding.safeUnbox(launchableValue);
            if ((dirtyFlags & 0x7L) != 0L) {
                if(launchableVal) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            Resources resources;
            int stringId;
            // For example, a launchable value of true reads launchableText, while false or null
            // reads notLaunchableText.
            if (launchableVal) {
                resources = statusText.getResources();
                stringId = ResourceIds3.launchableText;
            } else {
                resources = statusText.getResources();
                stringId = ResourceIds3.notLaunchableText;
            }
            // The string comes from the status view's own resources, so it follows that view's
            // current configuration.
            statusTextString = resources.getString(stringId);
        }

        // batch bindings execution
        if ((dirtyFlags & 0x4L) != 0L) {
            // The listener objects never change, so this runs only on full invalidation, and the
            // activity is read only when a click happens.
            coverImage.setOnClickListener(backClickListener);
            leftPanel.setOnClickListener(doneClickListener);
            actionLayout.setOnClickListener(nextClickListener);
        }
        // Uses the same 0x7 mask as the computation above, so statusTextString is applied only on
        // passes that actually computed it.
        if ((dirtyFlags & 0x7L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(statusText, statusTextString);
        }
    }
}
