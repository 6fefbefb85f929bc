/*
 * Wraps an Android Context to answer permission and package questions. It checks the permissions
 * of the caller or of a package, reads application info, labels and package info through
 * PackageManager, tells whether the calling app is an instant app, and confirms that a package
 * belongs to a uid. Each method reads the stored context when it is called, and the class keeps no
 * other state. In-process instant-app checks are delegated to the cached InstantAppCheck.
 */
package app.instant;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import app.platform.BuildVersion;

public class ContextPermissions {
    protected final Context context;

    public ContextPermissions(Context context) {
        this.context = context;
    }

    /**
     * checkCallingOrSelfPermission also grants the permission when the current process holds it,
     * including outside of a binder call.
     */
    public int checkCallingPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    @ResultIgnorabilityUnspecified
    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Looks up the ApplicationInfo with flags 0 and then asks for its label. It throws
     * NameNotFoundException when the package is not installed.
     */
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A call from this app's own uid uses the app-wide cached check. For other callers on O and
     * later, the calling uid is resolved to a package name and PackageManager is asked about it.
     * On older versions, or when no name is found for the uid, the result is false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppCheck.isInstantApp2(context);
        }
        if (BuildVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOwnedByUid(int uid, String packageName) {
        boolean result;
        if (BuildVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }

                appOpsManager.checkPackage(uid, packageName);
                result = true;
            } catch (SecurityException e) {
                result = false;
            }
        } else {
            String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
            // A null package name, or no packages for the uid, falls through to false.
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; ++i) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }

            result = false;
        }

        return result;
    }

    @ResultIgnorabilityUnspecified
    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }
}
