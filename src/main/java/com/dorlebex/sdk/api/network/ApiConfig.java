/*
 * Holds the static server settings and the HTTP helpers built on them: resolve points addresses at
 * serverAddress, encode builds form queries, post sends them as a body and downloadFile saves an
 * answer to disk. ApiClientBase uses resolve and encode for its GET requests. The domain fields
 * stay null until init runs or they are set by hand.
 */
package com.dorlebex.sdk.api.network;

import android.content.ContentValues;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's server settings and the plain HTTP calls that use them. The settings are static, so
 * they apply to every request sent after they are set.
 */
public class ApiConfig {

    public static String publisherId;
    public static String accessToken;
    public static String apiDomain;
    public static String waterfallDomain;
    public static String waterfallPath;

    /**
     * Base address, such as "http://127.0.0.1:8080", that every SDK request goes to in place of
     * its own scheme and host, the fixed addresses included; the path and query are kept. Unset
     * (null) by default, and then each request goes to its own address.
     */
    public static String serverAddress;

    public enum HttpMethod {
        GET
    }

    /**
     * Fills in the default domains and path. Values set before the first call are kept.
     */
    public static void init(Context context) {
        // Each default is filled in only while the field is still null, so init may run more than
        // once.
        if (apiDomain == null) {
            apiDomain = "sdk-api.vendor.example";
        }
        if (waterfallDomain == null) {
            waterfallDomain = "waterfall.vendor.example";
        }
        if (waterfallPath == null) {
            waterfallPath = "/api/waterfall";
        }
    }

    /**
     * Applies serverAddress: "https://host/a/b?c" becomes serverAddress + "/a/b?c".
     */
    public static String resolve(String url) {
        // Addresses without "://", such as relative paths, are never rewritten.
        if (serverAddress == null || url == null || !url.contains("://")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return serverAddress + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * Form-encodes the values as k1=v1&k2=v2. A null value is sent as the text "null", the same
     * text that the request hash reads for it.
     */
    static String encode(ContentValues values) throws IOException {
        StringBuilder query = new StringBuilder();
        // Null values give an empty query, which ApiClientBase treats as no query at all.
        if (values != null) {
            for (String key : values.keySet()) {
                if (query.length() > 0) {
                    query.append("&");
                }
                // Keys and values are UTF-8 form-encoded, so a space becomes "+" and "&" becomes
                // "%26".
                query.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(values.getAsString(key)), "UTF-8"));
            }
        }
        return query.toString();
    }

    /**
     * Posts the values form-encoded. Returns the body of a 200 answer, otherwise null.
     */
    public static String post(String url, ContentValues values) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput has to come before getOutputStream for the request to carry a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream body = connection.getOutputStream();
            body.write(encode(values).getBytes("UTF-8"));
            // The body is complete before getResponseCode, which sends the request and waits for
            // the answer.
            body.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // No task is passed, so this read cannot be cancelled.
            return StreamUtils.readStreamToString(new BufferedInputStream(connection.getInputStream()), null, false);
        } finally {
            // disconnect runs on every path, including a non-200 return and an IOException, which
            // post passes to its caller.
            connection.disconnect();
        }
    }

    /**
     * Saves the body of a 200 answer to file. Returns false, leaving no file behind, when the
     * answer is another status or the transfer fails.
     */
    public static boolean downloadFile(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // This return comes before the file is opened, so nothing is written.
                return false;
            }

            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }
            } finally {
                // Both streams close even when a write fails, and the IOException then reaches the
                // catch that deletes the file.
                input.close();
                output.close();
            }
            return true;
        } catch (IOException e) {
            // A partly written file is removed, so a failed download never leaves a truncated
            // copy.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
