// Stand-in for the vendor UPnP search SDK's parameters (org.core, not served by any registry): what the
// searcher is started with (the app's context).
package org.core;

import android.content.Context;

public class LPUPNPSearchParam {

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
