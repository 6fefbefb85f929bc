/*
 * Holds two shared clients: one built with the flag false and one with true. Each is created the
 * first time its holder class is touched. get chooses between them by the flag. Class
 * initialization by the JVM makes each creation happen once without an explicit lock.
 */
package app.net.https;

/**
 * HTTPS客户端工厂类
 * 根据https标志提供不同配置的客户端
 */
public class HttpsClientFactory extends EncryptedHttpsClient {
    
    

    /**
     * 获取默认客户端实例
     * 使用普通配置
     */
    public static HttpsClientFactory getDefault() {
        // The first call loads DefaultHolder and builds the instance; later calls return that same
        // object.
        return DefaultHolder.instance;
    }

    /**
     * 静态内部类 - 默认实例持有者
     */
    private static class DefaultHolder {
        private static final HttpsClientFactory instance = new HttpsClientFactory(false);
    }

    /**
     * 根据https标志获取相应的客户端实例
     * @return 相应配置的客户端实例
     */
    public static HttpsClientFactory get(boolean isHttps) {
        // For example, get(true) returns the same object as getSecure(), and get(false) the same
        // as getDefault().
        return isHttps ? getSecure() : getDefault();
    }

    /**
     * 创建客户端实例
     */
    private HttpsClientFactory(boolean isHttps) {
        // Private, so the two holder fields are the only places instances are created.
        super(isHttps);
    }

    /**
     * 静态内部类 - 安全实例持有者
     */
    private static class SecureHolder {
        private static final HttpsClientFactory instance = new HttpsClientFactory(true);
    }

    /**
     * 获取安全客户端实例
     * 使用PKCS12证书或自定义SSL配置
     */
    public static HttpsClientFactory getSecure() {
        return SecureHolder.instance;
    }

}
