/*
 * Downloads the body of a GET request into memory and returns it as a byte array. The same
 * timeout, given in seconds, applies to connecting and to reading.
 */
package com.lansanix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static byte[] getImgByte(String url, int second) {
        HttpURLConnection conn = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            conn = (HttpURLConnection) new URL(url)
                    .openConnection();

            // Seconds become milliseconds for both timeouts, so 5 gives 5000 ms. For
            // HttpURLConnection, 0 means no timeout at all.
            int ts = second * 1000;
            conn.setConnectTimeout(ts);
            conn.setReadTimeout(ts);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setIfModifiedSince(999999999);
            conn.connect();
            InputStream is = conn.getInputStream();
            int readSize = 0;
            byte[] b = new byte[1024];
            // Reads up to 1 KB per call and stops when read returns -1 at the end of the stream.
            while ((readSize = is.read(b, 0, 1024)) > 0) {
                baos.write(b, 0, readSize);
            }
            conn.getContentLength();
            is.close();
        } catch (Exception localException) {

        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        // Every exception is swallowed above, so a failed request and an empty body both return
        // null, never an empty array.
        if (baos.toByteArray().length > 0) {

            return baos.toByteArray();
        }
        return null;
    }
}
