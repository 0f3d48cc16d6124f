package com.garnolix.androidsdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

/**
 * Base for all asynchronous results. onResponse receives the result, and postResponse delivers it
 * on a chosen handler.
 */
@Keep
public abstract class GarnoLixCallback<T> {

    @Keep
    public abstract void onResponse(T response);

    /**
     * Returns a handler for the calling thread's looper. A thread without a looper gets the main
     * looper, so callbacks can always be posted.
     */
    public static Handler getHandler() {
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        return new Handler(myLooper);
    }

    public void postResponse(Handler handler, T response) {
        // The response is delivered later on the handler's thread, and exceptions are logged
        // rather than thrown.
        handler.post(new CallbackResponseTask(this, response));
    }
}
