/*
 * Base for callbacks whose result is posted to a Handler, so onResult runs on that Handler's
 * looper thread, not the caller's.
 */
package com.garnolix.networkanalyzer;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback<T> {

    public static Handler createLooperHandler() {
        Looper looper = Looper.myLooper();

        // A thread without a looper gets the main looper instead.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        return new Handler(looper);
    }

    public void postResult(Handler handler, T result) {
        handler.post(new CallbackRunnable(this, result));
    }

    public abstract void onResult(T result);
}
