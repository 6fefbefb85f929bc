/*
 * Binds the portable OTA layout to LiveData from a PortableOtaActivity and a PortableOtaViewModel.
 * Setters and LiveData callbacks mark bits in dirtyFlags and request a rebind. executeBindings
 * takes and clears the bits, re-reads only the sources they point at, and applies the values
 * through BindingAdapters. Activity state sets the divider margins from the font scale, the
 * visibility of firstIcon and firstLayout from the back-enabled flag, and the image paths of
 * secondIcon and thirdIcon. The view model's device sets the image of firstIcon. Activity bits and
 * view-model bits use separate masks, so a change to one source does not re-read the other.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.V2DeviceProxy;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public class PortableOtaBinding17 extends PortableOtaBinding16 {

    /**
     * No included sub-layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The guideline is found by id and put in slot 7 of the 8-slot array; it is not among the
        // views whose tags are cleared below.
        sViewsWithIds.put(ResourceIds.guideline, 7);
    }

    public PortableOtaBinding17(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PortableOtaBinding17(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots, matching cases 0 to 4 of onFieldChange.
        super(bindingComponent, root, 5
            , (View) bindings[5]
            , (View) bindings[6]
            , (Guideline) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        setRootTag(root);
        // Leaves only the full-rebind bit set, so the first pass runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask of executeBindings, so this bit alone reruns all five
                // LiveData reads.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(PortableOtaActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // 0x20 appears in the four activity masks (0xa1, 0xa2, 0xa8, 0xb0) but not in 0xc4, so
            // a new activity re-fetches its four LiveData and leaves the device image alone.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(PortableOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is tested only by 0xc4, so a new view model reloads just the device image.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow updateLiveDataRegistration: 0 is the content text, 1 the font scale, 2 the
        // device, 3 back-enabled and 4 the title. Each handler sets bit 1 << slot when fieldId is
        // 0 and otherwise returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityTitleState((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeActivityFontScaleState((LiveData<Float>) object, fieldId);
            case 2 :
                return onChangeViewModelDeviceInfo((LiveData<V2DeviceProxy>) object, fieldId);
            case 3 :
                return onChangeActivityBackEnabledState((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeActivityDescriptionState((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityTitleState(LiveData<String> ActivityTitleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityFontScaleState(LiveData<Float> ActivityFontScaleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceInfo(LiveData<V2DeviceProxy> ViewModelDeviceInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityBackEnabledState(LiveData<Boolean> ActivityBackEnabledState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityDescriptionState(LiveData<String> ActivityDescriptionState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed under the lock, which keeps changes that arrive during the
        // pass for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PortableOtaActivity activity = this.activity;
        PortableOtaViewModel viewModel = this.viewModel;
        Boolean activityBackEnabledStateGetValue = null;
        boolean activityBackEnabledStateGetValueNotTrue = false;
        String activityTitleStateGetValue = null;
        String activityDescriptionStateGetValue = null;
        V2DeviceProxy viewModelDeviceInfoGetValue1 = null;
        float javaLangFloatUnboxViewModelFontScale10 = 0;

        // 0xbb is the union of the four activity masks; a pass marked only by the view model
        // (0x40) or the device (0x4) skips this block.
        if ((dirtyFlags & 0xbbL) != 0) {

            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<String> activityContentState = null;

                // With a null activity every activity LiveData stays null, so the two texts stay
                // null and the font scale ends up 0.
                if (activity != null) {
                    activityContentState = activity.getContentState();
                }
                // Slot 0 holds getContentState, and its value goes to secondIcon.
                updateLiveDataRegistration(0, activityContentState);

                if (activityContentState != null) {
                    activityDescriptionStateGetValue = activityContentState.getValue();
                }
            }

            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<Float> activityFontScaleState = null;

                if (activity != null) {
                    activityFontScaleState = activity.getFontScaleState();
                }
                updateLiveDataRegistration(1, activityFontScaleState);

                // safeUnbox turns a null Float into 0, which then goes to both margin adapters.
                javaLangFloatUnboxViewModelFontScale10 = safeUnbox(activityFontScaleState != null ? activityFontScaleState.getValue() : null);
            }

            if((dirtyFlags & 0xa8L) != 0) {
                LiveData<Boolean> activityBackEnabledState = null;

                if (activity != null) {
                    activityBackEnabledState = activity.getBackEnabledState();
                }
                updateLiveDataRegistration(3, activityBackEnabledState);

                if (activityBackEnabledState != null) {
                    activityBackEnabledStateGetValue = activityBackEnabledState.getValue();
                }

                // safeUnbox treats null as false, so a null back-enabled value yields true here:
                // firstIcon is shown while firstLayout receives the null itself.
                activityBackEnabledStateGetValueNotTrue = !safeUnbox(activityBackEnabledStateGetValue);
            }

            if ((dirtyFlags & 0xb0L) != 0) {
                LiveData<String> activityTitleState = null;

                if (activity != null) {
                    // Slot 4 holds getTitleState.
                    activityTitleState = activity.getTitleState();
                }
                updateLiveDataRegistration(4, activityTitleState);

                if (activityTitleState != null) {
                    activityTitleStateGetValue = activityTitleState.getValue();
                }
            }
        }
        // Not nested under 0xbb, because the device depends on the view model rather than the
        // activity; 0xc4 covers the device slot bit, the view-model setter and a full rebind.
        if ((dirtyFlags & 0xc4L) != 0) {
            LiveData<V2DeviceProxy> viewModelDeviceInfo = null;

            if (viewModel != null) {
                viewModelDeviceInfo = viewModel.getDeviceLiveData();
            }
            updateLiveDataRegistration(2, viewModelDeviceInfo);

            if (viewModelDeviceInfo != null) {
                viewModelDeviceInfoGetValue1 = viewModelDeviceInfo.getValue();
            }
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // Example: a new activity sets 0x20, which matches 0xa2, so both margins are
            // re-applied from that activity's font scale.
            BindingAdapters.setRightMargin(this.topDivider, javaLangFloatUnboxViewModelFontScale10);
            BindingAdapters.setLeftMargin(this.bottomDivider, javaLangFloatUnboxViewModelFontScale10);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            // firstIcon is updated under two masks, 0xa8 for visibility and 0xc4 for its image, so
            // either can change without redoing the other.
            BindingAdapters.setVisibleIfTrue(this.firstIcon, activityBackEnabledStateGetValueNotTrue);
            // Example: back-enabled true gives firstIcon false and firstLayout true, and false
            // gives the reverse.
            BindingAdapters.setVisibleIfTrue(this.firstLayout, activityBackEnabledStateGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            BindingAdapters.loadDeviceImage(this.firstIcon, viewModelDeviceInfoGetValue1);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            // The title string is used as the image path for thirdIcon; a null value is passed
            // through.
            BindingAdapters.loadImagePath(this.thirdIcon, activityTitleStateGetValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // Runs on the content slot bit 0x1, the activity setter or a full rebind.
            BindingAdapters.loadImagePath(this.secondIcon, activityDescriptionStateGetValue);
        }
    }
    /**
     * Bit layout: 0x1 to 0x10 are LiveData slots 0 to 4, 0x20 is the activity, 0x40 the view model
     * and 0x80 a full rebind. invalidateAll in the constructor replaces the all-ones start value.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
