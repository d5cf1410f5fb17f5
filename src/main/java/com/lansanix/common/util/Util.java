/*
 * Gathers static helpers for HTTP requests, typed reads from a Map or JSONObject, guarded JSON
 * writes and Base64-with-XOR decoding. The request overloads all lead to the five-argument
 * requestBytes, which builds the URL or body, reads the whole response and folds errors into the
 * returned bytes. The String-returning overloads reach it through requestString. The typed getters
 * go through get2 and getString and fall back to a default on any lookup or parse error, so
 * callers never see exceptions from them.
 */
package com.lansanix.common.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class Util {

    private static String prefix = "";

    public static void setPrefix(String prefix) {
        Util.prefix = prefix;
    }

    public static void setSuffix(String suffix) {
        Util.suffix = suffix;
    }

    private static String suffix = "";

    public static int getCode() {
        return Util.code;
    }

    private static int code = (int) 'i';

    // Base64-decodes the string and XORs every byte with the given code
    public static String xorDecode(String s,int code) {
        byte[] bs = Base64.decode(s, Base64.DEFAULT);
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (byte) (bs[i] ^ code);
        }
        String ss = new String(bs);
        return ss;
    }

    public static void logDebug(String str) {
        MyLog.d(str);
    }

    /**
     * Despite the name, this returns the response decoded as a String. It passes no data and a 10
     * second timeout.
     */
    public static String requestBytes(final String sendUrl, String method) {
        return requestString(sendUrl, method, null, 10);
    }

    /**
     * Same as the two-argument form, but with the caller's timeout in seconds.
     */
    public static String requestBytes(final String sendUrl, String method, int second) {
        return requestString(sendUrl, method, null, second);
    }

    /**
     * Sends no explicit Content-Type header.
     */
    public static byte[] requestBytes(final String sendUrl, String method, String data, int second) {

        return requestBytes(sendUrl, method, data, null, second);
    }

    /**
     * Returns the raw response bytes. The method name decides whether data goes in the body or in
     * the query string, and ContentType is set only when it is non-empty.
     */
    public static byte[] requestBytes(final String sendUrl, String method, String data, String ContentType, int second) {
        boolean hasData = false;
        // Any method starting with "P" (POST, PUT, PATCH) sends data as the request body. Every
        // other method, including a null one, appends the data to the URL instead.
        if (method != null && method.startsWith("P")) {
            hasData = true;
        }
        HttpURLConnection conn = null;
        long returnLength = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            String tem = sendUrl;
            if (!hasData && data != null && data.length() > 1) {
                //判断是否存在参数
                if (tem.indexOf("?") > 0) {
                    //存在，直接添加
                    if (tem.endsWith("&")) {
                        tem += data;
                    } else {
                        tem += "&" + data;
                    }
                } else {
                    tem += "?" + data;
                }
            }
            MyLog.d("sendUrl=[" + tem + "]");
            MyLog.d("[" + method + "]");
            MyLog.d("paramData=[" + data + "]");
            conn = (HttpURLConnection) new URL(tem).openConnection();
            // Both timeouts are second times 1000 ms. A negative value makes the setter throw, and
            // that error then ends up in the returned bytes.
            int ts = second * 1000;
            conn.setConnectTimeout(ts);
            conn.setReadTimeout(ts);
            if (hasData) {
                conn.setDoOutput(true);
            }
            if( ContentType != null && !ContentType.equals("") ){
                conn.setRequestProperty("Content-Type", ContentType);
            }
            conn.setDoInput(true);
            conn.setRequestMethod(method);
            conn.setIfModifiedSince(999999999);
            conn.connect();

            // The body is written after connect and before the response is read. An empty string
            // sends no body at all.
            if (hasData && data != null && data.length() > 0) {
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(data.getBytes());
                } catch (Exception e1) {
                    // A body that was not written fails the request like any other error.
                    throw e1;
                }
                os.flush();
                os.close();
            }
            InputStream is = conn.getInputStream();
            int readSize = 0;
            byte[] b = new byte[1024];
            while ((readSize = is.read(b, 0, 1024)) > 0) {
                baos.write(b, 0, readSize);
            }
            // returnLength only feeds the debug line below. It is -1 when the server sends no
            // length.
            returnLength = conn.getContentLength();
            is.close();
        } catch (Exception localException) {
            MyLog.d(Log.getStackTraceString(localException));
            try {
                // On failure, the exception message is appended after any body bytes already read,
                // so callers receive that text instead of an error. A null message throws here and
                // is ignored.
                baos.write(localException.getMessage().getBytes());
            } catch (Exception e) {
            }
            MyLog.d(localException.getMessage());
            MyLog.d(Log.getStackTraceString(localException));
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        MyLog.d("pay >>" + returnLength + "==" + baos.toByteArray().length);
        // The result is never null: it is the collected bytes, possibly an empty array.
        return baos.toByteArray();
    }


    public static int getRevision() {
        return 182;
    }


    public static String requestString(String url, String method, String data, int second) {
        // Decodes the bytes with the platform default charset. Because no content type is passed,
        // the request carries no Content-Type header.
        return new String(requestBytes(url, method, data, second));
    }

    /**
     * Silently does nothing when the object, name or value is null. Failures from put are ignored.
     */
    public static void putString(JSONObject jo, String name, String value) {
        try {
            if (jo == null || name == null || value == null) {
                return;
            }
            jo.put(name, value);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the value as text and then parses it. An Integer 7 or the string "7" give 7, while a
     * missing key, "7.5" or "abc" give def.
     */
    public static int getInt(String name, int def, Object jo) {
        int value = def;

        try {

            String temp = getString(name, "", jo);
            value = Integer.parseInt(temp);

        } catch (Exception e) {


        }
        return value;
    }

    /**
     * Same scheme as getInt. Values outside int range, such as "3000000000", still parse here.
     */
    public static long getLong(String name, long def, Object jo) {
        long value = def;

        try {
            String temp = getString(name, "", jo);
            value = Long.parseLong(temp);

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A missing key gives def; any text other than "true" (ignoring case) gives false.
     */
    public static boolean getBoolean(String name, boolean def, Object jo) {
        boolean value = def;


        try {
            String temp = getString(name, String.valueOf(def), jo);
            value = Boolean.parseBoolean(temp);

        } catch (Exception e) {
        }

        return value;
    }

    /**
     * A missing key or an unsupported container gives def. Otherwise the value's toString is
     * returned, so a JSONObject.NULL entry gives "null".
     */
    public static String getString(String name, String def, Object jo) {

        Object temp = get2(name, jo);
        if (temp == null) {
            return def;
        }

        String value = "";
        try {
            value = temp.toString();
        } catch (Exception e) {
            value = def;
        }

        return value;
    }

    /**
     * Looks up name in a Map or a JSONObject. Any other container, a missing JSONObject key (which
     * throws) or any failing lookup yields null.
     */
    public static Object get2(String name, Object jo) {
        Object value = null;
        try {
            Map<String, Object> m;
            if (jo instanceof Map) {
                m = (Map<String, Object>) jo;
                value = m.get(name);
            } else if (jo instanceof JSONObject) {
                value = ((JSONObject) jo).get(name);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Writes only a non-null value under a non-empty name, and only if it differs by equals from
     * the stored value. For example, Integer 1 against a stored Long 1 counts as different and is
     * written.
     */
    public static void putIfChanged(JSONObject jo, String name, Object value) {
        if (name == null || name.equals("")) {
            return;
        }
        if (value == null) {
            return;
        }
        if( value.equals(get2(name, jo))) {
            return;
        }
        try {
            jo.put(name, value);
        } catch (Exception e) {
        }
    }

}
