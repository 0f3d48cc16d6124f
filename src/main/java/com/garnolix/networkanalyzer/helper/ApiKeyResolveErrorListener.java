package com.garnolix.networkanalyzer.helper;

import android.os.Handler;
import android.util.Pair;

import com.garnolix.networkanalyzer.MainThreadCallback;

class ApiKeyResolveErrorListener implements c.a.b.r.a_2 {
    final GarnoLixHelper helper;
    final MainThreadCallback callback;
    final Handler handler;

    ApiKeyResolveErrorListener(GarnoLixHelper helper, MainThreadCallback callback, Handler handler) {
        this.helper = helper;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void a(c.a.b.w error) {
        // Any request error is reported as noInternet; the error itself is not examined.
        callback.postResult(handler, new Pair<String, String>(null, "noInternet"));
    }
}
