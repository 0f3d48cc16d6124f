/*
 * A Volley string request with a JSON body that describes the app run and the device, and with
 * headers that carry the API key and a client id. The constructor only stores the values. getBody
 * reads them, together with Build fields and the package name from the HttpApi's context, each
 * time Volley asks for the body. getHeaders adds the two custom headers to whatever headers the
 * base request supplies.
 */
package com.garnolix.androidsdk.http;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoRequest extends StringRequest {
    final String appVersion;
    final boolean isQuickScan;
    final boolean isHealthCheck;
    final boolean locationPermissionDenied;
    final boolean locationDisabled;
    final boolean batterySaverEnabled;
    final String runId;
    final HttpApi api;
    final UUID clientId;

    @Override
    public String getBodyContentType() {
        // Matches the JSON text that getBody produces, so the server reads the body as UTF-8 JSON.
        return "application/json; charset=UTF-8";
    }

    DeviceInfoRequest(HttpApi api, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String appVersion, String runId, boolean isQuickScan, boolean isHealthCheck, boolean locationPermissionDenied, boolean locationDisabled, boolean batterySaverEnabled, UUID clientId) {
        super(method, url, listener, errorListener);
        this.api = api;
        this.appVersion = appVersion;
        this.runId = runId;
        this.isQuickScan = isQuickScan;
        this.isHealthCheck = isHealthCheck;
        this.locationPermissionDenied = locationPermissionDenied;
        this.locationDisabled = locationDisabled;
        this.batterySaverEnabled = batterySaverEnabled;
        this.clientId = clientId;
    }

    @Override
    public byte[] getBody() {
        // The flags are sent as JSON booleans, and the Build fields go under a nested object, for
        // example {"platform":"Android",...,"deviceType":{"brand":...,"model":...}}.
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "Android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("appVersion", this.appVersion);
            json.put("clientVersion", "9.1.1");
            // The app id is taken from the package name of the HttpApi's context, so api.context
            // must be set before Volley builds the body.
            json.put("appId", this.api.context.getPackageName());
            json.put("runId", this.runId);
            json.put("isQuickScan", this.isQuickScan);
            json.put("isHealthCheck", this.isHealthCheck);
            json.put("locationPermissionDenied", this.locationPermissionDenied);
            json.put("locationDisabled", this.locationDisabled);
            json.put("batterySaverEnabled", this.batterySaverEnabled);
            JSONObject deviceType = new JSONObject();
            deviceType.put("brand", Build.BRAND);
            deviceType.put("manufacturer", Build.MANUFACTURER);
            deviceType.put("product", Build.PRODUCT);
            deviceType.put("model", Build.MODEL);
            json.put("deviceType", deviceType);
        } catch (JSONException e) {
        }
        return json.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the base headers into a new map, so adding keys does not change the map that the
        // base class returned.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", this.api.apiKey);
        // clientId must be non-null, or toString throws here when Volley asks for the headers.
        headers.put("X-RT-CLIENT-ID", this.clientId.toString());
        return headers;
    }
}
