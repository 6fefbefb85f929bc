/*
 * Gives Java access to encryptPwd, implemented in the native library wiimundk, which loads with
 * the class.
 */
package com.galsaza.ndk;

public class WiimuNDK {
    public native String encryptPwd(String pwd);

    static {
        System.loadLibrary("wiimundk");
    }
}
