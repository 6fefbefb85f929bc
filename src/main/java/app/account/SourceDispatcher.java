/*
 * Sends a login or token request for a named platform to that platform's helper, using either the
 * selected device or the current device according to a global flag.
 */
package app.account;

import app.music2.ActionCallback;
import app.tidal.ui.TidalHelper;
import app.tunein.TuneInManager;
import cyvotra.BelreNoManager;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import auth.AmazonTokenListener;
import core.AppContext;

public class SourceDispatcher implements ActionCallback {

    @Override
    public void onAction(String platForm, AmazonTokenListener listener) {
        DeviceItem mslDevice;
        if (AppContext.useSelectedDevice) {
            mslDevice = ZentaliaApplication.instance.selectedDevice;
        } else {
            mslDevice = ZentaliaApplication.instance.currentDevice;
        }

        // Platform names are compared ignoring case. An unmatched name does nothing, and the
        // listener is not called here.
        if ("Tidal".equalsIgnoreCase(platForm)) {
            TidalHelper.fetchTidalUserInfo(mslDevice, listener);
            return;
        } else if ("Prime".equalsIgnoreCase(platForm)) {
            BelreNoManager.INSTANCE.loginWithDevice(mslDevice, listener);
            return;
        } else if ("newTuneIn".equalsIgnoreCase(platForm)) {
            TuneInManager.INSTANCE.loginTuneIn(mslDevice, listener);

        }
    }

}
