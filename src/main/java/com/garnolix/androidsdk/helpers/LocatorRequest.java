/*
 * StringRequest that copies each response's status code and headers onto its Locator before the
 * body is decoded. The response listener can then put them into the Result.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class LocatorRequest extends StringRequest {
  final Locator locator;

  LocatorRequest(Locator locator, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.locator = locator;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    locator.statusCode = response.statusCode;
    locator.headers = response.headers;
    return super.parseNetworkResponse(response);
  }
}
