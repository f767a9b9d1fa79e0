/*
 * ApiClientBase calls at most one of these methods for each request, on the main thread.
 */
package com.dorlebex.sdk.api.network;

/**
 * Answers one API request on the main thread.
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onError();
}
