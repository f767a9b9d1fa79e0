/*
 * Runs each API request as a CancellableTask on the shared AsyncTask thread pool. The task builds
 * the query with ApiConfig.encode, points the address at ApiConfig.serverAddress through
 * ApiConfig.resolve, retries failed fetches and turns the body into a result chosen by request
 * type. The result goes to the ResponseCallback on the main thread, where a null at any stage ends
 * in onError.
 */
package com.dorlebex.sdk.api.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.dorlebex.sdk.api.content.ContentData;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's API requests off the calling thread and answers their callbacks on the main
 * thread.
 */
public class ApiClientBase {

    /**
     * Sends the values as the query of url (after ApiConfig.serverAddress is applied). A failed
     * attempt is repeated up to retryCount more times. The body becomes an AppConfig for
     * VALIDATE_SDK, a parsed ContentData for LOAD_SDK_CONTENT and LOAD_WATERFALL, and stays text
     * for any other type. No body, or a config that is not JSON, reaches onError.
     */
    protected <T> void request(Context context, String url, ApiConfig.HttpMethod method, RequestType requestType,
                               ContentValues values, int retryCount, ResponseCallback<T> callback,
                               boolean logging, boolean useTask) {
        // THREAD_POOL_EXECUTOR lets requests run in parallel rather than one after another as
        // plain execute does on newer platforms.
        new CancellableTask<T>(url, method, requestType, values, retryCount, callback, logging, useTask)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One request. With useTask, reading the body stops when the task is cancelled.
     */
    public static class CancellableTask<T> extends AsyncTask<Void, Void, Object> {
        private final String url;
        private final ApiConfig.HttpMethod method;
        private final RequestType requestType;
        private final ContentValues values;
        private final int retryCount;
        private final ResponseCallback<T> callback;
        private final boolean logging;
        /**
         * Passed to the stream reader along with the task itself, so that the read can check
         * isCancelled.
         */
        private final boolean useTask;

        CancellableTask(String url, ApiConfig.HttpMethod method, RequestType requestType, ContentValues values,
                        int retryCount, ResponseCallback<T> callback, boolean logging, boolean useTask) {
            this.url = url;
            this.method = method;
            this.requestType = requestType;
            this.values = values;
            this.retryCount = retryCount;
            this.callback = callback;
            this.logging = logging;
            this.useTask = useTask;
        }

        @Override
        protected Object doInBackground(Void... params) {
            if (logging) {
                Logger.logGetRequest(url, values, requestType.name());
            }

            String body = null;
            // attempt runs from 0 to retryCount, so retryCount 2 allows at most three fetches; the
            // loop also stops at the first body and when the task is cancelled.
            for (int attempt = 0; attempt <= retryCount && body == null && !isCancelled(); attempt++) {
                body = fetch();
            }

            if (logging) {
                Logger.logResponse(body, url, requestType.name());
            }
            // No body after all attempts gives a null result, which onPostExecute turns into
            // onError.
            if (body == null) {
                return null;
            }

            switch (requestType) {
                case VALIDATE_SDK:
                    try {
                        // A body that is not a JSON object throws JSONException and becomes a null
                        // result.
                        return new AppConfig(new JSONObject(body));
                    } catch (JSONException e) {
                        return null;
                    }
                case LOAD_SDK_CONTENT:
                case LOAD_WATERFALL:
                    ContentData contentData = new ContentData();
                    // Whatever parse does with the text, this branch always returns a non-null
                    // ContentData, so any body reaches onSuccess.
                    contentData.parse(body);
                    return contentData;
                default:
                    // Other request types pass the raw String on.
                    return body;
            }
        }

        /**
         * Returns the body of a 200 answer, otherwise null.
         */
        private String fetch() {
            HttpURLConnection connection = null;
            try {
                String query = ApiConfig.encode(values);
                // The query joins with "&" when url already holds "?", e.g. "/a?x=1" with "y=2"
                // gives "/a?x=1&y=2"; the check reads url before resolve, which keeps the path and
                // query anyway.
                String fullUrl = ApiConfig.resolve(url) + (query.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + query);

                connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                connection.setRequestMethod(method.name());
                // Each attempt waits up to 10 s to connect and up to 10 s between reads.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any final status other than 200 counts as a failed attempt and may be retried.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return StreamUtils.readStreamToString(new BufferedInputStream(connection.getInputStream()), this, useTask);
            } catch (IOException e) {
                Logger.logWarning("Request failed: " + e.getMessage());
                return null;
            } finally {
                // connection is still null when building or opening the URL fails, hence the
                // check.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread.
            if (callback != null) {
                if (result != null) {
                    // The cast is unchecked: requestType decides the result's class, so T must be
                    // AppConfig, ContentData or String to match it.
                    callback.onSuccess((T) result);
                } else {
                    callback.onError();
                }
            }
        }
    }
}
