// Stand-in for RxHttp (rxhttp, not served by any registry): its global settings (the OkHttp client that
// sends every request, request logging, and a hook that sees each request before it goes), on OkHttp 4.
package rxhttp;

import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public final class RxHttpPlugins {

    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();

    private volatile OkHttpClient client = new OkHttpClient();
    private volatile boolean debug;
    private volatile Function<Param, Param> onParamAssembly;

    private RxHttpPlugins() {
    }

    public static RxHttpPlugins init(OkHttpClient client) {
        INSTANCE.client = client;
        return INSTANCE;
    }

    /** When set, each request and its answer are written to the log. */
    public RxHttpPlugins setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Given each request before it is sent; what it returns is sent. */
    public RxHttpPlugins setOnParamAssembly(Function<Param, Param> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    public static OkHttpClient getOkHttpClient() {
        return INSTANCE.client;
    }

    public static boolean isDebug() {
        return INSTANCE.debug;
    }

    public static Param onParamAssembly(Param param) throws Exception {
        Function<Param, Param> hook = INSTANCE.onParamAssembly;
        return hook != null ? hook.apply(param) : param;
    }
}
