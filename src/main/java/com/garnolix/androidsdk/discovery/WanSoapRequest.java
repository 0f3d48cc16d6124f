/*
 * Volley string request that carries a SOAP envelope for one WANCommonInterfaceConfig action.
 * getBody sends the envelope as UTF-8 bytes. getHeaders supplies the UPnP SOAP headers: an XML
 * content type, a SOAPAction naming this request's action, no-cache directives, and a
 * Content-Length counted in UTF-8 bytes so that it matches the body.
 */
package com.garnolix.androidsdk.discovery;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class WanSoapRequest extends com.android.volley.toolbox.StringRequest {
    final String actionName;
    final String soapBody;
    final WanSoapTask wanTask;

    WanSoapRequest(WanSoapTask wanTask, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String actionName, String soapBody) {
        super(method, url, listener, errorListener);
        this.wanTask = wanTask;
        this.actionName = actionName;
        this.soapBody = soapBody;
    }

    @Override
    public byte[] getBody() {
        try {
            return this.soapBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "".getBytes();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        try {
            URL url = new URL(this.wanTask.controlUrl);
        } catch (MalformedURLException e) {
        }
        HashMap map = new HashMap();
        map.put("Content-Type", "text/xml; charset=\"utf-8\"");
        map.put("User-Agent", "UPnP/1.1");
        // The value is wrapped in double quotes. For GetTotalBytesSent it is the service URN
        // followed by "#GetTotalBytesSent".
        map.put("SOAPAction", "\"urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1#" + this.actionName + "\"");
        map.put("Cache-Control", "no-cache");
        map.put("Pragma", "no-cache");
        try {
            map.put("Content-Length", "" + this.soapBody.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
        }
        return map;
    }
}
