package ssl;

/**
 * The SSL error that the web pages' own handlers take. It is not WebViewClient's SslError, so those
 * handlers do not override onReceivedSslError and the default handling applies.
 */
public class SslErrorInfo {
}
