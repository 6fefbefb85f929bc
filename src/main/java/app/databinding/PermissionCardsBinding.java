/*
 * Keeps the permission cards of an activity screen in step with that activity's LiveData state.
 * Each of five observed LiveData sources owns one bit in mDirtyFlags, and setActivity and
 * invalidateAll own two more. executeBindings reads only the sources whose bits are set and picks
 * an on or off icon and colors for each card. The four cards and a close image get ClickListener
 * objects whose source IDs onClick maps back to activity methods. Setters and observers only mark
 * bits and request a rebind; the views change later in executeBindings.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickListener;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.activity.PermissionAndConnectionActivity;
import com.quavorio.widget.ComponentCardPermissionItem;

/** Binds the permission cards of PermissionAndConnectionActivity. */
public class PermissionCardsBinding extends PermissionConnectionBinding implements ClickListener.Listener {

    /**
     * No include tags are used, and only the title bar and title text are found by ID, at array
     * slots 6 and 7; mapBindings fills the remaining slots from tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @NonNull
    private final ImageView mboundView1;
    /**
     * Bits 0x1 nearby ready, 0x2 location ready, 0x4 camera, 0x8 permission hint and 0x10 nearby
     * connect follow LiveData slots 0 to 4; 0x20 means the activity changed and 0x40 means a full
     * rebind. Starting at -1 marks everything dirty until the constructor's invalidateAll narrows
     * it to 0x40.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.ids.ResourceIds.title_bar, 6);
        sViewsWithIds.put(app.ids.ResourceIds.title_text, 7);
    }

    public PermissionCardsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: indices 0 to 5 for the views bound in the layout, and 6 and 7 for the two
        // ID-only views listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PermissionCardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots that onFieldChange switches over.
        super(bindingComponent, root, 5
              , (ComponentCardPermissionItem) bindings[3]
              , (ComponentCardPermissionItem) bindings[5]
              , (ComponentCardPermissionItem) bindings[4]
              , (ComponentCardPermissionItem) bindings[2]
              , (ConstraintLayout) bindings[6]
              , (TextView) bindings[7]
              );
        this.mboundView1 = (ImageView) bindings[1];
        // mapBindings has already used these tags to place the views in the array, so clearing
        // them leaves the tags free.
        this.mboundView1.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.permissionItem1.setTag(null);
        this.permissionItem2.setTag(null);
        this.permissionItem3.setTag(null);
        this.permissionItem4.setTag(null);
        setRootTag(root);
        // The second argument is the source ID that onClick switches on: 1 is the close image, 2
        // the camera card permissionItem2, 3 permissionItem4, 4 permissionItem3 and 5
        // permissionItem1.
        this.mCallback2 = new ClickListener(this, 1);
        this.mCallback5 = new ClickListener(this, 4);
        this.mCallback3 = new ClickListener(this, 2);
        this.mCallback4 = new ClickListener(this, 3);
        this.mCallback6 = new ClickListener(this, 5);
        // Queues the first pass with bit 0x40, so the first executeBindings sets listeners,
        // visibility, colors and icons together.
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
            // Replaces the flags rather than ORing into them: 0x40 alone is enough because every
            // mask tested in executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; slot 3
        // is the permission hint string and the others are Boolean states.
        switch (localFieldId) {
            case 0 :
                return onFirstPermissionChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onSecondPermissionChanged((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onThirdPermissionChanged((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 4 :
                return onFourthPermissionChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstPermissionChanged(LiveData<Boolean> firstPermission, int fieldId) {
        // Only fieldId 0, a change in the LiveData's own value, marks the card dirty; returning
        // true tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondPermissionChanged(LiveData<Boolean> secondPermission, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onThirdPermissionChanged(LiveData<Boolean> thirdPermission, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(LiveData<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFourthPermissionChanged(LiveData<Boolean> fourthPermission, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PermissionAndConnectionActivity activity) {
        // The new activity's LiveData are picked up on the next pass, because bit 0x20 makes every
        // source block re-fetch and re-register.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that lands while views are being
            // updated sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PermissionAndConnectionActivity activity = this.activity;
        Boolean nearbyReady = null;
        Boolean locationReady = null;
        Boolean cameraPermissionState = null;
        Boolean nearbyConnectState = null;
        String permissionHint = null;
        boolean isAndroid12OrAbove = false;
        boolean isAndroid12Below = false;
        Drawable nearbyConnectIcon = null;
        Drawable nearbyIcon = null;
        Drawable locationIcon = null;
        Drawable cameraIcon = null;
        // 0x7f covers all seven input bits, so with none of them set no value is fetched here.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Boolean> nearbyReadyLiveData = null;
                if (activity != null) {
                    nearbyReadyLiveData = activity.getNearbyReady();
                }
                // Registers an observer on this LiveData in slot 0, or drops the old one when the
                // activity is null, so later value changes reach onFieldChange.
                updateLiveDataRegistration(0, nearbyReadyLiveData);

                if (nearbyReadyLiveData != null) {
                    nearbyReady = nearbyReadyLiveData.getValue();
                }
                // A missing LiveData or a null value unboxes to false, so the card shows the off
                // icon; a value of true picks nearby_on.
                boolean isNearbyReady = ViewDataBinding.safeUnbox(nearbyReady);
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= isNearbyReady ? 0x1000L : 0x800L;
                }
                nearbyIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.permissionItem3.getContext(), isNearbyReady ? app.ids.DrawableRes.nearby_on : app.ids.DrawableRes.nearby_off);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> locationReadyLiveData = null;
                if (activity != null) {
                    locationReadyLiveData = activity.getLocationReady();
                }
                updateLiveDataRegistration(1, locationReadyLiveData);

                if (locationReadyLiveData != null) {
                    locationReady = locationReadyLiveData.getValue();
                }
                boolean isLocationReady = ViewDataBinding.safeUnbox(locationReady);
                if ((dirtyFlags & 0x62L) != 0) {
                    dirtyFlags |= isLocationReady ? 0x100L : 0x80L;
                }
                locationIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.permissionItem4.getContext(), isLocationReady ? app.ids.DrawableRes.location_on : app.ids.DrawableRes.location_off);
            }
            // The version checks come straight from the activity and are not observed, so they are
            // refreshed only on a full rebind or a new activity; with no activity both stay false.
            if ((dirtyFlags & 0x60L) != 0 && activity != null) {
                isAndroid12OrAbove = activity.isAndroid12OrAbove();
                isAndroid12Below = activity.isAndroid12Below();
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<Boolean> cameraPermissionLiveData = null;
                if (activity != null) {
                    cameraPermissionLiveData = activity.getCameraPermissionState();
                }
                updateLiveDataRegistration(2, cameraPermissionLiveData);

                if (cameraPermissionLiveData != null) {
                    cameraPermissionState = cameraPermissionLiveData.getValue();
                }
                boolean isCameraGranted = ViewDataBinding.safeUnbox(cameraPermissionState);
                if ((dirtyFlags & 0x64L) != 0) {
                    dirtyFlags |= isCameraGranted ? 0x400L : 0x200L;
                }
                cameraIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.permissionItem2.getContext(), isCameraGranted ? app.ids.DrawableRes.camera_on : app.ids.DrawableRes.camera_off);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<String> title = null;
                if (activity != null) {
                    // This LiveData feeds the description of permissionItem3 rather than any
                    // title.
                    title = activity.getPermissionHint();
                }
                updateLiveDataRegistration(3, title);

                if (title != null) {
                    permissionHint = title.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<Boolean> nearbyConnectLiveData = null;
                if (activity != null) {
                    nearbyConnectLiveData = activity.getNearbyConnectState();
                }
                updateLiveDataRegistration(4, nearbyConnectLiveData);

                if (nearbyConnectLiveData != null) {
                    nearbyConnectState = nearbyConnectLiveData.getValue();
                }
                boolean isNearbyConnectGranted = ViewDataBinding.safeUnbox(nearbyConnectState);
                if ((dirtyFlags & 0x70L) != 0) {
                    dirtyFlags |= isNearbyConnectGranted ? 0x4000L : 0x2000L;
                }
                nearbyConnectIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.permissionItem1.getContext(), isNearbyConnectGranted ? app.ids.DrawableRes.nearby_connect_on : app.ids.DrawableRes.nearby_connect_off);
            }
        }
        // Each card's visibility follows its version flag through setVisibleIfTrue, recomputed
        // only when the activity changes or on a full rebind.
        if ((dirtyFlags & 0x60L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.permissionItem1, isAndroid12OrAbove);
            BindingAdapters.setVisibleIfTrue(this.permissionItem4, isAndroid12Below);
        }
        // Listeners are set only on a full rebind; they never need refreshing because onClick
        // reads the current activity at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setPermissionClickListener(this.permissionItem1, mCallback6);
            BindingAdapters.setPermissionClickListener(this.permissionItem2, mCallback3);
            BindingAdapters.setPermissionClickListener(this.permissionItem3, mCallback5);
            BindingAdapters.setPermissionClickListener(this.permissionItem4, mCallback4);
            this.mboundView1.setOnClickListener(mCallback2);
        }
        // Passes the raw Boolean, which may be null, while the icon was chosen from the unboxed
        // value.
        if ((dirtyFlags & 0x70L) != 0) {
            BindingAdapters.setPermissionColors(this.permissionItem1, nearbyConnectState);
            BindingAdapters.setStartImageDrawable(this.permissionItem1, nearbyConnectIcon);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.setPermissionColors(this.permissionItem2, cameraPermissionState);
            BindingAdapters.setStartImageDrawable(this.permissionItem2, cameraIcon);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // permissionItem3 takes its colors and icon from the nearby-ready state and its
            // description from the hint, under separate masks.
            BindingAdapters.setPermissionColors(this.permissionItem3, nearbyReady);
            BindingAdapters.setStartImageDrawable(this.permissionItem3, nearbyIcon);
        }
        // Example: when only the hint LiveData changes, bit 0x8 is set, only this step and the
        // hint-fetch block run, and every icon is left as it was.
        if ((dirtyFlags & 0x68L) != 0) {
            BindingAdapters.setPermissionDesc(this.permissionItem3, permissionHint);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.setPermissionColors(this.permissionItem4, locationReady);
            BindingAdapters.setStartImageDrawable(this.permissionItem4, locationIcon);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean activityJavaLangObjectNull = false;
        PermissionAndConnectionActivity activity = this.activity;

        // Each case matches a source ID given to a ClickListener in the constructor; a click while
        // no activity is set does nothing.
        switch (sourceId) {
            case 1: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.closeActivity();
                }
                break;
            }
            case 5: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showNearbyDialog();
                }
                break;
            }
            case 4: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showLocationDialog();
                }
                break;
            }
            case 3: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.requestLocationSetting();
                }
                break;
            }
            case 2: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.requestCameraPermission();
                }
                break;
            }
        }
    }
}
