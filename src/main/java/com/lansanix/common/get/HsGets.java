package com.lansanix.common.get;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lansanix.common.util.Util;
import com.lansanix.common.util.UtilJson;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends key/value pairs to the server off the main thread and hands the JSON reply to a
 * MyResponse on the main thread. A failed request or a reply that is not JSON arrives as an empty
 * object.
 */
public class HsGets {

    private static final HsGets instance = new HsGets();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HsGets get(Context context) {
        return instance;
    }

    /**
     * The pairs k1, v1, k2, v2, ... go into the query string.
     */
    public void get(String url, MyResponse cb, Object... keyValues) {
        send(url, "GET", cb, keyValues);
    }

    /**
     * The pairs k1, v1, k2, v2, ... go into the form body.
     */
    public void post(String url, MyResponse cb, Object... keyValues) {
        send(url, "POST", cb, keyValues);
    }

    private void send(final String url, final String method, final MyResponse cb, Object... keyValues) {
        final String data = join(keyValues);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = UtilJson.parseJSONObject(Util.requestString(url, method, data, 10));
                final JSONObject json = reply == null ? new JSONObject() : reply;
                if (cb == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.response(json);
                    }
                });
            }
        });
    }

    /**
     * URL-encodes the pairs as k1=v1&k2=v2; a key without a value is left out.
     */
    static String join(Object... keyValues) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(keyValues[i]), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
