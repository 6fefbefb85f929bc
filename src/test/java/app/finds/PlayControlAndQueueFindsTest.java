/*
 * Checks that stepping the group volume dialog's slider, for a master with no slaves, sends each
 * step's volume and nothing else. A DeviceItem at volume 40 is registered in DlnaProviderPool with
 * an AlarmService that records setVolume calls. The dialog's private fields are set by reflection,
 * and the listener and step task classes are built through their first declared constructor.
 * Running steps to 50 and then 60 must record exactly [50, 60].
 */
package app.finds;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.SeekBar;

import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;

import com.galsaza.model.DeviceItem;
import com.galsaza.view.dlg.DlgOperateGroupDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The group volume dialog's slider steps. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlAndQueueFindsTest {

    @Test
    public void groupSliderStepsMoveAMasterWithoutSlavesByEachStepOnly() throws Exception {
        DeviceItem master = new DeviceItem();
        // The item and its status share one uuid; the provider below is keyed by master.uuid.
        master.uuid = master.devStatus.uuid = "group-step-master";
        master.pendSlave = "master";
        master.devInfoExt.setDlnaCurrentVolumeByLocal(40);
        List<Integer> sent = new ArrayList<>();
        // start does nothing, and setVolume only records the value that the final assertion
        // compares.
        DlnaProviderPool.getInstance().addProvider(master.uuid, new AlarmService(master) {
            @Override public void start() {}
            @Override public void setVolume(int volume) { sent.add(volume); }
        });
        DlgOperateGroupDevice dlg = new DlgOperateGroupDevice(RuntimeEnvironment.getApplication());
        field("selectedDevice").set(dlg, master);
        // lastProgress matches the device's volume of 40, so the dialog and the device agree
        // before the first step.
        field("lastProgress").setInt(dlg, 40);
        // Index 0 takes whichever constructor is listed first; the arguments passed below must fit
        // it.
        Constructor<?> listener = Class.forName("com.galsaza.view.dlg.VolumeSeekListener").getDeclaredConstructors()[0];
        Constructor<?> step = Class.forName("com.galsaza.view.dlg.VolumeStepTask").getDeclaredConstructors()[0];
        listener.setAccessible(true);
        step.setAccessible(true);
        // The listener gets the dialog, a new inner DeviceRow, and a fresh ImageView and SeekBar.
        // Each step task is then run directly on this thread, not posted.
        Object seek = listener.newInstance(dlg, dlg.new DeviceRow(), new ImageView(RuntimeEnvironment.getApplication()),
                new SeekBar(RuntimeEnvironment.getApplication()));
        ((Runnable) step.newInstance(seek, 50)).run();
        ((Runnable) step.newInstance(seek, 60)).run();
        // An extra, repeated or rescaled setVolume call makes this list differ.
        assertEquals(Arrays.asList(50, 60), sent);
    }

    /**
     * Opens a private field declared on DlgOperateGroupDevice itself, so that set and setInt can
     * write it.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field f = DlgOperateGroupDevice.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
