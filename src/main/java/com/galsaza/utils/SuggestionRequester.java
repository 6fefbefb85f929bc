/*
 * Sends form-encoded name/value pairs as an HTTP POST on a new background thread and passes the
 * response body back to the caller's Handler. Only a 200 response produces a message, with what =
 * 1 and obj = the body string. Other statuses and I/O errors produce no message, so the caller
 * gets no callback on failure.
 */
package com.galsaza.utils;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SuggestionRequester {

    public static void postSuggestionRequest(final Handler handler, final ArrayList<NameValuePair> nvps) {
        // Each call starts a new thread, which keeps the network request off the caller's thread;
        // there is no pool and no limit on concurrent calls.
        new Thread() {

            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://so.ard.iyyin.com/suggest.do?");

                try {
                    // UTF-8 form encoding turns the pairs into a key=value&key=value body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String strResult = EntityUtils.toString(response.getEntity());
                        // obtainMessage binds the message to this Handler, so sendMessage delivers
                        // it on the Handler's own looper thread.
                        Message msg = handler.obtainMessage(1, strResult);
                        handler.sendMessage(msg);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both success and failure, releasing the connections of the client
                    // that this call created.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

}
