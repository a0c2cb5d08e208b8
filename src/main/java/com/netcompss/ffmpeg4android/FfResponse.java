/*
 * Callback interface reporting start, stop, success and error-with-message events of an operation.
 */
package com.netcompss.ffmpeg4android;

public interface FfResponse {
    void onSuccess();
    void onError(String error);
    void onStart();
    void onStop();
}
