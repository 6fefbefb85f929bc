package app.net.https;

import config.ServerConfig;

import rxhttp.c0_2;

public class ServerSetup {
    public static String host = "";

    /**
     * host is stored before the chain runs, so it changes even if that chain throws.
     */
    public static void setup(String host, boolean certPinSet) {
        ServerSetup.host = host;
        c0_2.i(ServerConfig.INSTANCE.createClient())
                .l(certPinSet)
                .n(ServerConfig.INSTANCE::assembleParams);
    }
}
