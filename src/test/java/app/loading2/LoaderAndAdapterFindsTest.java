/*
 * Checks that a ProgressLoader attached to a new, empty FrameLayout puts its ProgressView into
 * that layout as the first child, and that the view's maximum is then 100.
 */
package app.loading2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import com.zentalia.view.loadingview.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finds of issue 92, part e: the progress loader. */
@RunWith(RobolectricTestRunner.class)
public class LoaderAndAdapterFindsTest {

    @Test
    public void progressLoaderAttachesItsProgressViewWithTheConfigMax() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ProgressView progressView = new ProgressView(parent.getContext());
        // The empty braces make an anonymous subclass of ProgressLoader that overrides nothing.
        ProgressLoader loader = new ProgressLoader(progressView) {};
        loader.attachTo(parent, new app.loading.LoadingOverlay(parent));
        // Index 0 identifies the progress view only because the parent starts with no children.
        assertSame(progressView, parent.getChildAt(0));
        assertEquals(100, progressView.getMax());
    }
}
