/*
 * Performs an HTTP GET, reads the body as a string and hands it to the subclass's parse. get calls
 * load, which calls fetchUrl and then readStream before parse. The params field is set only in the
 * constructor, to null, so load never adds a query string.
 */
package com.dorlebex.sdk.api.general.fetch;

import android.content.ContentValues;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public abstract class HttpLoader<T> {

    private String url;
    private ContentValues params;

    public HttpLoader(String url) {
        this.url = url;
        this.params = null;
    }

    /**
     * Returns null without calling parse when the fetch fails or the status is not 200.
     */
    protected T load() {
        T result = null;
        String jsonString = fetchUrl(url, params);
        if (jsonString != null) {
            result = parse(jsonString);
        }

        return result;
    }

    public T get() {
        return load();
    }

    protected abstract T parse(String response);

    protected String getUrl() {

        return url;
    }

    /**
     * Appends params as a query in keySet iteration order, encoding values but not keys. For
     * example, a={"x y"} and b={"1"} give url?a=x%20y&b=1.
     */
    protected String fetchUrl(String url, ContentValues params) {

        String returnData = null;

        StringBuilder currUrl = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            currUrl.append("?");

            Iterator<String> iterator = params.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                currUrl.append(key).append("=").append(Uri.encode(params.getAsString(key)));
            }

            while (iterator.hasNext()) {
                String key = iterator.next();
                currUrl.append("&").append(key).append("=").append(Uri.encode(params.getAsString(key)));
            }
        }

        URL api_url;
        HttpURLConnection urlConnection = null;

        try {

            api_url = new URL(currUrl.toString());
            urlConnection = (HttpURLConnection) api_url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            // Connect and read each time out after ten seconds. A timeout surfaces as an
            // IOException, so the method returns null.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();
            // Only exactly 200 yields a body; any other status, including other 2xx codes such as
            // 204, returns null.
            if (statusCode == HttpURLConnection.HTTP_OK) {

                BufferedInputStream inputStream = new BufferedInputStream(
                        urlConnection.getInputStream());

                returnData = readStream(inputStream);
            } else {
                returnData = null;
            }

            urlConnection.disconnect();
        } catch (IOException e) {
            returnData = null;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return returnData;
    }

    /**
     * available() only sizes the initial buffer. Reading continues until read returns -1, and the
     * bytes are decoded with the platform default charset. An IOException gives null, and both
     * streams are closed in every case.
     */
    private String readStream(BufferedInputStream is) {

        ByteArrayOutputStream buffer = null;
        try {
            // Read the Response from the Server.
            buffer = new ByteArrayOutputStream(is.available());
            int numOfBytesRead;
            byte[] byteArray = new byte[4096];

            numOfBytesRead = is.read(byteArray);

            while (numOfBytesRead > 0) {
                buffer.write(byteArray, 0, numOfBytesRead);
                numOfBytesRead = is.read(byteArray);
            }

            return buffer.toString();

        } catch (IOException e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
            }
        }

        return null;
    }
}
