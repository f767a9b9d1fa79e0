/*
 * Wraps one value parsed from a server answer; the nested Parser builds it from text that carries
 * a "success" flag.
 */
package com.dorlebex.sdk.api.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer reduced to its value.
 */
public class ApiResponse<T> {

    private final T data;

    ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public static class Parser {

        /**
         * Reads the answer's "success" flag. Text that is not a JSON object gives null.
         */
        public static ApiResponse<Boolean> parse(String response) {
            try {
                // A missing "success" reads false, so any JSON object gives a response; e.g. "{}"
                // gives false and "ok" gives null.
                return new ApiResponse<Boolean>(new JSONObject(response).optBoolean("success", false));
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
