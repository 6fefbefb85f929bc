// Stand-in for AndroidX Browser's Custom Tabs (androidx.browser.customtabs, not served by any registry):
// a browser VIEW intent carrying the Custom Tabs extras, which a browser that supports them honours.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CustomTabsIntent {

    public static final int COLOR_SCHEME_DARK = 2;

    /** The Custom Tabs protocol's extras. */
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra.TITLE_VISIBILITY";
    private static final String EXTRA_ENABLE_URLBAR_HIDING = "android.support.customtabs.extra.ENABLE_URLBAR_HIDING";
    private static final String EXTRA_COLOR_SCHEME = "androidx.browser.customtabs.extra.COLOR_SCHEME";

    public final Intent intent;

    private CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        // Unlike the library's launchUrl, this stub adds FLAG_ACTIVITY_NEW_TASK when the context
        // is not an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder() {
            this(null);
        }

        public Builder(CustomTabsSession session) {
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_SESSION, session != null ? session.getBinder() : null);
            intent.putExtras(extras);
        }

        public Builder setShowTitle(boolean showTitle) {
            intent.putExtra(EXTRA_TITLE_VISIBILITY_STATE, showTitle ? 1 : 0);
            return this;
        }

        public Builder setUrlBarHidingEnabled(boolean enabled) {
            intent.putExtra(EXTRA_ENABLE_URLBAR_HIDING, enabled);
            return this;
        }

        /**
         * Any value is stored here; the library throws IllegalArgumentException for a scheme
         * outside 0 to 2.
         */
        public Builder setColorScheme(int colorScheme) {
            intent.putExtra(EXTRA_COLOR_SCHEME, colorScheme);
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(intent);
        }
    }
}
