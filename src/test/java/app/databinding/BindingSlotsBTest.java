package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import android.view.View;

import app.ids.ResourceIds;
import com.quavorio.product.list.MyProductsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bindings that the app's mapper (com.quavorio.bar.app.DataBinderMapperImpl) builds for their
 * layouts: each view field holds the view of its own id, and a row's handler reaches the
 * fragment's member that the binding names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingSlotsBTest {

    private View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Test
    public void customerServiceHeaderAndContentHoldTheirViews() {
        CustomerServiceBinding3 binding = new CustomerServiceBinding3(null, inflate(res.R.layout.activity_customer_service));
        assertEquals(ResourceIds.customerServiceHeader, binding.headerLayout.getId());
        assertEquals(ResourceIds.customerServiceContent, binding.contentLayout.getId());
    }

    @Test
    public void iconListFirstAndThirdIconsHoldTheirViews() {
        IconListBinding binding = new IconListBinding(null, inflate(res.R.layout.layout_in_party_device_side2));
        assertEquals(ResourceIds.iconListFirstImage, binding.firstIcon.getId());
        assertEquals(ResourceIds.iconListThirdImage, binding.thirdIcon.getId());
    }

    @Test
    public void otherRegisterSecondButtonHoldsItsView() {
        OtherRegisterProductBinding binding = new OtherRegisterProductBinding(null, inflate(res.R.layout.frag_other_register_product));
        assertEquals(ResourceIds.secondButton, binding.secondButton.getId());
    }

    @Test
    public void calvoLinStereoRowLongPressRefreshesTheList() {
        MyProductsBinding6 binding = new MyProductsBinding6(null, inflate(res.R.layout.layout_item_my_product_calvolin_stereo));
        MyProductsFragment fragment = new MyProductsFragment();
        binding.setFragment(fragment);
        binding.executePendingBindings();
        assertNull(fragment.getBravoNixFlagStateLive().getValue());
        binding.actionLayout.performLongClick();
        // The refresh resolves the list's style, which sets the can't-find flag (off: nothing is discovering).
        assertEquals(Boolean.FALSE, fragment.getBravoNixFlagStateLive().getValue());
    }
}
