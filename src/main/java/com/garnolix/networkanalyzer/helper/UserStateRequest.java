package com.garnolix.networkanalyzer.helper;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UserStateRequest extends c.a.b.a.m {
    final GarnoLixHelper helper;
    final String requestBody;

    UserStateRequest(GarnoLixHelper helper, int method, String url, c.a.b.r.b_2<String> r, c.a.b.r.a_2 a, String rb) {
        super(method, url, r, a);
        this.helper = helper;
        requestBody = rb;
    }

    @Override
    public byte[] b() {
        try {
            // A null body makes requestBody.getBytes throw; sendUserState always passes a string.
            return requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("GarnoLixHelper","Unsupported Encoding Error");
            return null;
        }
    }


    @Override
    public String c() {
        // Matches the JSON body built in sendUserState.
        return "application/json";
    }

    @Override
    public Map<String, String> f() {
        Map<String, String>  params = new HashMap<String, String>(super.f());

        params.put("X-RT-API-KEY", helper.settings.getApiKey());

        return params;
    }

}
