// Part of the stand-in for Cling's Android service (org.teleal.cling.android): jUPnP's HTTP client
// (device descriptions, SOAP control) handed on to OkHttp.
package org.teleal.cling.android;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.transport.spi.AbstractStreamClientConfiguration;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamClientConfiguration;

final class OkHttpStreamClient implements StreamClient<StreamClientConfiguration> {

    private final StreamClientConfiguration configuration;
    private final OkHttpClient client;

    OkHttpStreamClient(ExecutorService executor) {
        this.configuration = new AbstractStreamClientConfiguration(executor) { };
        int timeout = configuration.getTimeoutSeconds();
        this.client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public StreamResponseMessage sendRequest(StreamRequestMessage message) throws InterruptedException {
        Request.Builder builder = new Request.Builder().url(message.getUri().toString());
        for (Map.Entry<String, List<String>> header : message.getHeaders().entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        if (!message.getHeaders().containsKey(UpnpHeader.Type.USER_AGENT.getHttpName())) {
            builder.header(UpnpHeader.Type.USER_AGENT.getHttpName(), configuration.getUserAgentValue(
                    message.getUdaMajorVersion(), message.getUdaMinorVersion()));
        }
        RequestBody body = null;
        if (message.hasBody()) {
            String type = message.getContentTypeHeader() != null ? message.getContentTypeHeader().getString() : null;
            MediaType mediaType = type != null ? MediaType.parse(type) : null;
            byte[] bytes = message.getBodyType() == UpnpMessage.BodyType.STRING
                    ? message.getBodyString().getBytes(message.getContentTypeCharset())
                    : message.getBodyBytes();
            body = RequestBody.create(bytes, mediaType);
        }
        String method = message.getOperation().getHttpMethodName();
        if (body == null && ("POST".equals(method) || "NOTIFY".equals(method))) {
            body = RequestBody.create(new byte[0], null);
        }
        builder.method(method, body);
        // This call blocks the caller's thread until OkHttp's connect or read timeout ends it, and
        // the executor given to the constructor never runs it. jUPnP's AbstractStreamClient works
        // differently: it runs each request on the configuration's executor and aborts it when the
        // timeout passes.
        try (Response response = client.newCall(builder.build()).execute()) {
            StreamResponseMessage result = new StreamResponseMessage(new UpnpResponse(response.code(), response.message()));
            result.setHeaders(new UpnpHeaders(response.headers().toMultimap()));
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
            if (bytes.length > 0) {
                if (result.isContentTypeMissingOrText()) {
                    result.setBodyCharacters(bytes);
                } else {
                    result.setBody(UpnpMessage.BodyType.BYTES, bytes);
                }
            }
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void stop() {
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
    }

    @Override
    public StreamClientConfiguration getConfiguration() {
        return configuration;
    }
}
