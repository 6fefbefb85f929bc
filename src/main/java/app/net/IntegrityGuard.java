/*
 * Guards the fetching of native string values by id: each public accessor goes through K, which
 * returns an empty string unless a chain of runtime checks passes, and then asks NativeLib for the
 * value. init must run first, since it stores the application context that K and the native probe
 * need. It also starts two daemon threads, at most once per process, that poll /proc, two loopback
 * ports and the ADB setting. On a hit they set the shared tampered flag and kill the process.
 * Separately, each instance keeps a guardKey that isCompromised flips, and K refuses while that
 * key differs from its starting value.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Debug;
import android.provider.Settings;

import com.quavorio.nativelib.NativeLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class IntegrityGuard {

    /**
     * Only the monitor threads write this, and only ever to true; volatile so K on caller threads
     * sees the change.
     */
    private static volatile boolean tampered = false;

    /**
     * compareAndSet on this flag lets only the first init start the threads, even when init is
     * called again or from several threads.
     */
    private static final AtomicBoolean initialized =
            new AtomicBoolean(false);

    /**
     * Per instance; K compares it against its starting value, so only a flip by isCompromised on
     * this instance blocks it.
     */
    private volatile int guardKey = 0x7A3F;
    /**
     * Zero means not yet measured; the first isTimingAnomalous call on an instance stores its own
     * duration here.
     */
    private volatile long timingBaseline = 0;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * The application context lives as long as the process, so keeping it in a static field does
     * not hold on to an Activity; a later init replaces it but starts no threads.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        startMonitorThreads();
    }

    // Always false, so the second id of each pair is fetched.
    private boolean isDebugBuild() {
        return false;
    }

    // ── Frida port detection (30 ms and 50 ms connect timeouts) ─

    private static boolean isFridaPortOpen() {
        // Each connect that succeeds within 30 ms returns true at once; a refused or timed-out
        // connect throws, and the loop moves to the next port.
        int[] ports = {27042, 27043};
        for (int port : ports) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 30);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Same ports with a 50 ms timeout; this runs on the caller's thread inside every K call, so
     * two timeouts can add about 100 ms per fetch.
     */
    private boolean isFridaPortOpenSlow() {
        int[] ports = {27042, 27043};
        for (int port : ports) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 50);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    // ── Timing and reflection checks ─────────────────────────

    private boolean isTimingAnomalous() {
        try {
            // Times one small allocation; the string itself is unused and only gives the timer
            // work.
            long start = System.nanoTime();
            String dummy = String.valueOf(System.identityHashCode(this));
            long elapsed = System.nanoTime() - start;
            if (timingBaseline == 0) {
                timingBaseline = elapsed;
                return false;
            }
            // Needs both a 50× slowdown and more than 0.5 ms: with a 2,000 ns baseline, 1,200,000
            // ns passes both tests; with a 20,000 ns baseline, 600,000 ns stays under the
            // 1,000,000 ns bar.
            return elapsed > timingBaseline * 50 && elapsed > 500_000;
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isHookedMethod() {
        try {
            // Looked up by name, so the method must keep the name K
            Method m = IntegrityGuard.class.getDeclaredMethod("K", int.class);
            // K must stay a private, non-native method, or every fetch reports a hook.
            if ((m.getModifiers() & Modifier.NATIVE) != 0) return true;   // JNI hooking
            if ((m.getModifiers() & Modifier.PRIVATE) == 0) return true;  // access flags
            // NativeLib must itself declare getDecryptedString(Context, int); if it does not,
            // NoSuchMethodException below counts as a hook.
            Method jni = NativeLib.class.getDeclaredMethod("getDecryptedString", Context.class, int.class);
            if (!jni.getDeclaringClass().getName().equals("com.quavorio.nativelib.NativeLib")) return true; // replacement
            return false;
        } catch (NoSuchMethodException e) {
            return true;  // method not found
        } catch (Exception ignored) {
            // Any other reflection failure counts as no hook, so the fetch proceeds.
            return false;
        }
    }

    // ── NativeLib sanity probe ───────────────────────────────
    // Runs on every native value fetch through isCompromised().

    private NativeLib createNativeLib() {
        return new NativeLib();
    }

    private boolean isNativeLibBroken() {
        try {
            NativeLib lib = createNativeLib();
            if (lib == null) return true;
            // Id -1 is the probe id that the check below expects to be answered with nothing or an
            // error.
            String probe = lib.getDecryptedString(appContext, -1);
            // Anything but an empty or "ERROR" answer for id -1 counts as broken
            if (probe != null && !probe.isEmpty() && !probe.startsWith("ERROR")) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            // A native call that throws is treated as healthy, so only a normal-looking answer to
            // the probe trips this check.
            return false;
        }
    }

    // ── isCompromised — combines all detection vectors ────────
    // Weighted score; any single hit reaches the threshold and flips guardKey.

    private boolean isCompromised() {
        // Every check runs on each call without short-circuiting, so a fetch pays for the map
        // scan, the stack walk, the class lookups and the port probes together.
        int score = 0;
        if (isDebuggerAttached()) score += 3;
        if (hasXposedClasses()) score += 3;
        if (hasHookLibrariesMapped()) score += 3;
        if (hasHookInStackTrace()) score += 2;
        if (isFridaPortOpenSlow()) score += 3;
        if (isNativeLibBroken()) score += 3;
        if (score >= 2) {
            // XOR with the same constant undoes itself, so an odd number of hits leaves guardKey
            // changed and an even number restores it.
            guardKey ^= 0xDEAD;
            return true;
        }
        return false;
    }

    // ── K — single entry point for all native value fetches ──
    // Full chain on every call; a changed guardKey also blocks the fetch.

    private String K(int id) {
        // Before init, or after terminateProcess clears the context, every fetch returns an empty
        // string without running any check.
        if (appContext == null) return "";
        if (tampered) {
            terminateProcess();
            return "";
        }
        // isCompromised runs first so a hit both flips guardKey and fails this call; the guardKey
        // test then catches earlier hits on this instance.
        if (isCompromised()) return "";
        if ((guardKey ^ 0x7A3F) != 0) return "";
        // The first call on an instance only records the timing baseline, so this check cannot
        // fail then.
        if (isTimingAnomalous()) return "";
        if (isHookedMethod()) return "";
        // A fresh NativeLib is created for every fetch; nothing holds one between calls.
        String value = createNativeLib().getDecryptedString(appContext, id);
        // A value that the library does not hold reads as "", as a failed check above does.
        return value != null ? value : "";
    }

    // ── Background monitors ──────────────────────────────────
    // Two daemon threads poll at randomized intervals.

    private static void startMonitorThreads() {
        if (!initialized.compareAndSet(false, true)) return;

        // Thread 1: Layer A (TracerPid) + Layer B (Frida port) + Layer C (/proc/maps) + ADB + thread names
        Thread t1 = new Thread(() -> {
            while (true) {
                try {
                    // Randomized interval of 1000–3000 ms
                    Thread.sleep(1000L + (long) (Math.random() * 2000));
                    // The || chain stops at the first hit, so later checks run only when earlier
                    // ones find nothing.
                    boolean found =
                            isTracerAttached()                    // Layer A
                                    || isFridaPortOpen()                      // Layer B
                                    || hasFridaInMaps()                       // Layer C
                                    || isAdbDebugging()                       // ADB active
                                    || hasFridaThreads();                     // thread names
                    if (found) {
                        tampered = true;
                        terminateProcess();
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Exception ignored) {
                }
            }
        }, "com.example.jni.gc");
        // Daemon threads do not keep the process alive on exit, and minimum priority keeps them
        // out of the way of app work.
        t1.setDaemon(true);
        t1.setPriority(Thread.MIN_PRIORITY);
        t1.start();

        // Thread 2: TracerPid, thread names and Frida port, every 2000–3500 ms
        Thread t2 = new Thread(() -> {
            try {
                // The 500 ms head start offsets this thread's first poll from the other monitor's.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            while (true) {
                try {
                    // Polls every 2000–3500 ms, repeating three of the first thread's checks on a
                    // different schedule.
                    Thread.sleep(2000L + (long) (Math.random() * 1500));
                    if (isTracerAttached() || hasFridaThreads() || isFridaPortOpen()) {
                        tampered = true;
                        terminateProcess();
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Exception ignored) {
                }
            }
        }, "Binder:callback");
        t2.setDaemon(true);
        t2.setPriority(Thread.MIN_PRIORITY);
        t2.start();
    }

    // ── Layer A — TracerPid ───────────────────────────────────
    // A non-zero TracerPid means a tracer is attached.

    private static boolean isTracerAttached() {
        try {
            try (BufferedReader br = new BufferedReader(
                    new FileReader("/proc/self/status"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("TracerPid:")) {
                        // "TracerPid:" is 10 characters, so "TracerPid:\t0" gives "0" and false,
                        // while "TracerPid:\t1234" gives true; a file without the line also gives
                        // false.
                        String pid = line.substring(10).trim();
                        return !"0".equals(pid);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    // ── Layer C — /proc/self/maps ─────────────────────────────
    // Patterns: frida, gadget, linjector

    private static boolean hasFridaInMaps() {
        try (BufferedReader br = new BufferedReader(
                new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lowercasing makes the match ignore case in library paths.
                String lower = line.toLowerCase();
                if (lower.contains("frida")
                        || lower.contains("gadget")
                        || lower.contains("linjector")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    // ── isAdbDebugging ────────────────────────────────────────
    // ADB enabled together with an open Frida port or Frida thread.

    private static boolean isAdbDebugging() {
        // Before init there is no resolver, so this reports false.
        if (appContext == null) return false;
        try {
            // An absent setting reads as 0; ADB on alone is not enough and needs a port or thread
            // hit as well.
            return Settings.Global.getInt(
                    appContext.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) == 1
                    && (isFridaPortOpen() || hasFridaThreads()); // ADB + Frida together
        } catch (Exception ignored) {
        }
        return false;
    }

    // ── Layer D — OS thread names ────────────────────────────
    // gmain + gdbus together count as a GLib runtime hit.

    private static boolean hasFridaThreads() {
        File taskDir = new File("/proc/self/task");
        File[] tasks = taskDir.listFiles();
        // listFiles gives null when the directory can't be listed, which counts as no hit.
        if (tasks == null) return false;

        boolean foundGmain = false;
        boolean foundGdbus = false;

        for (File task : tasks) {
            try (BufferedReader br = new BufferedReader(
                    new FileReader(task.getPath() + "/comm"))) {
                String name = br.readLine();
                if (name == null) continue;
                String lower = name.trim().toLowerCase();

                // Single signature match — immediate detection
                if (lower.contains("frida")
                        || lower.contains("gum-js-loop")
                        || lower.contains("linjector")) {
                    return true;
                }
                // These two flags carry over between tasks, so the pair can be matched on
                // different threads.
                if (lower.equals("gmain")) foundGmain = true;
                if (lower.equals("gdbus")) foundGdbus = true;
            } catch (IOException ignored) {
            }
        }

        // GLib fingerprint — both gmain AND gdbus together
        return foundGmain && foundGdbus;
    }

    // ── Xposed detection ──────────────────────────────────────

    private boolean hasXposedClasses() {
        String[] classes = {
                "de.robv.android.xposed.XposedBridge",
                "de.robv.android.xposed.XC_MethodHook",
                "org.lsposed.lspd.core.Main",
                "com.saurik.substrate.MS",
                "frida.Agent",
                "re.frida.Server"
        };
        // Class.forName uses this class's loader; the first name it can load counts as a hit.
        for (String cls : classes) {
            try {
                Class.forName(cls);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }

    private boolean hasHookLibrariesMapped() {
        // A wider list than hasFridaInMaps; this scan feeds isCompromised on caller threads, not
        // the monitors.
        String[] signatures = {"frida", "xposed", "substrate", "lsposed", "gadget"};
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.toLowerCase();
                for (String signature : signatures) {
                    if (line.contains(signature)) return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    // ── Hook detection ────────────────────────────────────────

    private boolean hasHookInStackTrace() {
        // Scans the calling thread's own stack, so it only sees frames between the app caller and
        // this check.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (className != null) {
                String lower = className.toLowerCase();
                if (lower.contains("xposed")
                        || lower.contains("frida")
                        || lower.contains("substrate")
                        || lower.contains("lsposed")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    private static void terminateProcess() {
        try {
            // Clearing the context first makes any K call still racing on another thread return an
            // empty string at its first check.
            appContext = null;
            // Each later call runs only if the one before it returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            Runtime.getRuntime().halt(1);
        } catch (Exception ignored) {
        }
    }

    // ── Public accessors — each fetches one native value by id ─

    public String getPrimaryNativeValue() {
        // This and the next accessor both fetch id 10, so they return the same value.
        return K(10);
    }

    public String getSecondaryNativeValue() {
        return K(10);
    }

    public String getDefaultNativeValue() {
        return getNativeValueForMode(false);
    }

    public String getNativeValueForMode(boolean mode) {
        // isDebugBuild returns false, so this fetches id 3 whatever mode holds.
        return isDebugBuild() ? K(2) : K(3);
    }

    public String getDebugAwareNativeValue() {
        // isDebugBuild returns false, so this fetches id 23.
        return isDebugBuild() ? K(22) : K(23);
    }

    public String getNativeValue5() {
        return K(5);
    }

    public String getNativeValue8() {
        return K(8);
    }

    /**
     * Fetches the same id as getNativeValue5.
     */
    public String getNativeValue5Alt() {
        return K(5);
    }

    public String getNativeValue7() {
        return K(7);
    }

    public String getNativeValue11() {
        return K(11);
    }

    public String getNativeValue12() {
        return K(12);
    }

    public String getNativeValue13() {
        return K(13);
    }

    public String getNativeValue14() {
        return K(14);
    }

    public String getNativeValue15() {
        return K(15);
    }

    public String getNativeValue16() {
        return K(16);
    }

    public String getNativeValue17() {
        return K(17);
    }

    public String getNativeValue18() {
        return K(18);
    }

    public String getNativeValue19() {
        return K(19);
    }

    public String getNativeValue21() {
        return K(21);
    }

    // The values that callers ask for by name: these fetch the ids of numbered accessors above
    // that nothing calls.

    public String getAppKey() {
        // Resolves to id 23 through getDebugAwareNativeValue.
        return getDebugAwareNativeValue();
    }

    public String getAmazonKey() {
        return K(11);
    }

    public String getAmazonSecret() {
        return K(12);
    }

    public String getTidalKey() {
        return K(13);
    }

    public String getTidalSecret() {
        return K(14);
    }

    public String getTuneInKey() {
        return K(15);
    }

    public String getTuneInSecret() {
        return K(16);
    }

    public String getCustomerServiceApiKey() {
        return K(17);
    }

    public String getFeatureFlagsApiKey() {
        return K(18);
    }

    public String getOneAppContentApiKey() {
        return K(19);
    }

    public String getAccessCredential(boolean mode) {
        // Resolves to id 3, the same as getDefaultNativeValue.
        return getNativeValueForMode(mode);
    }

    // The product usage check's key: none. The
    // request carries a blank one, which ApiKeyInterceptor treats as any blank key.
    public String supportListApiKey() {
        return "";
    }
}
