package com.garnolix.androidsdk.helpers;

/**
 * Records the status code and headers on the locator before the body is handled, so the success
 * listener can include them.
 */
class LocatorRequest extends c.a.a.a.m {
  final Locator locator;

  LocatorRequest(Locator locator, int method, String url, c.a.a.s.b_2<String> listener, c.a.a.s.a_2 errorListener) {
    super(method, url, listener, errorListener);
    this.locator = locator;
  }

  @Override
  protected c.a.a.s<String> a(c.a.a.m response) {
    locator.statusCode = response.a;
    locator.headers = response.c;
    return super.a(response);
  }
}
