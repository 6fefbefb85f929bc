package app.net.https;

import config.ServerConfig;

import rxhttp.RxHttpPlugins;

public class ServerSetup {
    public static String host = "";

    /**
     * Password of the client certificate store that SslUtil opens; set by whoever holds it. Empty
     * until then, so SslUtil's context goes without the client certificate.
     */
    public static String mSecurity = "";

    /**
     * host is stored before the chain runs, so it changes even if that chain throws.
     */
    public static void setup(String host, boolean certPinSet) {
        ServerSetup.host = host;
        RxHttpPlugins.init(ServerConfig.INSTANCE.createClient())
                .setDebug(certPinSet)
                .setOnParamAssembly(ServerConfig.INSTANCE::assembleParams);
    }
}
