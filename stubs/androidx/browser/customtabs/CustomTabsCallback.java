// Stand-in for AndroidX Browser's Custom Tabs (androidx.browser.customtabs, not served by any registry):
// the listener that a session may be opened with; the stand-in's sessions report no events to it.
package androidx.browser.customtabs;

public class CustomTabsCallback {
}
